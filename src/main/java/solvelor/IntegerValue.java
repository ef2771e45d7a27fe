package solvelor;

import com.dorvevik.db.app.ooContObj;
import com.dorvevik.db.app.ooDBObj;
import com.dorvevik.db.util.ooMap;

import java.util.Iterator;
import java.util.concurrent.Callable;

/**
 * Container for an integer value. 
 */
class IntegerValue extends MapValueBase {
	
	
	private static final String INTEGER_CONTAINER = getContainerName(IntegerValue.class);
	
	/**
	 * An integer value
	 */
	
	private long value;
	
	/**
	 * Get the integer value
	 * 
	 * @return integer value
	 */
	public long getValue() {
		return transactionWrapped(new Callable<Long>(){
			
			@Override
			public Long call() throws Exception { 
				fetch(); 
				return value; 
			}
			
		});
	}
	
	/**
	 * Set the integer value
	 * 
	 * @param fValue the new integer value
	 */
	public void setValue( long fValue ) {
		transactionWrapped(new Runnable(){
			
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
	 * Find an existing IntegerValue with the given value, or create a new one.
	 * @param value the integer value to look up
	 * @param scope map whose database holds the integer container
	 * @return the existing or newly created IntegerValue
	 */
	public static IntegerValue integerValue(final Long value, final ooMap scope) {
		
		// The context is taken from the session of the given map, so the lookup runs in that
		// session's transaction.
		final DataContext c = DataContext.getContextForSession(scope.getSession());
		
		return transactionWrappedStatic(c, new Callable<IntegerValue>(){

			@Override
			public IntegerValue call() throws Exception {
				ooDBObj db = scope.getContainer().getDB();
				ooContObj contObj = db.lookupContainer(INTEGER_CONTAINER);
				// The numeric value is put straight into the query string; a null Long would give
				// "value == null".
				String s = "value == " + value;
			
				Iterator<IntegerValue> itr = contObj.scan("solvelor.IntegerValue", s);
			
				// An existing object with an equal value is reused, so each value is stored at
				// most once per container.
				if(itr.hasNext()) {
					return itr.next();
				}
			
				// Writing starts only when no match was found, so lookups that find a value stay
				// read-only.
				c.upgradeToReadWrite();
				
				IntegerValue v = new IntegerValue();
				
				contObj.cluster(v);
				
				v.setValue(value);
			
				return v;
			}
			
		});
		
	}
	
}
