// Engine stand-in: the queue components of a process (the components of category 3).
package didesignshim;

import com.dornenor.di.designsdk.DesignSdkException;

final class QueueComponentContainerHandler {
    private QueueComponentContainerHandler() {
    }

    static int nSessionCount(int ref) {
        return ComponentContainerHandler.nComponentCount(ref, Processes.QUEUE);
    }

    static String nGetName(int ref, int index) {
        return ComponentContainerHandler.nGetComponentName(ref, Processes.QUEUE, index);
    }

    static void nAddSession(int ref, String name) throws DesignSdkException {
        ComponentContainerHandler.nAddComponent(ref, Processes.QUEUE, name);
    }

    static void nRemoveSession(int ref, String name) {
        ComponentContainerHandler.nRemoveComponent(ref, Processes.QUEUE, name);
    }

    static void nClearSessions(int ref) {
        Processes.components(Processes.process(ref), Processes.QUEUE).clear();
    }
}
