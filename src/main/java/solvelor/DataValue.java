/*
 * Stores a byte array as a shared value object in a per-database container, so that equal arrays
 * resolve to one stored object. dataValue scans that database's container for an object with equal
 * content and returns it. Only when there is no match does it upgrade the transaction to
 * read-write and create a new object. getValue and setValue follow the fetch-then-read and
 * markModified-then-write pattern inside transactionWrapped.
 */
package solvelor;

import com.dorvevik.db.app.ooContObj;
import com.dorvevik.db.app.ooDBObj;
import com.dorvevik.db.util.ooMap;

import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.Callable;

class DataValue extends MapValueBase
{
	/**
	 * Container name is derived from the class, and the same name is looked up in each scope's
	 * database.
	 */
	private static final String DATA_CONTAINER = MapValueBase.getContainerName(DataValue.class);
    private byte[] value;

    protected byte[] getValue() {
    	return transactionWrapped(new Callable<byte[]>(){public byte[] call(){
    		fetch();
    		return value;
    	}});
    }
    
    protected void setValue(final byte[] theValue) {
    	transactionWrapped(new Runnable(){public void run(){
    		markModified();
    		value = theValue;
    	}});
    }

    protected Object getObjectValue() {
        return getValue();
    }
    
    static DataValue dataValue(final byte[] value, final ooMap scope) {
    	 // The context is taken from the scope's session, so the lookup runs in that session's
    	 // transaction.
    	 final DataContext c = DataContext.getContextForSession(scope.getSession());
    	 return transactionWrappedStatic(c, new Callable<DataValue>() {public DataValue call() throws Exception{
	    	ooDBObj scopeDB = scope.getContainer().getDB();
	    	ooContObj contObj = scopeDB.lookupContainer(DATA_CONTAINER);
			// A linear scan compares contents with Arrays.equals, so its cost grows with the
			// number of stored values, and a null value matches a stored null.
			Iterator<DataValue> itr = contObj.scan("solvelor.DataValue");
			
			while(itr.hasNext()) {
				DataValue candidate = itr.next();
				
				if (Arrays.equals(candidate.getValue(), value))
					return candidate;
			}
	
			// Write access is requested only on the creation path.
			c.upgradeToReadWrite();
			DataValue v = new DataValue();
			// The new value is clustered into the container before its bytes are set.
			contObj.cluster(v);
			v.setValue(value);
			
			return v;
       }});
    }
}
