// Engine stand-in: a queue component by name, the same node as the component (category 3) it is.
package didesignshim;

import com.dornenor.di.designsdk.DesignSdkException;

import java.util.List;

final class QueueComponentHandler {
    private QueueComponentHandler() {
    }

    static Node node(int ref, String name) {
        return Processes.component(ref, Processes.QUEUE, name);
    }

    static String nGetServer(int ref, String name) {
        return legacy(ref, name, "Server", "server");
    }

    static String nGetUserID(int ref, String name) {
        return legacy(ref, name, "UserID", "userid");
    }

    static String nGetPassword(int ref, String name) {
        return legacy(ref, name, "Password", "password");
    }

    /** A deprecated connection setting, or the connection option that getOptions copied it into (a copy or a V10 load has only that). */
    private static String legacy(int ref, String name, String key, String option) {
        Node q = node(ref, name);
        String value = q.get(key) != null ? q.str(key) : Processes.getOption(q, "com.pervasive.di.queue.connection." + option);
        return value != null ? value : "";
    }

    static void nSetName(int ref, String oldName, String newName) {
        ComponentHandler.nSetName(ref, Processes.QUEUE, oldName, newName);
    }

    static void nSetType(int ref, String name, String type, String version) {
        ComponentHandler.nSetType(ref, Processes.QUEUE, name, type, version);
    }

    static void nGetQueueTypes(int engineVersion, List<String> types) {
        ComponentHandler.nGetComponentTypes(Processes.QUEUE, engineVersion, types);
    }

    static boolean nSupportsTransactions(int ref, String name) {
        return ComponentHandler.nSupportsTransactions(ref, Processes.QUEUE, name);
    }

    static boolean nSetTransactionIndicator(int ref, String name, boolean transactions) {
        return ComponentHandler.nSetTransactionIndicator(ref, Processes.QUEUE, name, transactions);
    }

    static void nConnect(int ref, String name) throws DesignSdkException {
        ComponentHandler.nConnect(ref, Processes.QUEUE, name);
    }

    static void nDisconnect(int ref, String name) {
        ComponentHandler.nDisconnect(ref, Processes.QUEUE, name);
    }

    static void nTestConnect(int ref, String name) throws DesignSdkException {
        ComponentHandler.nTestConnect(ref, Processes.QUEUE, name);
    }

    static String nGetOption(int ref, String name, String option) {
        return ComponentHandler.nGetOption(ref, Processes.QUEUE, name, option);
    }

    static void nSetOption(int ref, String name, String option, String value) {
        ComponentHandler.nSetOption(ref, Processes.QUEUE, name, option, value);
    }

    static String nGetOptionValue(int ref, String name, String option) {
        return ComponentHandler.nGetOption(ref, Processes.QUEUE, name, option);
    }
}
