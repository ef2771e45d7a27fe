package com.dorvevik.db.app;

import com.dorvevik.db.ObjectNotPersistentException;
import com.dorvevik.db.iapp.PToManyRelationshipManager;
import com.dorvevik.db.iapp.PToManyTransientRelationshipManager;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.iapp.PooObj;
import com.dorvevik.pm.Access;

/**
 * The value of a relationship field that refers to any number of objects. The binding sets the
 * field; the class also declares the definition method <code>&lt;field&gt;_Relationship()</code>.
 * Iterating it goes over the related objects.
 *
 * @see OneToMany
 * @see ManyToMany
 */
public final class ToManyRelationship implements Iterable
{

/**
 * Built by the binding for a relationship field of owner.
 *
 * @param owner the object whose field this is
 * @param bidirectional whether the relationship has an inverse
 * @param relationMap the schema's id of the relationship; unused while owner is transient
 * @param inline whether the relationship is stored inline
 */
	public ToManyRelationship(Persistent owner, boolean bidirectional, long relationMap, boolean inline)
	{
		this.owner = owner;
		this.bidirectional = bidirectional;
		this.relationMap = relationMap;
		this.inline = inline;
	}

/**
 * Relates the owner to target as well.
 */
	public void add(Object target)
	{
		if (useTransientManager())
			transientManager.add(target, owner, this);
		else
			manager().add(ownerPersistor(), target);
	}

/**
 * Ends the relationship to target.
 */
	public void remove(Object target)
	{
		if (useTransientManager())
			transientManager.remove(target, owner);
		else
			manager().remove(ownerPersistor(), target);
	}

/**
 * Is the owner related to target? A transient target never is.
 */
	public boolean includes(Object target)
	{
		if (useTransientManager())
			return transientManager.includes(target);
		return manager().includes(ownerPersistor(), target);
	}

/**
 * Same as includes, except that target must be persistent in the owner's session.
 */
	public boolean contains(Object target)
	{
		if (useTransientManager())
			return transientManager.includes(target);
		return manager().exists(ownerPersistor(), target);
	}

/**
 * Is the owner related to any object?
 */
	public boolean exists()
	{
		if (useTransientManager())
			return transientManager.exists();
		return manager().exists(ownerPersistor());
	}

/**
 * Returns the related objects.
 */
	public Iterator iterator()
	{
		if (useTransientManager())
			return transientManager.scan();
		return manager().scan(ownerPersistor());
	}

/**
 * Returns the related objects that satisfy the predicate.
 */
	public Iterator scan(String predicate)
	{
		// No transient path: on a transient owner this always throws ObjectNotPersistentException.
		return manager().scan(ownerPersistor(), predicate);
	}

	public Object[] toArray()
	{
		if (useTransientManager())
			return transientManager.toArray(new Object[0]);
		return manager().toArray(ownerPersistor(), null, false);
	}

	public synchronized PToManyTransientRelationshipManager getTransientManager()
	{
		return transientManager;
	}

	public synchronized void setTransientManager(PToManyTransientRelationshipManager manager)
	{
		transientManager = manager;
	}

// A transient owner keeps its relationships in memory when its session forms transient
// relationships; the manager then serves until the binding drops it.
	private synchronized boolean useTransientManager()
	{
		// A transient manager is made only while none exists, the owner has no persistor, and the
		// current session forms transient relationships. Once set, it keeps serving even after the
		// owner becomes persistent, until the binding replaces it.
		if (transientManager == null && owner.getPersistor() == null) {
			Session current = Session.getCurrent();
			// With no current session, the persistent path is taken, and ownerPersistor throws for
			// the transient owner.
			if (current != null && current.getFormTransientRelationships())
				transientManager = Access.new_ToManyTransientRelationshipManager();
		}
		return transientManager != null;
	}

	private synchronized PToManyRelationshipManager manager()
	{
		// Created once and bound to the owner's persistor of that moment; it fails while the owner
		// is transient.
		if (manager == null)
			manager = inline
					? Access.new_ToManyRelationshipInlineManager(bidirectional, relationMap, ownerPersistor())
					: Access.new_ToManyRelationshipManager(bidirectional, relationMap, ownerPersistor());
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
	private transient PToManyRelationshipManager manager;
	private transient PToManyTransientRelationshipManager transientManager;

}
