package com.dorvevik.db.app;

import com.dorvevik.db.ObjectNotPersistentException;
import com.dorvevik.db.iapp.IooObj;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.iapp.PooObj;
import com.dorvevik.pm.Access;

/**
 * Base class of persistence-capable objects. An ooObj is transient until it is clustered; from
 * then on its persistor carries out every persistent operation.
 */
public class ooObj implements Persistent, IooObj
{

/**
 * Construct a transient object. Its relationship fields are set up at once, so that they can be
 * used before the object is made persistent.
 */
	public ooObj()
	{
		// This runs from every subclass constructor, before any subclass field initialiser has
		// run.
		Access.createRelationshipField(this);
	}

/**
 * Makes sure the persistent fields of this object are read from the database. A transient object
 * has nothing to read.
 */
	public void fetch()
	{
		// The persistor is read once into a local, so a concurrent setPersistor(null) cannot cause
		// a null dereference between the check and the call.
		PooObj current = getPersistor();
		if (current != null)
			current.fetch();
	}

/**
 * Opens this object for update before a field is changed; its fields are written at commit. A
 * transient object is written when it becomes persistent.
 */
	public void markModified()
	{
		// This uses the same single read as fetch, for the same reason.
		PooObj current = getPersistor();
		if (current != null)
			current.markModified();
	}

/**
 * Returns the session of this object, or null while it is transient.
 */
	public Session getSession()
	{
		PooObj current = getPersistor();
		return current == null ? null : current.getSession();
	}

	public ooContObj getContainer()
	{
		return persistor().getContainer();
	}

	public ooId getOid()
	{
		return persistor().getOid();
	}

	public boolean isPersistent()
	{
		PooObj current = getPersistor();
		// While the object is transient this returns false without throwing, unlike getOid and
		// getContainer.
		return current != null && current.isPersistent();
	}

/**
 * Is this a persistent object that has not been deleted?
 */
	public boolean isValid()
	{
		PooObj current = getPersistor();
		return current != null && current.isValid();
	}

/**
 * Locks this object in the given mode for the rest of the transaction.
 */
	public void lock(int lockMode)
	{
		persistor().lock(lockMode);
	}

/**
 * Makes the transient object obj persistent near this object.
 */
	public void cluster(Object obj)
	{
		persistor().cluster(obj);
	}

/**
 * Moves this object near the object near.
 */
	public void move(Object near)
	{
		persistor().move(near);
	}

/**
 * Makes a copy of this object near the object near and returns it.
 */
	public Object copy(Object near)
	{
		return persistor().copy(near);
	}

	public void delete()
	{
		persistor().delete();
	}

/**
 * Names obj in the scope of this object.
 */
	public void nameObj(Object obj, String name)
	{
		persistor().nameObj(obj, name);
	}

/**
 * Returns the object named name in the scope of this object; throws when there is none.
 */
	public Object lookupObj(String name)
	{
		return persistor().lookupObj(name);
	}

// Local (non-persistent) data
	private transient PooObj persistor;

// Returns the persistor, null while the object is transient.
	public synchronized PooObj getPersistor()
	{
		return persistor;
	}

// Replaces the persistor; the binding sets it when the object becomes persistent or dies.
	public synchronized void setPersistor(PooObj objPersistor)
	{
		// Passing null makes every persistent call here throw ObjectNotPersistentException again.
		persistor = objPersistor;
	}

// Returns the persistor; fails while the object is transient.
	protected PooObj persistor()
	{
		// The value comes through the synchronized getter so a setPersistor made on another thread
		// is seen. The lock is not held during the persistent call itself.
		PooObj current = getPersistor();
		if (current == null)
			throw new ObjectNotPersistentException("Attempted persistent operation on transient object");
		return current;
	}

}
