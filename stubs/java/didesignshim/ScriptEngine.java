// Engine stand-in: the expression language: tokenizer, module parser with syntax check, and evaluator.
//
// One statement per line: an assignment "name = expr" or an expression; comments start with '.
// Functions are "[Public|Private|Global] Function Name(a, b) ... End Function"; a function returns
// what is assigned to its own name. The same recursive descent checks a line (no Run) and evaluates it.
package didesignshim;

import com.dornenor.di.designsdk.ezscript.CompilerError;
import com.dornenor.di.designsdk.ezscript.StackFrame;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

final class ScriptEngine {
    private static final Pattern TOKEN = Pattern.compile(
            "\\s+|('.*)|\"((?:[^\"]|\"\")*)\"|(\\d+(?:\\.\\d+)?|\\.\\d+)|([A-Za-z_]\\w*)|(<>|<=|>=|[-+*/&=<>(),])");
    private static final String KINDS = " csnio";
    private static final Set<String> KEYWORDS = Set.of("and", "or", "not", "mod", "true", "false", "function",
            "end", "as", "byval", "byref");
    private static final String[][] LEVELS = {{"Or"}, {"And"}, {"=", "<>", "<=", ">=", "<", ">"}, {"&"},
            {"+", "-"}, {"Mod"}, {"*", "/"}};

    private ScriptEngine() {
    }

    /** A token: kind n(umber), s(tring), i(dentifier), o(perator) or e(nd of line); pos is 1-based. */
    static final class Tok {
        final String text;
        final char kind;
        final int pos;
        final int len;

        Tok(String text, char kind, int pos, int len) {
            this.text = text;
            this.kind = kind;
            this.pos = pos;
            this.len = len;
        }
    }

    /** A syntax error at a token. */
    static final class Syntax extends RuntimeException {
        final Tok at;

        Syntax(String message, Tok at) {
            super(message);
            this.at = at;
        }
    }

    /** A run-time error; the innermost statement it passes fills in where it happened. */
    static final class Fail extends RuntimeException {
        final int code;
        String module;
        int line;
        String stack;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final class Stmt {
        final int line;
        final List<Tok> toks;

        Stmt(int line, List<Tok> toks) {
            this.line = line;
            this.toks = toks;
        }
    }

    static final class Func {
        String name;
        String module;
        String comment;
        final List<String> params = new ArrayList<>();
        final List<Stmt> body = new ArrayList<>();
    }

    /** A parsed code module: its lines, top-level statements and functions. */
    static final class Module {
        final String name;
        final String[] lines;
        final List<Stmt> stmts = new ArrayList<>();
        final Map<String, Func> funcs = new LinkedHashMap<>();

        Module(String name, String text) {
            this.name = name;
            this.lines = text.split("\r?\n", -1);
        }
    }

    /** Called before each statement runs (the debugger's stepping). */
    interface Hook {
        void before(Run run);
    }

    static <V> Map<String, V> names() {
        return new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    }

    static List<Tok> tokens(String line) {
        List<Tok> t = new ArrayList<>();
        Matcher m = TOKEN.matcher(line);
        int i = 0;
        for (; i < line.length(); i = m.end()) {
            if (!m.region(i, line.length()).lookingAt()) {
                boolean quote = line.charAt(i) == '"';
                String bad = quote ? line.substring(i) : line.substring(i, i + 1);
                throw new Syntax(quote ? "Unterminated string" : "Invalid character", new Tok(bad, 'o', i + 1, bad.length()));
            }
            if (m.group(1) != null) {
                break;
            }
            for (int g = 2; g <= 5; g++) {
                if (m.group(g) != null) {
                    t.add(new Tok(m.group(g).replace("\"\"", "\""), KINDS.charAt(g), i + 1, m.end() - i));
                }
            }
        }
        t.add(new Tok("", 'e', i + 1, 0));
        return t;
    }

