// Engine stand-in: validating a V9 map from what it holds (connections, field expressions, event conditions).
//
// Each control needs a connector and the parts it requires (the V9 reject target may have none); each field
// expression and each event condition of the map, its controls and their records must pass the script engine's
// syntax check. The validation type chooses the checks: All every one, AllExpressions every expression, the
// others the part they name; a type these checks do not cover reports nothing. Every problem goes to the
// listener with its code, until the listener answers false.
package didesignshim;

import com.dornenor.di.designsdk.ezscript.CompilerError;
import com.dornenor.di.designsdk.map.ConversionEventListener;
import com.dornenor.di.designsdk.map.ValidationType;

import java.util.ArrayList;
import java.util.List;

final class MapValidation {
    private final ConversionEventListener listener;
    private final int level;
    private boolean valid = true;
    private boolean more = true;

    private MapValidation(ConversionEventListener listener, int level) {
        this.listener = listener;
        this.level = level;
    }

    /** Checks the map; level is the validation type's index, which chooses the checks and is handed back. */
    static boolean validate(int ref, int level, ConversionEventListener listener) {
        Node map = Maps.map(ref);
        MapValidation v = new MapValidation(listener, level);
        if (v.runs(ValidationType.ConversionEventExpressions, true)) {
            v.conditions(map, "Map");
        }
        for (Node c : map.list("controls")) {
            String name = c.str("name");
            boolean source = c.str("kind").equals("source");
            if (v.runs(source ? ValidationType.SourceConnection : ValidationType.TargetConnection, false)) {
                v.connection(c, name, !map.flag("v10") && name.equalsIgnoreCase("reject"));
            }
            if (v.runs(source ? ValidationType.SourceEventExpressions : ValidationType.TargetEventExpressions, true)) {
                v.conditions(c, name);
            }
            for (Node rec : c.list("records")) {
                String prefix = name + "." + rec.str("name");
                if (v.runs(source ? ValidationType.SourceLayoutEventExpressions
                        : ValidationType.TargetLayoutEventExpressions, true)) {
                    v.conditions(rec, prefix);
                }
                if (v.runs(ValidationType.FieldExpressions, true)) {
                    for (Node f : Layouts.fields(rec)) {
                        v.syntax(f.str("FieldExpression"), prefix + "." + f.str("name"), 25063);
                    }
                }
            }
        }
        return v.valid;
    }

    /** Whether the validation type asked for is All, this one, or AllExpressions for an expression check. */
    private boolean runs(ValidationType type, boolean expression) {
        return level == ValidationType.All.indexOf() || level == type.indexOf()
                || (expression && level == ValidationType.AllExpressions.indexOf());
    }

    private void connection(Node control, String name, boolean optional) {
        if (control.str("ConnectionTypeName").isEmpty()) {
            if (!optional) {
                report(25062, name + ".Missing connector type");
            }
            return;
        }
        for (Node e : control.list("entries")) {
            if (e.flag("required") && e.str("value").isEmpty()) {
                report(25062, name + ".Missing connection part " + e.str("name"));
            }
        }
    }

    /** The conditions of the events an owner (map, control or record) holds, if it has an event list. */
    private void conditions(Node owner, String prefix) {
        Node list = Events.kept(owner);
        if (list == null) {
            return;
        }
        for (Node event : list.list("events")) {
            Node info = Events.find(Events.EVENTS, "Type", event.get("Type"));
            syntax(event.str("Condition"), prefix + "." + info.str("Name") + ".condition", 25057);
        }
    }

    private void syntax(String expression, String where, int code) {
        if (expression.isEmpty()) {
            return;
        }
        List<CompilerError> errors = new ArrayList<>();
        ScriptEngine.parse(where, expression, errors);
        for (CompilerError e : errors) {
            report(code, where + "." + e.getText() + ", line " + e.getLineNumber() + ", column " + e.getPos());
        }
    }

    private void report(int code, String message) {
        valid = false;
        if (more && listener != null) {
            more = listener.onValidationError(level, code, message);
        }
    }
}
