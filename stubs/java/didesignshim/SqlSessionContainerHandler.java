// Engine stand-in: the SQL sessions of a process (count, name by index, add, remove, clear).
package didesignshim;

import com.dornenor.di.designsdk.DesignSdkException;

import java.util.List;

final class SqlSessionContainerHandler {
    private SqlSessionContainerHandler() {
    }

    private static List<Node> sessions(int ref) {
        return Processes.process(ref).list("sessions");
    }

    static int nSessionCount(int ref) {
        return sessions(ref).size();
    }

    static String nGetName(int ref, int index) {
        return Processes.nameAt(sessions(ref), index);
    }

    static void nAddSession(int ref, String name) throws DesignSdkException {
        Processes.add(sessions(ref), name);
    }

    static void nRemoveSession(int ref, String name) {
        Processes.remove(sessions(ref), name);
    }

    static void nClearSessions(int ref) {
        sessions(ref).clear();
    }
}
