// Engine stand-in: the run settings of a map or process handle (artifact path, allowed executables), a plain store.
package didesignshim;

import com.dornenor.di.designsdk.process.ProcessInstance;
import com.dornenor.di.designsdk.shared.EngineInstance;

final class EngineInstanceHandler {
    private EngineInstanceHandler() {
    }

    /** The node of the handle: setArtifactPath, setAllowAllExecutables and setAllowedExecutables keep their values there. */
    static Node node(EngineInstance self) {
        return self instanceof ProcessInstance ? Processes.process(self.getRef()) : Maps.map(self.getRef());
    }
}
