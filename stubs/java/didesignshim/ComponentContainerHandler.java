// Engine stand-in: the components of a process per category (count, name by index, add, remove).
package didesignshim;

import com.dornenor.di.designsdk.DesignSdkException;

final class ComponentContainerHandler {
    private ComponentContainerHandler() {
    }

    static int nComponentCount(int ref, int category) {
        return Processes.components(Processes.process(ref), category).size();
    }

    static String nGetComponentName(int ref, int category, int index) {
        return Processes.nameAt(Processes.components(Processes.process(ref), category), index);
    }

    static void nAddComponent(int ref, int category, String name) throws DesignSdkException {
        Processes.add(Processes.components(Processes.process(ref), category), name);
    }

    static void nRemoveComponent(int ref, int category, String name) {
        Processes.remove(Processes.components(Processes.process(ref), category), name);
    }
}
