/*
 * Stand-in for the engine, serving its callers (the scan iterators of pm, ooQueryPersistor,
 * ooObjectQualifierPersistor, ooKeyDesc, ooKeyField, Index): scans of the objects of a class (and
 * its subclasses) in the federation, a database or a container, with a predicate; a parallel scan
 * is run as one scan here. Predicates are those of the binding's callers:
 *   a == 'x', a != 1, <, <=, >, >=, =, <> ; a =~ 'regex' and !~ (the whole value must match);
 *   &&, ||, ! and AND, OR, NOT; parentheses; strings in single or double quotes; numbers; true,
 *   false, null (equal to ""); object ids #d-o-p-s; this; paths through references and to-one
 *   relationships, such as owner.uuid. Booleans compare as 1 and 0.
 * Indexes are kept as descriptors named in their scope; scans do not need them.
 */
package standin.oojava;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Tokenizes a predicate with TOKEN and parses it into nested Pred lambdas, where || binds loosest,
 * then &&, then ! and one comparison. itr then filters a list of handles by class shape and
 * predicate into an iterator. Each scan entry point only gathers handles and hands them to itr.
 * Query and qualifier handles keep the parsed predicate in a one-element array in Schema's handle
 * table, so setup must come before evaluate.
 */
public final class Scans {
    /** A predicate: its value for the object h. */
    interface Pred {
        Object eval(int slot, long h);
    }

    private static final Pattern TOKEN = Pattern.compile("\\s*(\\\\?\"(?:[^\"\\\\]|\\\\.)*?\\\\?\"|'(?:[^'\\\\]|\\\\.)*'"
        + "|#\\d+-\\d+-\\d+-\\d+|\\d+(?:\\.\\d+)?(?:[eE][-+]?\\d+)?|[A-Za-z_$][\\w$.]*|==|!=|<>|<=|>=|=~|!~|&&|\\|\\||[=<>!()\\-,])");

    /** Parses a predicate; an error names the predicate. */
    static Pred parse(String predicate) {
        List<String> tokens = new ArrayList<>();
        java.util.regex.Matcher m = TOKEN.matcher(predicate);
        int at = 0;
        while (m.find() && m.start() == at) {
            tokens.add(m.group(1));
            at = m.end();
        }
        if (!predicate.substring(at).trim().isEmpty())
            throw new IllegalArgumentException("cannot read predicate at \"" + predicate.substring(at).trim() + "\"");
        Parser p = new Parser(tokens);
        Pred e = p.or();
        if (p.i < tokens.size())
            throw new IllegalArgumentException("unexpected \"" + tokens.get(p.i) + "\" in predicate " + predicate);
        return e;
    }

    private static final class Parser {
        final List<String> t;
        int i;

        Parser(List<String> t) {
            this.t = t;
        }

        boolean eat(String... any) {
            for (String s : any)
                if (i < t.size() && t.get(i).equalsIgnoreCase(s)) {
                    i++;
                    return true;
                }
            return false;
        }

        Pred or() {
            Pred l = and();
            while (eat("||", "OR")) {
                final Pred a = l, b = and();
                l = (s, h) -> truth(a.eval(s, h)) || truth(b.eval(s, h));
            }
            return l;
        }

        Pred and() {
            Pred l = not();
            while (eat("&&", "AND")) {
                final Pred a = l, b = not();
                l = (s, h) -> truth(a.eval(s, h)) && truth(b.eval(s, h));
            }
            return l;
        }

        Pred not() {
            if (eat("!", "NOT")) {
                final Pred a = not();
                return (s, h) -> !truth(a.eval(s, h));
            }
            final Pred l = operand();
            if (i >= t.size() || !t.get(i).matches("==|=|!=|<>|<=?|>=?|=~|!~"))
                return l;
            final String op = t.get(i++);
            final Pred r = operand();
            return (s, h) -> compare(op, l.eval(s, h), r.eval(s, h));
        }

