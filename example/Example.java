import com.dornenor.di.designsdk.ArtifactVersion;
import com.dornenor.di.designsdk.EngineFactory;
import com.dornenor.di.designsdk.MapRep;

/**
 * An example caller: starts the library from example/engine.ini, creates a V10 map with a named
 * source and a named target, and prints what the map reports back.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        EngineFactory.setInitializationFileLocation("example/engine.ini");
        EngineFactory factory = EngineFactory.instance();

        MapRep map = factory.createMap(ArtifactVersion.V10);
        map.addSource("Orders");
        map.addTarget("Report");
        System.out.println("Sources: " + map.getSourceNames());
        System.out.println("Targets: " + map.getTargetNames());
        map.close();
    }
}
