// Engine stand-in: the queue components of a process (the components of category 3).
package didesignshim;

import com.dornenor.di.designsdk.DesignSdkException;

final class QueueComponentContainerHandler {
    private static final int QUEUE = 3;

    private QueueComponentContainerHandler() {
    }

    static int nSessionCount(int ref) {
        return ComponentContainerHandler.nComponentCount(ref, QUEUE);
    }

    static String nGetName(int ref, int index) {
        return ComponentContainerHandler.nGetComponentName(ref, QUEUE, index);
    }

    static void nAddSession(int ref, String name) throws DesignSdkException {
        ComponentContainerHandler.nAddComponent(ref, QUEUE, name);
    }

    static void nRemoveSession(int ref, String name) {
        ComponentContainerHandler.nRemoveComponent(ref, QUEUE, name);
    }

    static void nClearSessions(int ref) {
        Processes.components(Processes.process(ref), QUEUE).clear();
    }
}