    /** Parses a module, checking every line; errors are added to the list, one per faulty line. */
    static Module parse(String name, String text, List<CompilerError> errors) {
        Module m = new Module(name, text.startsWith("\uFEFF") ? text.substring(1) : text);
        Func f = null;
        Syntax open = null;
        int openLine = 0;
        for (int n = 0; n < m.lines.length; n++) {
            try {
                List<Tok> t = tokens(m.lines[n]);
                Eval e = new Eval(t, null, null);
                e.i = t.get(0).kind == 'i' && t.get(0).text.matches("(?i)public|private|global") ? 1 : 0;
                Tok function = e.at("Function") ? t.get(e.i) : null;
                e.i = function != null ? e.i + 1 : 0;
                if (function != null) {
                    if (f != null) {
                        throw new Syntax("Function inside a function", function);
                    }
                    open = new Syntax("Function without End Function", function);
                    openLine = n;
                    f = header(e, name, m.lines, n);
                } else if (e.accept("End")) {
                    e.expect("Function");
                    e.end();
                    if (f == null) {
                        throw new Syntax("End Function without Function", t.get(0));
                    }
                    m.funcs.put(f.name, f);
                    f = null;
                } else if (t.size() > 1) {
                    e.statement();
                    (f == null ? m.stmts : f.body).add(new Stmt(n, t));
                }
            } catch (Syntax s) {
                errors.add(error(m, n, s));
            }
        }
        if (f != null) {
            errors.add(error(m, openLine, open));
        }
        return m;
    }

    private static CompilerError error(Module m, int n, Syntax s) {
        return new CompilerError(m.lines[n], s.at.text, s.getMessage(), m.name, n + 1, s.at.len, s.at.pos);
    }

    /** Function Name([ByVal|ByRef] a [As T], ...) [As T]; the comment lines just above become its comment. */
    private static Func header(Eval e, String module, String[] lines, int n) {
        Func f = new Func();
        f.name = e.ident();
        f.module = module;
        e.expect("(");
        if (!e.accept(")")) {
            do {
                if (!e.accept("ByVal")) {
                    e.accept("ByRef");
                }
                f.params.add(e.ident());
                e.asType();
            } while (e.accept(","));
            e.expect(")");
        }
        e.asType();
        e.end();
        StringBuilder c = new StringBuilder();
        for (int k = n - 1; k >= 0 && lines[k].trim().startsWith("'"); k--) {
            c.insert(0, lines[k].trim().substring(1) + "\n");
        }
        f.comment = c.length() == 0 ? null : c.toString();
        return f;
    }

    /** Recursive descent over one line's tokens; with no Run it only checks the syntax. */
    static final class Eval {
        final List<Tok> t;
        final Run run;
        final Frame f;
        int i;

        Eval(List<Tok> t, Run run, Frame f) {
            this.t = t;
            this.run = run;
            this.f = f;
        }

        boolean at(String s) {
            Tok k = t.get(i);
            return k.kind != 's' && k.text.equalsIgnoreCase(s);
        }

        boolean accept(String s) {
            boolean a = at(s);
            i += a ? 1 : 0;
            return a;
        }

        void expect(String s) {
            if (!accept(s)) {
                throw err("Expected '" + s + "'");
            }
        }

        void end() {
            if (t.get(i).kind != 'e') {
                throw err("Unexpected '" + t.get(i).text + "'");
            }
        }

        Syntax err(String message) {
            return new Syntax(message, t.get(i));
        }

        String ident() {
            Tok k = t.get(i);
            if (k.kind != 'i' || KEYWORDS.contains(k.text.toLowerCase())) {
                throw err("Expected a name");
            }
            i++;
            return k.text;
        }

        void asType() {
            if (accept("As")) {
                ident();
            }
        }

        Object statement() {
            Object v;
            if (t.get(0).kind == 'i' && t.get(1).kind == 'o' && t.get(1).text.equals("=")) {
                String name = ident();
                i++;
                v = expr();
                if (run != null) {
                    run.assign(f, name, v);
                }
            } else {
                v = expr();
            }
            end();
            return v;
        }

