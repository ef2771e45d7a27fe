package solvelor;

import com.dorvevik.db.app.ooContObj;
import com.dorvevik.db.util.ooMap;

import java.util.Iterator;
import java.util.concurrent.Callable;

/**
 * A reference to an entity held as a map value. References are shared per database: refValue
 * returns an existing ooRefValue to the same entity before it creates one.
 */
class ooRefValue extends MapValueBase {

    private static final String REF_CONTAINER = getContainerName(ooRefValue.class);

    private EntityBase value;

    EntityBase getValue() {
        // fetch runs inside the transaction before the field is read, so the stored value is
        // loaded.
        return transactionWrapped(new Callable<EntityBase>() {
            @Override
            public EntityBase call() throws Exception {
                fetch();
                return value;
            }
        });
    }

    private void setValue(final EntityBase newValue) {
        transactionWrapped(new Runnable() {
            @Override
            public void run() {
                // The object is marked modified before the field changes, so the new value is
                // written.
                markModified();
                value = newValue;
            }
        });
    }

    @Override
    protected Object getObjectValue() {
        return getValue();
    }

    /**
     * Returns the reference to value within scope's database, reusing a stored one if it matches.
     */
    static ooRefValue refValue(final EntityBase value, final ooMap scope) {
        final DataContext c = DataContext.getContextForSession(scope.getSession());
        return transactionWrappedStatic(c, new Callable<ooRefValue>() {
            @Override
            public ooRefValue call() throws Exception {
                // The lookup uses the container of the scope map's database, so references are
                // shared per database, not per map.
                ooContObj contObj = scope.getContainer().getDB().lookupContainer(REF_CONTAINER);
                // A linear scan of the container, as for DataValue.
                Iterator<ooRefValue> itr = contObj.scan("solvelor.ooRefValue");
                while (itr.hasNext()) {
                    ooRefValue candidate = itr.next();
                    // value.equals is called on every candidate, so value must not be null.
                    if (value.equals(candidate.getValue()))
                        return candidate;
                }
                // The upgrade to read-write happens only when no stored reference matches.
                c.upgradeToReadWrite();
                ooRefValue v = new ooRefValue();
                // Clustered into the container before the value is set.
                contObj.cluster(v);
                v.setValue(value);
                return v;
            }
        });
    }
}
