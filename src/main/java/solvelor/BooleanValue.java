/*
 * Stores one boolean as a persistent object in a container named for the class. booleanValue scans
 * that container in the scope's database for an object with the same value and returns it. Only
 * when none is found does it create, cluster and set a new one. Reads and writes of the value run
 * inside transactions.
 */
package solvelor;

import com.dorvevik.db.app.ooContObj;
import com.dorvevik.db.app.ooDBObj;
import com.dorvevik.db.util.ooMap;

import java.util.Iterator;
import java.util.concurrent.Callable;

class BooleanValue extends MapValueBase
{
    private static final String BOOLEAN_CONTAINER = getContainerName(BooleanValue.class);

    /**
     * Used by booleanValue and by the persistence layer.
     */
    @SuppressWarnings("unused")
    private BooleanValue() { }

    protected boolean getValue()
    {
        return transactionWrapped(new Callable<Boolean>(){
            @Override
            public Boolean call() throws Exception {
                fetch();
                return value;
            }
        }).booleanValue();
    }

    protected void setValue(final boolean newValue)
    {
        final boolean theValue = newValue;
        transactionWrapped(new Runnable(){
            @Override
            public void run() {
                markModified();
                value = theValue;
            }
        });
    }

    @Override
    protected Object getObjectValue() {
        return getValue();
    }

    private boolean value;

    protected static BooleanValue booleanValue(final Boolean value, final ooMap scope)
    {
        DataContext c = DataContext.getContextForSession(scope.getSession());
        return transactionWrappedStatic(c, new Callable<BooleanValue>() {
            @Override
            public BooleanValue call() throws Exception {
                ooDBObj scopeDB = scope.getContainer().getDB();
                ooContObj contObj = scopeDB.lookupContainer(BOOLEAN_CONTAINER);
                Iterator<BooleanValue> itr = contObj.scan("solvelor.BooleanValue", "value == " + value);
                if (itr.hasNext())
                    return itr.next();
                else {
                    // Creating and clustering a new object writes, so the context is upgraded
                    // first.
                    c.upgradeToReadWrite();
                    BooleanValue v = new BooleanValue();
                    contObj.cluster(v);

                    // Unboxing a null value here throws NullPointerException.
                    v.setValue(value);
                    return v;
                }
            }
        });
    }
}
