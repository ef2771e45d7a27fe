/*
 * Wraps a native variable-length array attribute of a class object and passes element reads,
 * writes, extension and resizing to the connection. Like the other attribute persistors, it can be
 * resolved lazily: activate activates the owner, fetches the array by attribute name and
 * fixed-array index, and registers with the owner. The array in turn keeps its own list of element
 * persistors created for embedded elements. deactivate deactivates each of them before destroying
 * the native array, so the elements are released before their container. Calls that return a
 * status throw ObjyRuntimeException on a mismatch.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.as.app.Class_Object;
import com.dorvevik.as.app.Numeric_Value;
import com.dorvevik.as.app.d_Module;
import com.dorvevik.as.app.d_Type;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.ooId;
import com.dorvevik.pm.ASJPersistor;
import com.dorvevik.pm.Access;
import com.dorvevik.pm.SessionPersistor;

import java.util.ArrayList;
import java.util.List;

public class VArray_Object_persistor extends Collection_Object_persistor
{
    private Class_Object_persistor owner = null;
    private long fixedArrayAttributeIndex = -1;
    private String attribName = null;
    
    /**
     * Persistors for elements obtained from this array, such as embedded class objects from
     * get_class_obj. deactivate deactivates them and then clears the list.
     */
    private List<ASJPersistor> elementList = null;
    
    private List<ASJPersistor> getElementList()
    {
        // The list is created on first use, so an array that never hands out an element never
        // allocates it.
        if (null == elementList) elementList = new ArrayList<ASJPersistor>();
        return elementList;
    }
    public void addToAttributeList(ASJPersistor obj)
    {
        getElementList().add(obj);
    }
    
    /**
     * Wraps a handle that is already open, so the object starts activated. The owner must be set
     * through setOwner before activate can resolve the array again.
     */
    public VArray_Object_persistor(SessionPersistor a_session, long a_connectionId, String a_attribName, long a_fixedArrayAttributeIndex)
    {
        super(a_session, a_connectionId);
        attribName = a_attribName;
        fixedArrayAttributeIndex = a_fixedArrayAttributeIndex;
        setActivate(true);
    }
    public VArray_Object_persistor(Object a_target, VArray_Object_persistor param)
    {
        super(a_target);
        // param is activated so its id is valid for the native copy. The copy takes param's owner,
        // index and name, and then registers with that owner.
        param.activate();
        session((SessionPersistor) (Access.session_getCurrent().persistor()));
        long connectionID = connection().VArray_Object_create( param.connectionId() );
        connectionId( connectionID );
        owner = param.owner;
        fixedArrayAttributeIndex = param.fixedArrayAttributeIndex;
        attribName = param.attribName;
        owner.addToAttributeList(this);
        setActivate(true);
    }
    public void set(VArray_Object_persistor rhs)
    {
        rhs.activate();
        activate();
        long status = connection().VArray_Object_set(connectionId(), rhs.connectionId());
        // Success means the connection returns this object's own id. After that check, this object
        // takes rhs's owner, index and name.
        if (status != connectionId())
            throw new ObjyRuntimeException("VArray_Object.set() failed.");
        owner = rhs.owner;
        fixedArrayAttributeIndex = rhs.fixedArrayAttributeIndex;
        attribName = rhs.attribName;
        owner.addToAttributeList(this);
    }
    public Class_Object contained_in()
    {
        activate();
        return (Class_Object) owner.getTarget();
    }
    public void extend(Numeric_Value_persistor element)
    {
        activate();
        long status = connection().VArray_Object_extend(connectionId(), element);
        if (status != 1)
            throw new ObjyRuntimeException("VArray_Object.extend() failed.");
    }
    public void extend(ooId element)
    {
    	// A null argument is replaced by an ooId built from five zero arguments, so the connection
    	// is never passed null.
    	if(element == null)
    		element = new com.dorvevik.pm.ooId(0,0,0,0,0);
    	
        activate();
        long status = connection().VArray_Object_extend(connectionId(), (com.dorvevik.pm.ooId)element);
        if (status != 1)
            throw new ObjyRuntimeException("VArray_Object.extend() failed.");
    }
    public Numeric_Value get_numeric_value(long index)
    {
        Numeric_Value_persistor persistor = new Numeric_Value_persistor();
        activate();
        // The connection fills the pre-built persistor and returns false when no value is
        // available; in that case the method returns null without wrapping anything.
        boolean result = connection().VArray_Object_get_numeric_value(connectionId(), index, persistor);
        if (result == false)
            return null;
        Numeric_Value numericVal = new Numeric_Value(persistor);
        persistor.setTarget(numericVal);
        return numericVal;
    }
    public Class_Object get_class_obj(long index)
    {
        activate();
        long classId = connection().VArray_Object_get_class_obj(connectionId(), index);
        if (classId == 0)
            return null;
        Class_Object_persistor persistor = new Class_Object_persistor(session(), classId);
        // A value element, meaning one whose type is not a reference type, is tied to this array.
        // It is marked as embedded at this index and added to the element list so that deactivate
        // releases it along with the array. A reference element is instead added to the session's
        // pool.
        if (!persistor.type_of().is_ref_type())
        {
	        //set index
	        persistor.setOwner(this);
	        persistor.setEmbedded( true );
	        persistor.setEmbeddedAttributeIndex(index);
	        addToAttributeList(persistor);
        }
        else
            session().addToAsjPool(persistor);
        Class_Object classObj = new Class_Object(persistor);
        persistor.setTarget(classObj);
        return classObj;
    }
    public com.dorvevik.pm.ooId get_ooId(long index)
    {
        com.dorvevik.pm.ooId ooId = new com.dorvevik.pm.ooId();
        activate();
        // The ooId is filled in place by the connection, and the return value is ignored.
        connection().VArray_Object_get_ooId(connectionId(), index, ooId);
        return ooId;
    }
    public boolean is_empty()
    {
        activate();
        return connection().VArray_Object_is_empty(connectionId());
    }
    public void replace_element_at(Numeric_Value_persistor e, long index)
    {
        activate();
        connection().VArray_Object_replace_element_at(connectionId(), index, e);
    }
    public void resize(long new_count)
    {
        activate();
        long status = connection().VArray_Object_resize(connectionId(), new_count);
        if (status != 1)
            throw new ObjyRuntimeException("VArray_Object.resize() failed.");
    }
    public void set_numeric_value(long index, Numeric_Value_persistor value)
    {
        activate();
        // Any status other than 1 throws. The message names set, not set_numeric_value.
        long status  = connection().VArray_Object_set_numeric_value(connectionId(), index, value);
        if (status != 1)
            throw new ObjyRuntimeException("VArray_Object.set() failed.");
    }
    public void set_ooId ( long index, ooId a_ooId )
    {
    	// Null is replaced by a zero-filled ooId, in the same way as in extend.
    	if(a_ooId == null)
    		a_ooId = new com.dorvevik.pm.ooId(0,0,0,0,0);

    	activate();
        long status  = connection().VArray_Object_set_ooId(connectionId(), index, (com.dorvevik.pm.ooId) a_ooId);
        if (status != 1)
            throw new ObjyRuntimeException("VArray_Object.set_ooId() failed.");
    }
    public void setOwner(Class_Object_persistor a_owner)
    {
        owner = a_owner;
    }
    public long size()
    {
        activate();
        return connection().VArray_Object_size(connectionId());
    }
    public d_Type type_of()
    {
        try
        {
            // The monitor is held across the native lookup and the meta-object resolution through
            // the top-level module's session, and finally releases it on every path.
            session().lockMonitor();
            activate();
            long typeId = connection().VArray_Object_type_of(connectionId());
            if (typeId == 0)
                return null;
            d_Type_persistor persistor = (d_Type_persistor)(d_Module.top_level().getPersistor().session().provide_d_Meta_Object(typeId));
            return (d_Type)persistor.getTarget();
        }
        finally
        {
            session().unlockMonitor();
        }
    }
    public void update()
    {
        activate();
        long status = connection().VArray_Object_update(connectionId());
        if (status != 1)
            throw new ObjyRuntimeException("VArray_Object.update() failed.");
    }
    public void activate()
    {
        // An activated instance returns at once. Otherwise the owner is activated first, because
        // its connection id, with the attribute name and fixed-array index, locates the array.
        if (isActivated())
            return;
        //get class object
        owner.activate();
        //get the persistor
        long status = connection().Class_Object_nget_varray(owner.connectionId(), attribName, fixedArrayAttributeIndex);
        connectionId(status);
        owner.addToAttributeList(this);
        setActivate(true);
    }
    public void deactivate()
    {
        if (!isActivated())
            return;
        if (session().isTerminated())
            session(SessionPersistor.asjJoin());
        // Element persistors are deactivated before the array's own native handle is destroyed.
        // Iterating with getElementList also ensures that the list exists before clear is called.
        for (com.dorvevik.pm.ASJPersistor aObject : getElementList())
        {
            aObject.deactivate();
        }
        elementList.clear();
        connection().VArray_Object_destruct(connectionId());
        setActivate(false);
    }
    
}