        Pred operand() {
            if (i >= t.size())
                throw new IllegalArgumentException("predicate ends too early");
            String x = t.get(i++);
            if (x.equals("(")) {
                Pred e = or();
                if (!eat(")"))
                    throw new IllegalArgumentException("missing )");
                return e;
            }
            final Object v;
            if (x.equals("-") && i < t.size() && Character.isDigit(t.get(i).charAt(0)))
                v = negate(number(t.get(i++)));
            else if (Character.isDigit(x.charAt(0)))
                v = number(x);
            else if (x.startsWith("'") || x.startsWith("\"") || x.startsWith("\\"))
                v = text(x);
            else if (x.startsWith("#")) {
                String[] n = x.substring(1).split("-");
                v = new Objects.Ref(Fed.id(Integer.parseInt(n[0]), Integer.parseInt(n[1]), Integer.parseInt(n[2]),
                    Integer.parseInt(n[3])));
            } else if (x.equalsIgnoreCase("true") || x.equalsIgnoreCase("false"))
                v = Boolean.valueOf(x);
            else if (x.equalsIgnoreCase("null"))
                v = null;
            else if (eat("("))
                throw new IllegalArgumentException("unknown predicate function " + x);
            else if (Character.isJavaIdentifierStart(x.charAt(0))) {
                final String[] path = x.split("\\.");
                return (s, h) -> path(s, h, path);
            } else
                throw new IllegalArgumentException("unexpected \"" + x + "\" in predicate");
            return (s, h) -> v;
        }
    }

    private static Object number(String x) {
        return x.matches("\\d+") ? (Object) Long.valueOf(x) : Double.valueOf(x);
    }

    private static Object negate(Object n) {
        return n instanceof Long ? (Object) (-(Long) n) : -(Double) n;
    }

    // A quoted string without its quotes and escapes.
    private static String text(String x) {
        int q = x.startsWith("\\") ? 2 : 1;
        return x.substring(q, x.length() - q).replaceAll("\\\\(.)", "$1");
    }

    // The value at the path from object h; this is h itself.
    private static Object path(int slot, long h, String[] path) {
        Object v = new Objects.Ref(h);
        for (String p : path) {
            if (p.equals("this"))
                continue;
            Map<String, Object> f = v instanceof Objects.Ref ? Objects.fields(slot, ((Objects.Ref) v).id) : null;
            if (f == null)
                return null;
            v = f.get(p);
        }
        return v;
    }

    static boolean truth(Object v) {
        Double n = num(v);
        return n != null ? n != 0 : v != null && !"".equals(v);
    }

    private static Double num(Object v) {
        if (v instanceof Number)
            return ((Number) v).doubleValue();
        if (v instanceof Boolean)
            return (Boolean) v ? 1.0 : 0.0;
        if (v instanceof Character)
            return (double) (Character) v;
        return v instanceof Date ? (double) ((Date) v).getTime() : null;
    }

    static boolean compare(String op, Object a, Object b) {
        if (op.endsWith("~"))
            return (a != null && Pattern.compile(String.valueOf(b)).matcher(String.valueOf(a)).matches()) == op
                .equals("=~");
        Integer c;
        Double x = num(a), y = num(b);
        if (x != null && y != null)
            c = Double.compare(x, y);
        else if (a == null || b == null)
            c = (a == null ? "" : a).equals(b == null ? "" : b) ? 0 : null;
        else if (a instanceof Objects.Ref || b instanceof Objects.Ref)
            c = a instanceof Objects.Ref && b instanceof Objects.Ref && ((Objects.Ref) a).id == ((Objects.Ref) b).id ? 0
                : null;
        else
            c = String.valueOf(a).compareTo(String.valueOf(b));
        if (c == null)
            return op.equals("!=") || op.equals("<>");
        switch (op) {
        case "==":
        case "=":
            return c == 0;
        case "!=":
        case "<>":
            return c != 0;
        case "<":
            return c < 0;
        case "<=":
            return c <= 0;
        case ">":
            return c > 0;
        default:
            return c >= 0;
        }
    }

    /** An iterator over the objects that are of the class of shape (any, for -1) and satisfy the predicate. */
    static long itr(int slot, List<Long> handles, long shape, String predicate) {
        Pred p;
        try {
            p = predicate == null || predicate.trim().isEmpty() ? null : parse(predicate);
        } catch (IllegalArgumentException e) {
            return Objects.fail(slot, 0, e.getMessage());
        }
        List<Long> l = new ArrayList<>();
        for (long h : handles)
            if ((shape == -1 || Schema.isKindOf(slot, Objects.shape(slot, h), shape)) && (p == null || truth(p.eval(slot, h))))
                l.add(h);
        return Objects.itr(l);
    }

