/*
 * Walks either the keys or the values of a scalable collection through a separate family of native
 * ooCollectionIteratorX calls. It reuses the parent's fields and its check-then-forward pattern,
 * but the implicit no-arg parent constructor skips the parent's native open, so it opens its own
 * handle from the key flag and tree type. The tree type steers goTo, next, previous and set: type
 * 2 searches by comparator hash, other types build a comparison array, and key iterators of types
 * other than 1 throw NoSuchElementException at either end and refuse set. moveCurrentTo also marks
 * a cached persistor for the id it returns as dead.
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjectIsDeadException;
import com.dorvevik.db.ObjectNotPersistentException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.iapp.PooObj;
import com.dorvevik.db.util.ooCollection;
import com.dorvevik.db.util.ooCompare;

import java.util.NoSuchElementException;

/**
 * Key or value iterator over a scalable collection, backed by a native iterator.
 * 
 * @see com.dorvevik.db.util.ooCollection
 */
public class ooCollectionIteratorX extends com.dorvevik.pm.ooCollectionIterator {

	/**
	 * True when the iterator yields keys; key iterators reject null in goTo for tree types 0 and 2
	 * and throw at the ends in next and previous unless the tree type is 1.
	 */
	private boolean _isKeyIterator;
	/**
	 * Tree type from the creator; a value above 1 selects the alternative native iterator at open
	 * time, 2 selects the hash branch of goTo, and 1 alone permits set on a key iterator.
	 */
	private int _treeType;

	/**
	 * The parent's no-arg constructor runs first, so _kind stays 0 and the handle comes only from
	 * ooCollectionIteratorX_iterator.
	 */
	public ooCollectionIteratorX(ExternalInterface connection, SessionPersistor sessionP,
			ooScalableCollectionsPersistor coP, boolean isKeyIterator, int treeType) {
		this.connection = connection;
		this.session = sessionP;
		this._coP = coP;
		this._isKeyIterator = isKeyIterator;
		long connId = coP.connectionId();

		this.iterator = connection.ooCollectionIteratorX_iterator(connId, isKeyIterator, treeType > 1);

		this.session.addIterator(this);
		this._treeType = treeType;
	}

	public void add(Object object) {
		throw new UnsupportedOperationException();
	}

	private PooObj checkedPersistor(PooObj persistor) {
		if (persistor == null)
			throw new ObjectNotPersistentException("Attempted persistent operation on transient object");
		if (persistor.isDead())
			throw new ObjectIsDeadException("Attempted persistent operation on dead object");
		return persistor;
	}

	/**
	 * Same idempotent close as the parent, but releases the handle through the X-family native
	 * finalize, which the inherited finalize also reaches.
	 */
	public void close() {
		if (iterator != 0) {
			this.connection.ooCollectionIteratorX_finalize(this.iterator);
		}
		this.iterator = 0;
	}

	/**
	 * Unlike the parent, returns the collection object behind the persistor, cast to ooCollection.
	 */
	public ooCollection collection() {
		return (ooCollection) this._coP.getTarget();
	}

	public Object current() {
		if (iterator == 0)
			throw new ObjyRuntimeException("Invalid use, iterator was closed by a commit/abort transaction");

		long connId = this.connection.ooCollectionIteratorX_current(iterator);

		if (connId == 0)
			return null;
		return this.session.provideObjOrCont(connId).getTarget();
	}

	/**
	 * Supported here, whereas the parent throws.
	 */
	public int currentIndex() {
		if (iterator == 0)
			throw new ObjyRuntimeException("Invalid use, iterator was closed by a commit/abort transaction");

		return this.connection.ooCollectionIteratorX_currentIndex(this.iterator);
	}

	public Object currentValue() {
		if (iterator == 0)
			throw new ObjyRuntimeException("Invalid use, iterator was closed by a commit/abort transaction");

		long connId = this.connection.ooCollectionIteratorX_currentValue(iterator);

		if (connId == 0)
			return null;
		return this.session.provideObjOrCont(connId).getTarget();

	}

	protected void finalize() throws Throwable {
		if (iterator != 0) {
			// may be in a different thread context
			SessionPersistor session = SessionPersistor.mySession();
			session.join(false);
			close();
			session.leave(false);
		}
	}

