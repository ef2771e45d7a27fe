/*
 * Keeps one stored object per distinct double within a database, so repeated values share an
 * object that can be found from its value. floatingPointValue looks in the database's float
 * container. It scans every entry for infinite or NaN values and uses a value predicate otherwise,
 * and it creates a new object only when nothing matches.
 */
package solvelor;

import com.dorvevik.db.app.ooContObj;
import com.dorvevik.db.app.ooDBObj;
import com.dorvevik.db.util.ooMap;

import java.util.Iterator;
import java.util.concurrent.Callable;

/**
 * Represents a double and supports reverse lookups
 * 
 */
class FloatingPointValue extends MapValueBase {
    
    private static final String FLOAT_CONTAINER = getContainerName(FloatingPointValue.class);
    private double value;

    public double getValue() {
    	return transactionWrapped(new Callable<Double>() {
            @Override
            public Double call() throws Exception {
            	fetch();
                return value;
            }
        }).doubleValue();
    }

    public void setValue(double theValue) {
        final Double fValue = theValue;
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
    
	/**
	 * The float container must already exist in the scope's database, because the result of
	 * lookupContainer is used without a check.
	 */
	static FloatingPointValue floatingPointValue(final Double value, final ooMap scope) {
		DataContext c = DataContext.getContextForSession(scope.getSession());
		return transactionWrappedStatic(c, new Callable<FloatingPointValue>() {
		    @Override
            public FloatingPointValue call() throws Exception {
		        // Return a unique value for the object graph's scope or create
		        // a new one.
		        ooDBObj scopeDB = scope.getContainer().getDB();
		        ooContObj contObj = scopeDB.lookupContainer(FLOAT_CONTAINER);
		        
		        // Infinite and NaN values are not matched with a predicate;
		        // compare each stored value instead.
		        if (value.isInfinite() || value.isNaN()) {
		            Iterator<FloatingPointValue> itr = contObj.scan(FloatingPointValue.class.getName());
                    while (itr.hasNext()) {
                        FloatingPointValue v = itr.next();
                        // Double.equals compares bit patterns, so NaN matches a stored NaN, and
                        // positive infinity never matches negative infinity.
                        if (v.getObjectValue().equals(value)) {
                            return v;
                        }
                    }
		        } else {
		            // Use the optimized scan for finite values.
		            Iterator<FloatingPointValue> itr = contObj.scan(FloatingPointValue.class.getName(), "value == " + value);
		            // The predicate text comes from the Double's string form, so 2.5 gives value
		            // == 2.5. The first match is returned.
		            if (itr.hasNext()) {
		                return itr.next();
		            }
		        }
		        
	            // Not found: create the object.
	            c.upgradeToReadWrite();
	            // Write access is requested just before this. The new object is clustered into the
	            // container before its value is set.
	            FloatingPointValue v = new FloatingPointValue();
	            contObj.cluster(v);
	            v.setValue(value);
	            return v;
		    }
		});
    }
}
