import com.dornenor.di.designsdk.ArtifactVersion;
import com.dornenor.di.designsdk.EngineFactory;
import com.dornenor.di.designsdk.MapRep;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * An example caller: starts the library from example/engine.ini, creates a V10 map with a named
 * source and a named target, prints what the map reports back, saves it under target/example and
 * prints what the map opened again from there reports.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        EngineFactory.setInitializationFileLocation("example/engine.ini");
        EngineFactory factory = EngineFactory.instance();

        MapRep map = factory.createMap(ArtifactVersion.V10);
        map.addSource("Orders");
        map.addTarget("Report");
        report("Built", map);

        // Saved as a runtime configuration and the map file it names, then opened again from the former.
        Path dir = Files.createDirectories(Path.of("target", "example"));
        String rtc = dir.resolve("orders.map.rtc").toString();
        map.saveAs(rtc, dir.resolve("orders.map").toString());
        map.close();
        MapRep reopened = factory.openMap(rtc);
        report("Reopened from " + reopened.getMapFileName(), reopened);
        reopened.close();
    }

    private static void report(String what, MapRep map) {
        System.out.println(what + ":");
        System.out.println("Sources: " + map.getSourceNames());
        System.out.println("Targets: " + map.getTargetNames());
    }
}
