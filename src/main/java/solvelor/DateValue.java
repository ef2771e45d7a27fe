/*
 * Holds one Timestamp as a persistent value, reading and writing it inside transactions. With no
 * scope map, dateValue returns an unstored DateValue. With one, it scans the container named
 * DATE_CONTAINER in the map's database for a DateValue with an equal timestamp and returns that.
 * It creates and clusters a new one only when none matches, so repeated calls for an equal date in
 * one database get the same object.
 */
package solvelor;

import com.dorvevik.db.app.ooContObj;
import com.dorvevik.db.app.ooDBObj;
import com.dorvevik.db.util.ooMap;

import java.sql.Timestamp;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.Callable;

class DateValue extends MapValueBase {

    private final static String DATE_CONTAINER = getContainerName(DateValue.class);

    private Timestamp value;

    protected Timestamp getValue() {
        return transactionWrapped(new Callable<Timestamp>() {

            @Override
            public Timestamp call() throws Exception {
                fetch();
                return value;
            }
        });
    }

    protected void setValue(Timestamp newValue) {
        final Timestamp theValue = newValue;
        transactionWrapped(new Runnable() {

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

    static DateValue dateValue(Timestamp value, final ooMap scope) {
        if (scope == null) {
            DateValue v = new DateValue();
            v.value = value;
            return v;
        } else {
            final DataContext c = DataContext.getContextForSession(scope.getSession());
            return transactionWrappedStatic(c, new Callable<DateValue>() {

                @Override
                public DateValue call() throws Exception {
                    ooDBObj scopeDB = scope.getContainer().getDB();
                    final ooContObj contObj = scopeDB.lookupContainer(DATE_CONTAINER);

                    Solvelor.PQLDateFormat();

                    Iterator<DateValue> itr = contObj.scan("solvelor.DateValue");

                    // Reuse an existing DateValue holding the same date
                    while (itr.hasNext()) {
                        DateValue d = itr.next();
                        // Objects.equals lets two null timestamps match, so a null date is shared
                        // too.
                        if (Objects.equals(d.getObjectValue(), value)) {
                            return d;
                        }
                    }

                    // Write access is requested only when no match exists, so reuse stays
                    // read-only.
                    c.upgradeToReadWrite();
                    DateValue v = new DateValue();
                    // Clustered before setValue so the value lands on a stored object that later
                    // scans will find.
                    contObj.cluster(v);
                    v.setValue(value);
                    return v;
                }
            });
        }
    }
}
