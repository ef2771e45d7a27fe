package com.dorvevik.db.util;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.Iterator;
import com.dorvevik.db.app.Session;
import com.dorvevik.db.app.ooObj;
import com.dorvevik.db.iapp.PooMap;
import com.dorvevik.pm.Access;
import com.dorvevik.pm.ooMapInitialValues;

/**
 * An ooMap provides a hashed mapping from String keys to arbitrary value references (Object).
 * Depending on the session, operations are handled by a transient manager or by the
 * persistent persistor.
 *  
 * @see PooMap
 */
public final class ooMap extends ooObj
{
	/** Initial values for the constructor. */
	public ooMapInitialValues initialValues;
	/** Transient implementation of the ooMap behavior, if any. */
	public PooMap			 transientManager;
	
	/** 
	 * Creates a default-sized ooMap.
	 */
	public ooMap()
	{
		// The transient manager is created only when the current session forms transient
		// relationships; otherwise the field stays null and all calls route to the persistent
		// persistor.
		if (Session.getCurrent().getFormTransientRelationships())
		    this.transientManager = Access.new_TransientMapPersistor();
	}
	
	/**
	 * Creates an ooMap with the given sizing parameters.
	 * @param binCount The number of bins in the newly created ooMap.
	 * @param growthFactor The factor by which the number of bins may grow.
	 * @param initialElementCount The initial element count.
	 */
	public ooMap(long binCount, long growthFactor, long initialElementCount)
	{
		// The sizing values are kept even when a transient manager is also created, so both paths
		// see the same bin count, growth factor and initial element count.
		this.initialValues = new ooMapInitialValues(binCount, growthFactor, initialElementCount);
		// Same session check as the default constructor, but the transient manager receives the
		// caller's sizing rather than default sizing.
		if (Session.getCurrent().getFormTransientRelationships())
		    this.transientManager = Access.new_TransientMapPersistor(binCount, growthFactor, initialElementCount);
	}
	
	/** 
	 * Adds the value to the ooMap with a key (a name value).
	 * @param value The object to associate with the name value.
	 * @param name The name of the value being stored.
	 * @see #forceAdd(Object, String)
	 */
	public void add(Object value, String name)
	{ ooMapPersistor().add(value, name); }
	
	/**
	 * Replaces the Object value associated with the key.
	 * @param value the object to associate with the name.
	 * @param name The name of the value being stored.
	 * @see #add(Object, String)
	 * @see #forceAdd(Object, String)
	 */
	public void replace(Object value, String name)
	{ ooMapPersistor().replace(value, name); }
	
	/** 
	 * Adds the Object with the key.
	 * @param value The object to associate with the key.
	 * @param key The name of the value being stored.
	 * @see #add(Object, String)
	 */
	public void forceAdd(Object value, String key)
	{ ooMapPersistor().forceAdd(value, key); }
	
	/**
	 * Removes the object associated with the name key.
	 * @param name The name of the object to remove.
	 */
	public void remove(String name)
	{ ooMapPersistor().remove(name); }
	
	/** 
	 * Determines if a given key (name) is a member of the ooMap.
	 * @param keyName The name to test for membership.
	 * @return True if the name is a member, false otherwise.
	 */
	public boolean isMember(String keyName)
	{ return ooMapPersistor().isMember(keyName); }
	
	/** 
	 * Returns the object with a given name.
	 * @param keyName The key to retrieve the object for.
	 * @return The object with name.
	 */
	public Object lookup(String keyName)
	{ return ooMapPersistor().lookup(keyName); }
	
	/**
	 * Returns the object with a given name, passing an additional int argument to the persistor.
	 * @param keyName The key to search bins for.
	 * @param num Additional argument passed to the persistor.
	 */
	public Object lookup(String keyName, int num)
	{ return ooMapPersistor().lookup(keyName, num); }
	
  /**
   * Retrieves the max average density for rehashing. 
   * @return The max average density for rehashing.
   */
  public long getMaxAverageDensity()
  { return ooMapPersistor().getMaxAverageDensity(); }
	   
	/** 
	 * Retrieves the number of bins.
	 * @return The number of bins.
	 */
	public long getBinCount()
	{ return ooMapPersistor().getBinCount(); }
	
	/** 
	 * Returns the number of elements in the ooMap.
	 * @return The number of elements (key-value pairs) in the ooMap.
	 */
	public long getElementCount()
	{ return ooMapPersistor().getElementCount(); }
	
	/**
	 * @return The factor by which the bins grow.
	 */
	public long getGrowthFactor()
	{ return ooMapPersistor().getGrowthFactor(); }
	
	/**
	 * Determines if the ooMap maintains the integrity of its associations.
	 * @return True if the ooMap currently maintains integrity, false otherwise.
	 */
	public boolean isIntegrityMaintained()
	{ return ooMapPersistor().isIntegrityMaintained(); }
	
	/**
	 * Sets whether the map maintains the integrity of its associations, as later reported by
	 * isIntegrityMaintained; the change goes to whichever backend is active.
	 */
	public void setIntegrityMaintained(boolean state)
	{ ooMapPersistor().setIntegrityMaintained(state); }
		
	/** 
	 * Returns an iterator for all keys in the ooMap.
	 * @return An iterator to all keys.
	 */
	public Iterator keys()
	{ return ooMapPersistor().keys(); }
	
	/** 
	 * Returns an iterator for all values in the ooMap.
	 * @return An iterator to all values in the ooMap.
	 */
	public Iterator elements()
	{ return ooMapPersistor().elements(); }
	
	/**
	 * Delegates to the active backend; the call is not synchronized beyond the backend lookup
	 * itself.
	 */
	public void clearParameters()
	{ ooMapPersistor().clearParameters(); }
	
	/**
	 * rehash(long newBinCount) will re-map the keys to fill new bins.
	 * @param newBinCount
	 */
	public void rehash(long newBinCount)
	{ ooMapPersistor().rehash(newBinCount); }
	
	/** 
	 * Prints statistics on the ooMap.
	 */
	public void printStatistics()
	{ ooMapPersistor().printStatistics(); }
	
    /**
     * Unsupported operation for ooMaps. If invoked, throws ObjyRuntimeException.
     *
     * @param recipient unused
     *
     * @return never returns
     *
     * @throws ObjyRuntimeException always thrown
     */
    @Override
    public Object copy(Object recipient)
    { throw new ObjyRuntimeException("copy(Object) not valid for ooMap"); }
    	
    /**
     * Returns the transient manager if one is set, otherwise the persistent persistor.
     * @return the respective Persistor.
     */   
    synchronized public PooMap ooMapPersistor()
    {
        // A transient manager, once set, takes precedence over the persistor for every operation,
        // so every public method of this class follows whichever backend is chosen here.
        if (this.transientManager != null)
            return this.transientManager;
        // Reached only when no transient manager exists; the cast assumes the persistor returned
        // for this object implements PooMap, and a ClassCastException results otherwise.
        return (PooMap)persistor();
    }
    
    /**
     * After this call every operation falls through to the persistent persistor, so entries held
     * only by the transient manager are no longer reached through this map.
     */
    public void nullTransientManager()
    {
        this.transientManager = null;
    }
    
}
