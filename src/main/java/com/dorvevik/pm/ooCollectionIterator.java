/*
 * Wraps a native collection iterator, known by a long handle from the session's ExternalInterface,
 * so Java code can walk a scalable collection. The constructor picks which native iterator to open
 * from the kind code and registers the wrapper with the session. Each navigating method then
 * forwards the handle to the connection and turns a returned connection id into an application
 * object through session.provideObjOrCont, with id 0 mapped to null. close zeroes the handle,
 * after which the navigating methods throw ObjyRuntimeException, and finalize closes a still-open
 * handle inside the current thread's session.
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjectIsDeadException;
import com.dorvevik.db.ObjectNotPersistentException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.iapp.PooObj;
import com.dorvevik.db.util.ooBTree;
import com.dorvevik.db.util.ooCollection;

/*
 * Iterator over a scalable collection, backed by a native iterator.
 * 
 * @see com.dorvevik.db.util.ooCollection
 */
public class ooCollectionIterator implements com.dorvevik.db.util.ooCollectionIterator {
	protected SessionPersistor session;
	protected ExternalInterface connection;	// communication object of the session
	/**
	 * Native handle; 0 means never opened or already closed, and each navigating method checks it
	 * before any native call.
	 */
	protected long iterator;		// connectionid of the iterator
	/**
	 * Persistor of the iterated collection; supplies the connection id at open time and the
	 * comparator and makePersistent used by goTo, moveCurrentTo and set.
	 */
	protected ooScalableCollectionsPersistor _coP;
	/**
	 * Chooses the native iterator: 1 values, 2 HashMap keys, 3 HashMap values, 0 and 4 the plain
	 * iterator; goTo also treats 1 and 3 as value lookups.
	 */
	private int _kind = 0;	// kind of iterator

    /**
     * Leaves every field unset so a subclass such as ooCollectionIteratorX can open its own native
     * handle and register itself.
     */
    protected ooCollectionIterator() {
    }

    public ooCollectionIterator(
        ExternalInterface connection,
        SessionPersistor sessionP,
    	ooScalableCollectionsPersistor coP,
    	int kind) {
        this.connection = connection;
        this.session = sessionP;
        this._coP = coP;
        this._kind = kind;

        switch (this._kind) {
        case 1:
            this.iterator = connection.ooScalableCollectionsPersistor_valueIterator(coP.connectionId());
            break;
        case 2:	// HashMap keys
        	this.iterator = connection.ooHashMapPersistor_keyIterator(coP.connectionId());
        	break;
        case 3:	// HashMap values
        	this.iterator = connection.ooHashMapPersistor_valueIterator(coP.connectionId());
        	break;
        case 0:
        case 4:
            this.iterator = connection.ooScalableCollectionsPersistor_iterator(coP.connectionId());
            break;
        default:
            // unknown kind: no native iterator is created
            break;
        }
        // Registration happens even for an unknown kind, whose handle stays 0 so every navigating
        // call on it throws.
        this.session.addIterator(this);
    }

    /**
     * Insertion through the iterator is not offered; add, collection, currentIndex and goToLast
     * here all throw UnsupportedOperationException.
     */
    public void add(Object object) {
        throw new UnsupportedOperationException();
    }

    /**
     * Rejects a null persistor with ObjectNotPersistentException and a dead one with
     * ObjectIsDeadException, otherwise returns it unchanged so the caller can chain on it.
     */
    private PooObj checkedPersistor( PooObj persistor ) {
        if ( persistor == null )
            throw new ObjectNotPersistentException("Attempted persistent operation on transient object");
        if ( persistor.isDead() )
            throw new ObjectIsDeadException("Attempted persistent operation on dead object");
        return persistor;
    }

    /**
     * Idempotent: the native finalize runs only while the handle is nonzero and the handle is
     * zeroed either way, so a second call or a later finalize does nothing.
     */
    public void close() {
        if ( iterator != 0 ) {
            this.connection.ooCollectionIterator_finalize(this.iterator);
        }
        this.iterator = 0;
    }

    public ooCollection collection() {
    	throw new UnsupportedOperationException();
    }
    
    public Object current() {
        if ( iterator == 0 )
            throw new ObjyRuntimeException("Invalid use, iterator was closed by a commit/abort transaction");
        
        long connId = this.connection.ooCollectionIterator_current( iterator );

        // A connection id of 0 means there is no element; any other id is resolved by the session
        // to its persistor and unwrapped with getTarget.
        if ( connId == 0 )
            return null;
        return this.session.provideObjOrCont(connId).getTarget();
    }

    public int currentIndex() {
    	throw new UnsupportedOperationException();
    }

    /**
     * Same as current, but asks the native side for the value paired with the current position.
     */
    public Object currentValue() {
        if ( iterator == 0 )
            throw new ObjyRuntimeException("Invalid use, iterator was closed by a commit/abort transaction");
        
        long connId = this.connection.ooCollectionIterator_currentValue( iterator );

        if ( connId == 0 )
            return null;
        return this.session.provideObjOrCont(connId).getTarget();
    }

    /**
     * Closing needs the session joined, so close is wrapped in join(false) and leave(false) on the
     * session returned by mySession rather than the stored field.
     */
    protected void finalize()
        throws Throwable {
        if ( iterator != 0 ) {
            // may be in a different thread context
            SessionPersistor session = SessionPersistor.mySession();
            session.join(false);
            close();
            session.leave(false);
        }
    }