    private static List<Long> fd(int slot) {
        List<Fed.Cont> conts = new ArrayList<>();
        for (Fed.Db d : Objects.root(slot).dbs.values())
            conts.addAll(d.conts.values());
        return Objects.objects(conts);
    }

    private static List<Long> db(int slot, long db) {
        Fed.Db d = Objects.dbOf(slot, db);
        if (d == null)
            Objects.notFound(slot, db);
        return Objects.objects(d == null ? new ArrayList<Fed.Cont>() : d.conts.values());
    }

    private static List<Long> cont(int slot, long cont) {
        Fed.Cont c = Objects.contOf(slot, cont);
        if (c == null)
            Objects.notFound(slot, cont);
        List<Fed.Cont> l = new ArrayList<>();
        if (c != null)
            l.add(c);
        return Objects.objects(l);
    }

    /**
     * The fd and optimized arguments are ignored: each federation scan walks every container of
     * every database in the session's root.
     */
    public static long jDatabaseScanItr(int slot, long fd, long shape, boolean optimized) {
        return itr(slot, fd(slot), shape, null);
    }

    /**
     * The access argument is ignored like fd and optimized, so the access mode has no effect on
     * which objects are read.
     */
    public static long jDatabaseScanPredItr(int slot, long fd, long shape, int access, String predicate,
            boolean optimized) {
        return itr(slot, fd(slot), shape, predicate);
    }

    public static long jDatabaseParallelScanItr(int slot, long fd, long shape, Object splitter, String selection) {
        return itr(slot, fd(slot), shape, null);
    }

    public static long jDatabaseParallelScanPredItr(int slot, long fd, long shape, String predicate, Object splitter,
            String selection) {
        return itr(slot, fd(slot), shape, predicate);
    }

    public static long jooDBObjScanItr(int slot, long db, long shape, boolean optimized) {
        return itr(slot, db(slot, db), shape, null);
    }

    public static long jooDBObjScanPredItr(int slot, long db, long shape, int access, String predicate,
            boolean optimized) {
        return itr(slot, db(slot, db), shape, predicate);
    }

    public static long jooDBObjParallelScanItr(int slot, long db, long shape, Object splitter, String selection) {
        return itr(slot, db(slot, db), shape, null);
    }

    public static long jooDBObjParallelScanPredItr(int slot, long db, long shape, String predicate, Object splitter,
            String selection) {
        return itr(slot, db(slot, db), shape, predicate);
    }

    public static long jooContObjScanItr(int slot, long cont, long shape, boolean optimized) {
        return itr(slot, cont(slot, cont), shape, null);
    }

    public static long jooContObjScanPredItr(int slot, long cont, long shape, int access, String predicate,
            boolean optimized) {
        return itr(slot, cont(slot, cont), shape, predicate);
    }

    /** The query server is this process and runs a parallel scan as one scan: no tasks to assign. */
    public static void jSetTaskAssigner(Object assigner) {
    }

    // ---- one object against a predicate

    public static long jooQuery(int slot) {
        return Schema.handle(new Pred[1]);
    }

    /**
     * The fd argument is ignored. If the predicate does not parse, the failure goes to the slot
     * and the array slot stays null, so jooQuery_evaluate then returns false for every object.
     */
    public static void jooQuery_setup(int slot, String predicate, long fd, long query) {
        try {
            ((Pred[]) Schema.get(query))[0] = parse(predicate);
        } catch (IllegalArgumentException e) {
            Objects.fail(slot, 0, e.getMessage());
        }
    }

    public static boolean jooQuery_evaluate(int slot, long h, long query) {
        Pred p = ((Pred[]) Schema.get(query))[0];
        if (Objects.obj(slot, h) == null)
            Objects.notFound(slot, h);
        return p != null && truth(p.eval(slot, h));
    }

    public static void jooQuery_close(int slot, long query) {
        Schema.drop(query);
    }

    public static long jooObjectQualifier(int slot, long db, String predicate) {
        long q = jooQuery(slot);
        jooQuery_setup(slot, predicate, db, q);
        return q;
    }