	public boolean goTo(Object objectAPI) {
		// Tree type 2 checks for a null key before the closed handle, then searches by connection
		// id or by comparator hash.
		if (this._treeType == 2) {
			if (this._isKeyIterator && objectAPI == null)
				throw new UnsupportedOperationException("This collection does not support null elements.");

			if (iterator == 0)
				throw new ObjyRuntimeException("Invalid use, iterator was closed by a commit/abort transaction");

			// Without a comparator, null maps to id 0, a non-persistent object returns false, and
			// a persistent one is looked up by its id.
			if (this._coP._comparator == null) {
				if (objectAPI == null) {
					return this.connection.ooCollectionIteratorX_goToDefaultCompare(this.iterator, 0L);
				}
				return (target_isPersistent((Persistent) objectAPI)
						&& this.connection.ooCollectionIteratorX_goToDefaultCompare(this.iterator,
						this._coP.makePersistent(objectAPI).connectionId()));

			}
			// A hash of 0 is refused; for example, a comparator whose hash returns 0 for every
			// object makes every such goTo throw.
			if (this._coP._comparator.hash(objectAPI) == 0) {
				throw new UnsupportedOperationException(
						"Need an application-defined hash method for non-persistent capable keys.");
			}
			// A persistent object is passed with its connection id and anything else with id 0,
			// both together with the hash.
			if (objectAPI instanceof Persistent && target_isPersistent((Persistent) objectAPI)) {
				return this.connection.ooCollectionIteratorX_goTo(this.iterator, this._coP, objectAPI,
						this._coP.makePersistent(objectAPI).connectionId(),
						this._coP._comparator.hash(objectAPI));
			}
			return this.connection.ooCollectionIteratorX_goTo(this.iterator, this._coP, objectAPI, 0L,
					this._coP._comparator.hash(objectAPI));

		}
		
		// Other tree types check the closed handle before the null key, the reverse of the type 2
		// branch.
		if (this.iterator == 0)
			throw new ObjyRuntimeException("Invalid use, iterator was closed by a commit/abort transaction");
		if (_isKeyIterator && objectAPI == null && this._treeType == 0) {
			throw new UnsupportedOperationException("This collection does not support null elements.");
		}

		ooCompare cmp = this._coP.comparator();
		
		int[] cval = null;
		
		// Only key iterators with a comparator get a comparison array, sized by
		// comparisonArraySize and filled from the object; otherwise cval stays null.
		if (_isKeyIterator && cmp != null) {
			cval = new int[cmp.comparisonArraySize()];
			cmp.setComparisonArrayFromObject(objectAPI, cval);
		}

		// A persistent object is passed with its connection id; with no comparator, a
		// non-persistent key or a non-null non-persistent value throws, while a null value falls
		// through with id 0.
		if (objectAPI instanceof Persistent && target_isPersistent((Persistent) objectAPI)) {
			return this.connection.ooCollectionIteratorX_goTo(this.iterator, this._coP, this._coP.connectionId(),	objectAPI, 
					(this._coP.makePersistent(objectAPI)).connectionId(), cval, _isKeyIterator && this._treeType == 0);
		} else if (this._coP.comparator() == null  && 
				( _isKeyIterator || objectAPI != null) )
					throw new UnsupportedOperationException("Need an application-defined comparator for non-persistent capable keys.");

		// The final flag is true only for key iterators of tree type 0.
		return this.connection.ooCollectionIteratorX_goTo(this.iterator, this._coP, this._coP.connectionId(),	objectAPI, 0L, cval, _isKeyIterator && this._treeType == 0 );
	}

	public Object goToIndex(int index) {
		if (this.iterator == 0)
			throw new ObjyRuntimeException("Invalid use, iterator was closed by a commit/abort transaction");

		long connId = this.connection.ooCollectionIteratorX_at(iterator, index);

		if (connId == 0)
			return null;
		return this.session.provideObjOrCont(connId).getTarget();
	}

	/**
	 * Supported here: moves to the last element and returns it, or null when the native side
	 * returns id 0.
	 */
	public Object goToLast() {
		if (this.iterator == 0)
			throw new ObjyRuntimeException("Invalid use, iterator was closed by a commit/abort transaction");

		long connId = this.connection.ooCollectionIteratorX_goToLast(this.iterator);

		if (connId == 0)
			return null;
		return this.session.provideObjOrCont(connId).getTarget();
	}

