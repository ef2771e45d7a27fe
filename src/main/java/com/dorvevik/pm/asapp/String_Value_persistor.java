/*
 * Wraps a native string value reached through a connection id and passes reads and writes of its
 * text to the connection. A string that belongs to an owner can be reloaded lazily: activate
 * activates the owner, fetches the string by attribute name and fixed-array index, and registers
 * with the owner. The target field links back to the application object that wraps this persistor.
 * Calls that return a status throw ObjyRuntimeException when the status is not the expected value.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.pm.ASJPersistor;
import com.dorvevik.pm.Access;
import com.dorvevik.pm.SessionPersistor;

public class String_Value_persistor extends ASJPersistor
{
    private Object target = null;
    private ASJPersistor owner = null;
    private String attribName = null;
    /**
     * Fixed-array position passed alongside attribName whenever activate fetches the handle again.
     * It starts at -1 unless a constructor, a copy or set supplies a value.
     */
    private long fixedArrayAttributeIndex = -1;
    
    /**
     * Wraps a handle that is already open, so the object starts activated. The owner stays null
     * until setOwner is called, and activate needs an owner once the object has been deactivated.
     */
    public String_Value_persistor(SessionPersistor a_session, long a_connectionId, String a_attribName, long a_fixedArrayAttributeIndex)
    {
        session(a_session);
        connectionId(a_connectionId);
        attribName = a_attribName;
        fixedArrayAttributeIndex = a_fixedArrayAttributeIndex;
        setActivate(true);
    }
    /**
     * Creates a standalone native string value with no owner; it wraps a live handle,
     * so it starts activated.
     */
    public String_Value_persistor(Object a_target)
    {
        target = a_target;
        session((SessionPersistor)(Access.session_getCurrent().persistor()));
        long connectionID = connection().String_Value_create();
        connectionId ( connectionID );
        setActivate(true);
    }
    /**
     * Activates param so its id is valid, then creates a native copy on the current session's
     * connection. The copy takes param's owner, index and attribute name, and param's owner must
     * not be null because the copy registers with it.
     */
    public String_Value_persistor(Object a_target, String_Value_persistor param)
    {
        target = a_target;
        param.activate();
        session((SessionPersistor)(Access.session_getCurrent().persistor()));
        long connectionID = connection().String_Value_create(param.connectionId());
        connectionId ( connectionID );
        setActivate(true);
        owner = param.owner;
        fixedArrayAttributeIndex = param.fixedArrayAttributeIndex;
        attribName = param.attribName;
        owner.addToAttributeList(this);
    }
    public void set(String_Value_persistor rhs)
    {
        rhs.activate();
        activate();
        // The connection must return this object's own id. Only after that check are the owner,
        // index and name copied from rhs and this object registered with that owner.
        long status = connection().String_Value_set(connectionId(), rhs.connectionId());
        if (status != connectionId())
            throw new ObjyRuntimeException("String_Value.set() failed.");
        owner = rhs.owner;
        fixedArrayAttributeIndex = rhs.fixedArrayAttributeIndex;
        attribName = rhs.attribName;
        owner.addToAttributeList(this);
    }

    public void update()
    {
        activate();
        long status = connection().String_Value_update(connectionId());
        // Any status other than 1 is reported as a failed update.
        if (status != 1)
            throw new ObjyRuntimeException("String_Value.update() failed.");
    }
    
    //virtual functions
    public int type()
    {
        activate();
        return connection().String_Value_type(connectionId());
    }
    public String getVString()
    {
        activate();
        return connection().String_Value_getVString(connectionId());
    }
    public String getUTF8String()
    {
        activate();
        return connection().String_Value_getUTF8String(connectionId());
    }
    public void setVString(String s)
    {
        activate();
        connection().String_Value_setVString(connectionId(), s);
    }
    public void setUTF8String(String s)
    {
        activate();
        connection().String_Value_setUTF8String(connectionId(), s);
    }
    public Object getTarget()
    {
        return target;
    }
    public void setTarget(Object a_target)
    {
        target = a_target;
    }
    public void setOwner(ASJPersistor a_owner)
    {
        owner = a_owner;
    }
    public void activate()
    {
        // An activated instance returns at once. Otherwise the owner's connection id, the
        // attribute name and the fixed-array index together locate the string on the connection.
        if (isActivated())
            return;
        //get class object
        owner.activate();
        //get the persistor
        long status = connection().Class_Object_nget_string(owner.connectionId(), attribName, fixedArrayAttributeIndex);
        connectionId(status);
        owner.addToAttributeList(this);
        setActivate(true);
    }
    public void deactivate()
    {
        if (!isActivated())
            return;
        // If the session has ended, asjJoin supplies a session again before the native string is
        // destroyed.
        if (session().isTerminated())
            session(SessionPersistor.asjJoin());
        connection().String_Value_destruct(connectionId());
        setActivate(false);
    }
    
}
