/*
 * Wraps a native relationship value that lives behind a connection and is named by a long
 * connection id, and passes each operation to the matching connection call. An instance either
 * starts activated from a known id or is resolved lazily. In that case activate first activates
 * the owning class-object persistor, then asks the connection for the named relationship attribute
 * on it, stores the returned id and registers itself in the owner's attribute list. Mutating calls
 * check the returned status and throw ObjyRuntimeException on a mismatch. deactivate destroys the
 * native handle and clears the activation flag, so the next call resolves it again.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.as.app.Class_Object;
import com.dorvevik.as.app.d_Class;
import com.dorvevik.as.app.d_Module;
import com.dorvevik.as.app.d_Relationship;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.ooId;
import com.dorvevik.pm.ASJRelationshipObjectItr;
import com.dorvevik.pm.Access;
import com.dorvevik.pm.SessionPersistor;

public class Relationship_Object_persistor extends Persistent_Data_Object_persistor
{
    /**
     * Class-object persistor that holds this relationship. activate, contained_in and set all
     * dereference it, so it must be supplied by setOwner, the copy constructor or set before any
     * of them runs.
     */
    private Class_Object_persistor owner = null;
    /**
     * Attribute name that activate passes to the connection to fetch this relationship again from
     * the owner.
     */
    private String attribName = null;
    
    /**
     * Wraps a handle that is already open, so the object starts activated. The owner stays null
     * until setOwner is called, which must happen before the object is deactivated and activated
     * again.
     */
    public Relationship_Object_persistor(SessionPersistor a_session, long a_connectionId, String a_attribName)
    {
        super(a_session, a_connectionId);
        attribName = a_attribName;
        setActivate(true);
    }
    /**
     * Copy constructor. param is activated first so its id is live, and then a new native
     * relationship is created from it on the current session's connection. The copy shares param's
     * owner and attribute name and registers with that owner.
     */
    public Relationship_Object_persistor(Object a_target, Relationship_Object_persistor param)
    {
        super(a_target);
        param.activate();
        session((SessionPersistor) (Access.session_getCurrent().persistor()));
        long connectionID = connection().Relationship_Object_create( param.connectionId() );
        connectionId ( connectionID );
        setActivate(true);
        owner = param.owner;
        attribName = param.attribName;
        owner.addToAttributeList(this);
    }
    
    /**
     * Success means the connection returns this object's own id; for example, assigning into id 42
     * must return 42, and any other value throws. Only after that check does this object take
     * rhs's owner and attribute name and register with the owner.
     */
    public void set(Relationship_Object_persistor rhs)
    {
    	rhs.activate();
        activate();
        long status = connection().Relationship_Object_set(connectionId(), rhs.connectionId());
        if (status != connectionId())
            throw new ObjyRuntimeException("Relationship_Object.set() failed.");
    	
        owner = rhs.owner;
        attribName = rhs.attribName;
        owner.addToAttributeList(this);
    }
    
    // virtual methods
    public void add (ooId a_relationship)
    {
        activate();
        long status = connection().Relationship_Object_add(connectionId(), (com.dorvevik.pm.ooId)a_relationship);
        if (status != 1)
            throw new ObjyRuntimeException("Relationship_Object.add() failed.");
    }
    public void clear()
    {
        activate();
        long status = connection().Relationship_Object_clear(connectionId());
        if (status != 1)
            throw new ObjyRuntimeException("Relationship_Object.clear() failed.");
    }
    public Class_Object contained_in()
    {
        activate();
        // Calling activate first ensures the owner has been resolved; the owner's target is then
        // cast to Class_Object.
        return (Class_Object) owner.getTarget();
    }
    public boolean exists()
    {
        activate();
        return connection().Relationship_Object_exists(connectionId());
    }
    public void form(ooId a_relationship)
    {
        activate();
        long status = connection().Relationship_Object_form(connectionId(), (com.dorvevik.pm.ooId)a_relationship);
        if (status != 1)
            throw new ObjyRuntimeException("Relationship_Object.form() failed.");
    }
    public Class_Object get_class_obj()
    {
        activate();
        long classId = connection().Relationship_Object_get_class_obj(connectionId());
        // A zero id means there is no class object, and the method returns null. Otherwise it
        // builds a new persistor and Class_Object, links them through setTarget and adds the
        // persistor to the session's pool.
        if (classId == 0)
            return null;
        Class_Object_persistor persistor = new Class_Object_persistor(session(), classId);
        Class_Object classObj = new Class_Object(persistor);
        persistor.setTarget(classObj);
        session().addToAsjPool(persistor);
        return classObj;
    }
    public com.dorvevik.db.app.Iterator get_iterator()
    {
        activate();
        ASJRelationshipObjectItr itr = new ASJRelationshipObjectItr(this);
        return new com.dorvevik.db.app.Iterator(itr);
    }
    public com.dorvevik.pm.ooId get_ooId()
    {
        // The connection fills this ooId in place; its return value is not used.
        com.dorvevik.pm.ooId ooid = new com.dorvevik.pm.ooId();
        activate();
        connection().Relationship_Object_get_ooId(connectionId(), ooid);
        return ooid;
    }
    public boolean includes(ooId a_relationship)
    {
        activate();
        return connection().Relationship_Object_includes(connectionId(), (com.dorvevik.pm.ooId)a_relationship);
    }
    public d_Class other_class()
    {
        try
        {
            // The session monitor is held across both the native lookup and the meta-object
            // lookup, and finally releases it even when one of them throws.
            session().lockMonitor();
            activate();
            long otherClassId = connection().Relationship_Object_other_class(connectionId());
            if (otherClassId == 0)
                return null;
            // The id is resolved through the top-level module's session, not through this object's
            // own session.
            d_Class_persistor persistor = (d_Class_persistor)(d_Module.top_level().getPersistor().session().provide_d_Meta_Object(otherClassId));
            return (d_Class)persistor.getTarget();
        }
        finally
        {
            session().unlockMonitor();
        }
    }
    public d_Relationship relationship()
    {
        try
        {
            session().lockMonitor();
            activate();
            long relshipId = connection().Relationship_Object_relationship(connectionId());
            if (relshipId == 0)
                return null;
            // The same resolution as in other_class, here producing a d_Relationship.
            d_Relationship_persistor persistor = (d_Relationship_persistor)(d_Module.top_level().getPersistor().session().provide_d_Meta_Object(relshipId));
            return (d_Relationship)persistor.getTarget();
        }
        finally
        {
            session().unlockMonitor();
        }
    }
    public void remove (ooId a_relationship, long direction)
    {
        activate();
        // direction is passed to the connection unchanged, and a status of 1 means success.
        long status = connection().Relationship_Object_remove(connectionId(), (com.dorvevik.pm.ooId)a_relationship, direction);
        if (status != 1)
            throw new ObjyRuntimeException("Relationship_Object.remove() failed.");
    }
    public int capacity()
    {
        activate();
        return connection().Relationship_Object_capacity(connectionId());
    }
    public int size()
    {
        activate();
        return connection().Relationship_Object_size(connectionId());
    }
    public void setCapacity(int new_capacity)
    {
        activate();
        long status = connection().Relationship_Object_setCapacity(connectionId(), new_capacity);
        if (status != 1)
            throw new ObjyRuntimeException("Relationship_Object.setCapacity() failed.");
    }
    public void setOwner(Class_Object_persistor a_owner)
    {
        owner = a_owner;
    }
    public void activate()
    {
        // An activated instance returns at once. Otherwise the owner is activated first, because
        // its connection id is the key used to fetch this relationship by attribute name.
        if (isActivated())
            return;
        //get class object
        owner.activate();
        //get the persistor
        long status = connection().Class_Object_nget_relationship(owner.connectionId(), attribName);
        connectionId(status);
        owner.addToAttributeList(this);
        setActivate(true);
    }
    public void deactivate()
    {
        if (!isActivated())
            return;
        // If the session has ended, a session from SessionPersistor.asjJoin replaces it, so the
        // destruct call still has a connection to run on.
        if (session().isTerminated())
            session(SessionPersistor.asjJoin());
        connection().Relationship_Object_destruct(connectionId());
        setActivate(false);
    }
    
}
