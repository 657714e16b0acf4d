// Engine stand-in: a SQL session (type from the SQL connector catalogue, parts, options, connection, databases).
package didesignshim;

import com.dornenor.di.designsdk.DesignSdkException;

import java.util.List;

final class SqlSessionHandler {
    private SqlSessionHandler() {
    }

    static Node node(int ref, String name) {
        return Processes.session(ref, name);
    }

    /** Renames a session; the steps that use it follow. */
    static void nSetName(int ref, String oldName, String newName) {
        Node p = Processes.process(ref);
        Processes.rename(p.list("sessions"), oldName, newName);
        for (Node s : p.list("steps")) {
            for (String key : new String[] {"Session", "SourceSession", "TargetSession"}) {
                if (oldName.equals(s.get(key))) {
                    s.set(key, newName);
                }
            }
            Processes.one(s, "sessions").props.replaceAll((node, session) -> oldName.equals(session) ? newName : session);
        }
    }

    /** A type must be a connector of the SQL catalogue (any case; the catalogue's spelling is kept) or none. */
    static void nSetType(int ref, String name, String type) throws DesignSdkException {
        String listed = type == null || type.isEmpty() ? "" : Processes.listed(Processes.SQL_TYPES, type);
        if (listed == null) {
            throw Engine.fail(25525, type + " is not a valid SQL session type.");
        }
        node(ref, name).set("Type", listed);
    }

    static void nGetSqlSpokes(List<String> types) {
        types.addAll(Processes.SQL_TYPES);
    }

    static boolean nSupportsTransactions(int ref, String name) {
        node(ref, name);
        return true;
    }

    static boolean nSetTransactionIndicator(int ref, String name, boolean transactions) {
        node(ref, name).set("TransactionIndicator", transactions);
        return true;
    }

    static String nGetOption(int ref, String name, String option) {
        return Processes.getOption(node(ref, name), option);
    }

    static void nSetOption(int ref, String name, String option, String value) {
        Processes.setOption(node(ref, name), option, value);
    }

    /** Connecting needs a session type; the stand-in then only keeps the connected flag. */
    static void nConnect(int ref, String name) throws DesignSdkException {
        Node s = node(ref, name);
        if (s.str("Type").isEmpty()) {
            throw Engine.fail(28013, "Session " + name + " has no type to connect with");
        }
        s.set("Connected", true);
    }

    static void nDisconnect(int ref, String name) {
        node(ref, name).set("Connected", false);
    }

    /** A connected session lists the database it was given. */
    static void nGetDatabaseList(int ref, String name, List<String> databases) throws DesignSdkException {
        Node s = node(ref, name);
        if (!s.flag("Connected")) {
            throw Engine.fail(28013, "Session " + name + " is not connected");
        }
        if (!s.str("Database").isEmpty()) {
            databases.add(s.str("Database"));
        }
    }
}