    /**
     * Positions at the given index and returns the element there, or null when the native side
     * returns id 0.
     */
    public Object goToIndex( int index ) {
        if ( iterator == 0 )
            throw new ObjyRuntimeException("Invalid use, iterator was closed by a commit/abort transaction");

        long connId = this.connection.ooCollectionIterator_at(iterator, index);

        if ( connId == 0 )
            return null;
        return this.session.provideObjOrCont(connId).getTarget();
    }

    public boolean goTo( Object object ) {
        if ( iterator == 0 )
            throw new ObjyRuntimeException("Invalid use, iterator was closed by a commit/abort transaction");

        // Lookup by connection id when the collection has no comparator or the iterator walks
        // values (kinds 1 and 3); otherwise the object is searched by comparator, by tree search
        // for an ooBTree target and by hash search for any other target.
        if (this._coP._comparator == null || this._kind == 1 || this._kind == 3) {
        	if (object == null && (this._kind == 1 || this._kind == 3)) {
        		// value iterators look up a null value by connection id 0
        		return this.connection.ooCollectionIterator_goTo(this.iterator, 0L);
        	}
        	// An object without a persistor, or one not persistent, yields false with no native
        	// call; a dead one throws from checkedPersistor; only a persistent object is looked up
        	// by its connection id.
        	return (target_isPersistent( (Persistent) object ) && this.connection.ooCollectionIterator_goTo(
        		this.iterator, this._coP.makePersistent(object).connectionId())) ;
        	
        } else if (this._coP.getTarget() instanceof ooBTree) {
        	return this.connection.ooTreeIterator_goTo(this.iterator, this._coP, object);

        } else {
        	// Passes the comparator's hash of the object together with the object and collection
        	// persistor to the native hash search.
        	return this.connection.ooHashIterator_goTo(this.iterator, this._coP._comparator.hash(object), this._coP, object);
        }

    }

    public Object goToLast() {
    	throw new UnsupportedOperationException();
    }

    public boolean hasNext() {
        if ( iterator == 0 )
            throw new ObjyRuntimeException("Invalid use, iterator was closed by a commit/abort transaction");

        return this.connection.ooCollectionIterator_hasNext(this.iterator);
    }

    public boolean hasPrevious() {
        if ( iterator == 0 )
            throw new ObjyRuntimeException("Invalid use, iterator was closed by a commit/abort transaction");

        return this.connection.ooCollectionIterator_hasPrevious(this.iterator);
    }

    /**
     * The object goes through makePersistent first so it has a connection id to hand to the native
     * move.
     */
    public void moveCurrentTo( Object object ) {
        if ( iterator == 0 )
            throw new ObjyRuntimeException("Invalid use, iterator was closed by a commit/abort transaction");

        this.connection.ooCollectionIterator_moveCurrentTo(this.iterator, this._coP.makePersistent(object).connectionId());
    }

    public Object next() {
        if ( iterator == 0 )
            throw new ObjyRuntimeException("Invalid use, iterator was closed by a commit/abort transaction");

        long connId = this.connection.ooCollectionIterator_next(this.iterator);

        if ( connId == 0 )
            return null;
        return this.session.provideObjOrCont(connId).getTarget();
    }

    public int nextIndex() {
        if ( iterator == 0 )
            throw new ObjyRuntimeException("Invalid use, iterator was closed by a commit/abort transaction");

        return this.connection.ooCollectionIterator_nextIndex(this.iterator);
    }

    public Object previous() {
        if ( iterator == 0 )
            throw new ObjyRuntimeException("Invalid use, iterator was closed by a commit/abort transaction");

        // Holds a connection id like the other navigation results; 0 at the start of the
        // collection maps to null.
        long voidAddr = this.connection.ooCollectionIterator_previous(this.iterator);

        if ( voidAddr == 0 )
            return null;
        return this.session.provideObjOrCont(voidAddr).getTarget();
    }

    public int previousIndex() {
        if ( iterator == 0 )
            throw new ObjyRuntimeException("Invalid use, iterator was closed by a commit/abort transaction");

        return this.connection.ooCollectionIterator_previousIndex(this.iterator);
    }

    /**
     * Removes the element at the current native position.
     */
    public void remove() {
        if ( iterator == 0 )
            throw new ObjyRuntimeException("Invalid use, iterator was closed by a commit/abort transaction");

        this.connection.ooCollectionIterator_remove(this.iterator);
    }

    /**
     * Returns the native iterator to its starting position.
     */
    public void reset() {
        if ( iterator == 0 )
            throw new ObjyRuntimeException("Invalid use, iterator was closed by a commit/abort transaction");

        this.connection.ooCollectionIterator_reset(this.iterator);
    }

    /**
     * Replaces the element at the current position; the object is made persistent first to obtain
     * its connection id.
     */
    public void set( Object object ) {
        if ( iterator == 0 )
            throw new ObjyRuntimeException("Invalid use, iterator was closed by a commit/abort transaction");

        this.connection.ooCollectionIterator_set(this.iterator, this._coP.makePersistent(object).connectionId());
    }

    /**
     * False when the object has no persistor; otherwise a dead persistor throws and isPersistent
     * is returned. The argument must be non-null since getPersistor is called on it.
     */
    public boolean target_isPersistent( Persistent object ) {
    	PooObj persistor = object.getPersistor();
    	
        return ( persistor == null ? false : checkedPersistor(persistor).isPersistent() );
    }

}