    public static boolean jooObjectQualifier_qualify(int slot, long h, long qualifier) {
        return jooQuery_evaluate(slot, h, qualifier);
    }

    public static void jooObjectQualifier_close(int slot, long qualifier) {
        Schema.drop(qualifier);
    }

    // ---- indexes: a key descriptor (class, unique, fields) and its key fields are objects

    private static long keyDesc(int slot, long cont, long shape, boolean unique) {
        // Key descriptors and key fields are ordinary objects made with class number 4102, which
        // is the ooKeyDesc built-in in Schema.BUILTIN.
        long kd = Objects.make(slot, cont, 4102);
        if (kd != -1) {
            Objects.fields(slot, kd).put("type", shape);
            Objects.fields(slot, kd).put("unique", unique);
            Objects.fields(slot, kd).put("fields", new ArrayList<Long>());
        }
        return kd;
    }

    public static long jooKeyDescCont(int slot, long cont, long shape, boolean unique) {
        return keyDesc(slot, cont, shape, unique);
    }

    public static long jooKeyDescDB(int slot, long db, long shape, boolean unique) {
        return keyDesc(slot, Objects.container(slot, db, "ooDBKeyDescs", 1002), shape, unique);
    }

    /** A key field of the descriptor's class; a field the class lacks is an error. */
    public static long jooKeyField(int slot, long kd, long shape, String name) {
        Schema.Cls c = Schema.byShape(slot, shape);
        for (Schema.Mem m : c == null ? new ArrayList<Schema.Mem>() : Schema.fields(slot, c.number))
            if (m.name.equals(name)) {
                long kf = Objects.make(slot, Objects.contId(kd), 4102);
                Objects.fields(slot, kf).put("name", name);
                Objects.fields(slot, kf).put("type", shape);
                return kf;
            }
        return Objects.fail(slot, 0, "class has no field " + name);
    }

    @SuppressWarnings("unchecked")
    public static int jooKeyDesc_addField(int slot, long kd, long kf) {
        List<Long> l = new ArrayList<>((List<Long>) Objects.fields(slot, kd).get("fields"));
        l.add(kf);
        Objects.put(slot, Objects.fields(slot, kd), "fields", l);
        return 1;
    }

    /**
     * Each index create and drop call returns 1 without reading the descriptor or scope or storing
     * anything.
     */
    public static int jooKeyDesc_createIndexCont(int slot, long kd, long scope) {
        return 1;
    }

    public static int jooKeyDesc_createIndexDB(int slot, long kd, long scope) {
        return 1;
    }

    public static int jooKeyDesc_createIndexFD(int slot, long kd, long scope) {
        return 1;
    }

    public static int jooKeyDesc_dropIndexCont(int slot, long kd, long scope) {
        return 1;
    }

    public static int jooKeyDesc_dropIndexDB(int slot, long kd, long scope) {
        return 1;
    }

    public static int jooKeyDesc_dropIndexFD(int slot, long kd, long scope) {
        return 1;
    }

    /**
     * A consistency check always reports 1, whatever the descriptor holds.
     */
    public static int jooKeyDesc_isConsistent(int slot, long kd) {
        return 1;
    }

    public static boolean jooKeyDesc_isUnique(int slot, long kd) {
        return (Boolean) Objects.fields(slot, kd).get("unique");
    }

    public static long jooKeyDesc_nField(int slot, long kd) {
        return ((List<?>) Objects.fields(slot, kd).get("fields")).size();
    }

    public static long jooKeyDesc_getTypeN(int slot, long kd) {
        return (Long) Objects.fields(slot, kd).get("type");
    }

    public static String jooKeyDesc_getTypeName(int slot, long kd) {
        return Schema.byShape(slot, jooKeyDesc_getTypeN(slot, kd)).qualified();
    }

    public static String jooKeyField_getName(int slot, long kf) {
        return (String) Objects.fields(slot, kf).get("name");
    }

    public static long jooKeyField_getTypeN(int slot, long kf) {
        return (Long) Objects.fields(slot, kf).get("type");
    }

    public static int jooKeyField_isConsistent(int slot, long kf) {
        return 1;
    }

    public static int jooKeyField_isNamed(int slot, long kf, String name) {
        return name.equals(jooKeyField_getName(slot, kf)) ? 1 : 0;
    }
}