        Object expr() {
            return binary(0);
        }

        private Object binary(int level) {
            if (level == LEVELS.length) {
                return unary();
            }
            if (level == 2 && accept("Not")) {
                return op("Not", binary(2), null);
            }
            Object a = binary(level + 1);
            for (String o = opAt(level); o != null; o = opAt(level)) {
                i++;
                a = op(o, a, binary(level + 1));
            }
            return a;
        }

        private String opAt(int level) {
            for (String o : LEVELS[level]) {
                if (at(o)) {
                    return o;
                }
            }
            return null;
        }

        private Object unary() {
            if (accept("-")) {
                return op("-", 0L, unary());
            }
            Tok k = t.get(i++);
            if (k.kind == 'n') {
                return num(k.text);
            }
            if (k.kind == 's') {
                return k.text;
            }
            if (k.kind == 'i' && k.text.matches("(?i)true|false")) {
                return Boolean.valueOf(k.text);
            }
            if (k.kind == 'i' && !KEYWORDS.contains(k.text.toLowerCase())) {
                if (!accept("(")) {
                    return run == null ? null : run.read(f, k.text);
                }
                List<Object> args = new ArrayList<>();
                if (!accept(")")) {
                    do {
                        args.add(expr());
                    } while (accept(","));
                    expect(")");
                }
                return run == null ? null : run.call(k.text, args);
            }
            if (k.text.equals("(") && k.kind == 'o') {
                Object v = expr();
                expect(")");
                return v;
            }
            i--;
            throw err(k.kind == 'e' ? "Expected an expression" : "Unexpected '" + k.text + "'");
        }

        private Object op(String o, Object a, Object b) {
            if (run == null) {
                return null;
            }
            switch (o) {
                case "Not":
                    return !truth(a);
                case "Or":
                    return truth(a) || truth(b);
                case "And":
                    return truth(a) && truth(b);
                case "&":
                    return text(a) + text(b);
                case "=":
                    return compare(a, b) == 0;
                case "<>":
                    return compare(a, b) != 0;
                case "<=":
                    return compare(a, b) <= 0;
                case ">=":
                    return compare(a, b) >= 0;
                case "<":
                    return compare(a, b) < 0;
                case ">":
                    return compare(a, b) > 0;
                default:
                    return a instanceof String && b instanceof String && o.equals("+") ? (String) a + b : arith(o, a, b);
            }
        }
    }

    private static Object arith(String o, Object a, Object b) {
        Number x = number(a);
        Number y = number(b);
        if ((o.equals("/") || o.equals("Mod")) && y.doubleValue() == 0) {
            throw new Fail(11, "Division by zero");
        }
        if (x instanceof Long && y instanceof Long && !o.equals("/")) {
            long p = x.longValue();
            long q = y.longValue();
            return o.equals("+") ? p + q : o.equals("-") ? p - q : o.equals("*") ? p * q : p % q;
        }
        double p = x.doubleValue();
        double q = y.doubleValue();
        double r = o.equals("+") ? p + q : o.equals("-") ? p - q : o.equals("*") ? p * q : o.equals("/") ? p / q : p % q;
        return r == Math.rint(r) && Math.abs(r) < 1e15 ? (Object) (long) r : r;
    }

    private static Number number(Object v) {
        if (v == null) {
            return 0L;
        }
        if (v instanceof Number) {
            return (Number) v;
        }
        String s = v instanceof String ? ((String) v).trim() : "";
        return s.matches("-?(\\d+(\\.\\d+)?|\\.\\d+)") ? num(s) : fail(v);
    }

    private static Number num(String s) {
        return s.contains(".") ? (Number) Double.valueOf(s) : (Number) Long.valueOf(s);
    }

    private static Number fail(Object v) {
        throw new Fail(13, "Type mismatch: " + text(v));
    }

