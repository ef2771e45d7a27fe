/*
 * Keeps one persistent StringValue per distinct string in each database. stringValue escapes the
 * string, scans the container named for this class for an equal value, and returns the first
 * match. Only when none exists does it upgrade the context to read-write, create a new object in
 * that container and set its value. getObjectValue returns the same string for code that sees only
 * MapValueBase.
 */
package solvelor;

import com.dorvevik.db.app.ooContObj;
import com.dorvevik.db.app.ooDBObj;
import com.dorvevik.db.util.ooMap;

import java.util.Iterator;
import java.util.concurrent.Callable;

class StringValue extends MapValueBase {

    /**
     * The container name is derived once from the class and shared by every lookup.
     */
    private static final String STRING_CONTAINER = getContainerName(StringValue.class);

    private String value;

    public String getValue() {
        return transactionWrapped(new Callable<String>() {

            @Override
            public String call() throws Exception {
                fetch();
                return value;
            }

        });
    }
    
    public void setValue(String newValue) {
        final String fValue = newValue;
        transactionWrapped(new Runnable() {

            @Override
            public void run() {
                markModified();
                value = fValue;
            }

        });
    }

    @Override
    public Object getObjectValue() {
        return getValue();
    }

    /* package */
    static StringValue stringValue(final String value, final ooMap scope) {

        final DataContext ctx = DataContext.getContextForSession(scope.getSession());
        return transactionWrappedStatic(ctx, new Callable<StringValue>() {

            @Override
            public StringValue call() throws Exception {
                DataContext ctx = DataContext.getContextForSession(scope.getSession());

                // The container is looked up in the database that holds the scope map, so reuse is
                // limited to that database.
                ooDBObj scopeDB = scope.getContainer().getDB();

                ooContObj contObj = scopeDB.lookupContainer(STRING_CONTAINER);

                // Backslashes are escaped before single quotes so that the value fits the quoted
                // scan predicate.
                String escaped = DataContext.escapeBackslashCharacter(value);
                escaped = DataContext.escapeSingleQuotes(escaped);

                Iterator<StringValue> itr = contObj.scan(StringValue.class.getName(), "value == '"
                        + escaped + "'");

                if (itr.hasNext()) {
                    return itr.next();
                } else {
                    // The upgrade happens only on this path, so a lookup that finds a match stays
                    // read-only.
                    ctx.upgradeToReadWrite();
                    StringValue v = new StringValue();
                    // The new object is clustered into the container before its value is set, so
                    // later scans of this container can find it.
                    contObj.cluster(v);
                    v.setValue(value);
                    return v;
                }

            }

        });

    }

}