	public boolean hasNext() {
		if (this.iterator == 0)
			throw new ObjyRuntimeException("Invalid use, iterator was closed by a commit/abort transaction");

		return this.connection.ooCollectionIteratorX_hasNext(this.iterator);
	}

	public boolean hasPrevious() {
		if (iterator == 0)
			throw new ObjyRuntimeException("Invalid use, iterator was closed by a commit/abort transaction");

		return this.connection.ooCollectionIteratorX_hasPrevious(iterator);
	}

	/**
	 * The native move returns a connection id; a persistor the session already caches for that id
	 * is set to refetch, given the dead placeholder target and marked dead.
	 */
	public void moveCurrentTo(Object object) {
		if (iterator == 0)
			throw new ObjyRuntimeException("Invalid use, iterator was closed by a commit/abort transaction");

		long voidAddr = this.connection.ooCollectionIteratorX_moveCurrentTo(this.iterator, this._coP,
				object, this._coP.makePersistent(object).connectionId());

		com.dorvevik.pm.ooObjPersistor objP = null;

		// Only a persistor returned by provideObjOrContIfInCache is changed; a null return skips
		// the marking.
		if ( (objP = this.session.provideObjOrContIfInCache(voidAddr)) != null ) {
			objP.setFetchRequired(true);
			objP.setTarget(DeadObjTarget.dead());
			objP.setObjStateDead();
		}

	}

	public Object next() {
		if (iterator == 0)
			throw new ObjyRuntimeException("Invalid use, iterator was closed by a commit/abort transaction");

		long connId = this.connection.ooCollectionIteratorX_next(iterator);

		// At the end, a key iterator of any tree type except 1 throws NoSuchElementException,
		// while value iterators and type 1 return null.
		if (connId == 0) {
			if (_isKeyIterator && _treeType != 1)
				throw new NoSuchElementException();
			return null;
		}
		
		return this.session.provideObjOrCont(connId).getTarget();
	}

	public int nextIndex() {
		if (iterator == 0)
			throw new ObjyRuntimeException("Invalid use, iterator was closed by a commit/abort transaction");

		return this.connection.ooCollectionIteratorX_nextIndex(iterator);
	}

	public Object previous() {
		if (iterator == 0)
			throw new ObjyRuntimeException("Invalid use, iterator was closed by a commit/abort transaction");

		long connId = this.connection.ooCollectionIteratorX_previous(iterator);

		// Same end rule as next, applied at the start of the collection.
		if (connId == 0) {
			if (_isKeyIterator && _treeType != 1)
				throw new NoSuchElementException();
			return null;
		}
		return this.session.provideObjOrCont(connId).getTarget();
	}

	public int previousIndex() {
		if (this.iterator == 0)
			throw new ObjyRuntimeException("Invalid use, iterator was closed by a commit/abort transaction");

		return this.connection.ooCollectionIteratorX_previousIndex(this.iterator);
	}

	public void remove() {
		if (iterator == 0)
			throw new ObjyRuntimeException("Invalid use, iterator was closed by a commit/abort transaction");

		this.connection.ooCollectionIteratorX_remove(this.iterator);
	}

	public void reset() {
		if (iterator == 0)
			throw new ObjyRuntimeException("Invalid use, iterator was closed by a commit/abort transaction");

		this.connection.ooCollectionIteratorX_reset(this.iterator);
	}

	/**
	 * The key check precedes the closed check, so a closed key iterator of a type other than 1
	 * reports UnsupportedOperationException.
	 */
	public void set(Object object) {
		if (this._treeType != 1 && _isKeyIterator)
			throw new UnsupportedOperationException();

		if (iterator == 0)
			throw new ObjyRuntimeException("Invalid use, iterator was closed by a commit/abort transaction");

		this.connection.ooCollectionIteratorX_set(this.iterator, this._coP, object, 
				this._coP.makePersistent(object).connectionId());
	}

	/**
	 * Same rule as the parent's version, using this class's own private checkedPersistor.
	 */
	public boolean target_isPersistent(Persistent object) {
		PooObj persistor = object.getPersistor();

		return (persistor == null ? false : checkedPersistor(persistor).isPersistent());
	}

}
