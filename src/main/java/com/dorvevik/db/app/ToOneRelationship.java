package com.dorvevik.db.app;

import com.dorvevik.db.ObjectNotPersistentException;
import com.dorvevik.db.iapp.PToOneRelationshipManager;
import com.dorvevik.db.iapp.PToOneTransientRelationshipManager;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.iapp.PooObj;
import com.dorvevik.pm.Access;

/**
 * The value of a relationship field that refers to at most one object. The binding sets the
 * field; the class also declares the definition method <code>&lt;field&gt;_Relationship()</code>.
 *
 * @see OneToOne
 * @see ManyToOne
 */
public final class ToOneRelationship
{

/**
 * Built by the binding for a relationship field of owner.
 *
 * @param owner the object whose field this is
 * @param bidirectional whether the relationship has an inverse
 * @param relationMap the schema's id of the relationship; unused while owner is transient
 * @param inline whether the relationship is stored inline
 */
	public ToOneRelationship(Persistent owner, boolean bidirectional, long relationMap, boolean inline)
	{
		this.owner = owner;
		this.bidirectional = bidirectional;
		this.relationMap = relationMap;
		this.inline = inline;
	}

/**
 * Relates the owner to target, replacing nothing: the relationship must be empty.
 */
	public void form(Object target)
	{
		if (useTransientManager())
			transientManager.form(target, owner, this);
		else
			manager().form(ownerPersistor(), target);
	}

/**
 * Returns the related object, or null.
 */
	public Object get()
	{
		if (useTransientManager())
			return transientManager.get();
		return manager().get(ownerPersistor());
	}

	public boolean exists()
	{
		if (useTransientManager())
			return transientManager.exists();
		return manager().exists(ownerPersistor());
	}

/**
 * Ends the relationship, if any.
 */
	public void clear()
	{
		if (useTransientManager())
			transientManager.clear(owner);
		else
			manager().clear(ownerPersistor());
	}

	public synchronized PToOneTransientRelationshipManager getTransientManager()
	{
		return transientManager;
	}

	public synchronized void setTransientManager(PToOneTransientRelationshipManager manager)
	{
		transientManager = manager;
	}

// After this the relationship works on the persistent owner again.
	public synchronized void nullTransientManager()
	{
		// The next call checks the owner again and may create a new transient manager if the owner
		// is still transient.
		transientManager = null;
	}

// A transient owner keeps its relationships in memory when its session forms transient
// relationships; the manager then serves until the binding drops it.
	private synchronized boolean useTransientManager()
	{
		// A transient manager is made only while none exists, the owner has no persistor, and the
		// current session forms transient relationships. It then serves until nullTransientManager
		// or setTransientManager replaces it.
		if (transientManager == null && owner.getPersistor() == null) {
			Session current = Session.getCurrent();
			// With no current session, the persistent path is taken, and ownerPersistor throws for
			// the transient owner.
			if (current != null && current.getFormTransientRelationships())
				transientManager = Access.new_ToOneTransientRelationshipManager();
		}
		return transientManager != null;
	}

	private synchronized PToOneRelationshipManager manager()
	{
		// Created once and bound to the owner's persistor of that moment; it fails while the owner
		// is transient.
		if (manager == null)
			manager = inline
					? Access.new_ToOneRelationshipInlineManager(bidirectional, relationMap, ownerPersistor())
					: Access.new_ToOneRelationshipManager(bidirectional, relationMap, ownerPersistor());
		return manager;
	}

	private PooObj ownerPersistor()
	{
		// Read on every call, so the owner becoming persistent takes effect at once.
		PooObj current = owner.getPersistor();
		if (current == null)
			throw new ObjectNotPersistentException("Attempted persistent operation on transient object");
		return current;
	}

// Local (non-persistent) data
	private final Persistent owner;
	private final boolean bidirectional;
	private final long relationMap;
	private final boolean inline;
	private transient PToOneRelationshipManager manager;
	private transient PToOneTransientRelationshipManager transientManager;

}