    private static boolean truth(Object v) {
        return v instanceof Boolean ? (Boolean) v : number(v).doubleValue() != 0;
    }

    private static int compare(Object a, Object b) {
        boolean nums = (a == null || a instanceof Number) && (b == null || b instanceof Number);
        return nums ? Double.compare(number(a).doubleValue(), number(b).doubleValue()) : text(a).compareTo(text(b));
    }

    /** The text form of a value: "" for null, True/False, numbers without a trailing ".0". */
    static String text(Object v) {
        if (v instanceof Boolean) {
            return (Boolean) v ? "True" : "False";
        }
        return v == null ? "" : v instanceof Double ? BigDecimal.valueOf((Double) v).stripTrailingZeros().toPlainString() : v.toString();
    }

    /** One call level: its module, function (null at top level), variables and current 0-based line. */
    static final class Frame {
        final String module;
        final String function;
        final Map<String, Object> vars;
        final String args;
        int line;

        Frame(String module, String function, Map<String, Object> vars, String args) {
            this.module = module;
            this.function = function;
            this.vars = vars;
            this.args = args;
        }
    }

    /** One execution: globals and functions of a context, the call stack, and the debugger's hook. */
    static final class Run {
        final Map<String, Object> globals;
        final Map<String, Func> funcs;
        final Hook hook;
        final List<Frame> frames = new ArrayList<>();

        Run(Map<String, Object> globals, Map<String, Func> funcs, Hook hook) {
            this.globals = globals;
            this.funcs = funcs;
            this.hook = hook;
        }

        /** Runs statements in a new frame; the value of the last one is the result. */
        Object exec(String module, String function, Map<String, Object> vars, List<Stmt> body, String args) {
            Frame f = new Frame(module, function, vars, args);
            frames.add(f);
            Object last = null;
            try {
                for (Stmt s : body) {
                    f.line = s.line;
                    if (hook != null) {
                        hook.before(this);
                    }
                    try {
                        last = new Eval(s.toks, this, f).statement();
                    } catch (Fail e) {
                        if (e.stack == null) {
                            e.module = module;
                            e.line = s.line;
                            e.stack = stackFrames(0).stream().map(Object::toString).collect(Collectors.joining("\n"));
                        }
                        throw e;
                    }
                }
            } finally {
                frames.remove(frames.size() - 1);
            }
            return last;
        }

        Object read(Frame f, String name) {
            if (f.vars.containsKey(name)) {
                return f.vars.get(name);
            }
            if (!globals.containsKey(name)) {
                throw new Fail(500, "Variable is undefined: " + name);
            }
            return globals.get(name);
        }

        void assign(Frame f, String name, Object v) {
            (f.vars.containsKey(name) || !globals.containsKey(name) ? f.vars : globals).put(name, v);
        }

        Object call(String name, List<Object> args) {
            Func fn = funcs.get(name);
            if (fn == null) {
                throw new Fail(35, "Function not defined: " + name);
            }
            if (args.size() != fn.params.size()) {
                throw new Fail(450, "Wrong number of arguments: " + name);
            }
            Map<String, Object> vars = names();
            for (int k = 0; k < args.size(); k++) {
                vars.put(fn.params.get(k), args.get(k));
            }
            String shown = args.stream().map(ScriptEngine::text).collect(Collectors.joining(", ", "(", ")"));
            exec(fn.module, fn.name, vars, fn.body, shown);
            return vars.get(fn.name);
        }

        /** The call stack, innermost frame first. */
        List<StackFrame> stackFrames(int ref) {
            List<StackFrame> l = new ArrayList<>();
            for (int k = frames.size() - 1; k >= 0; k--) {
                Frame f = frames.get(k);
                l.add(new StackFrame(ref, l.size(), f.line, f.module, f.function, f.args));
            }
            return l;
        }

        Frame top() {
            return frames.get(frames.size() - 1);
        }
    }
}
