package com.dorvevik.pm.asapp;

import com.dorvevik.as.app.Class_Position;
import com.dorvevik.as.app.Namespace;
import com.dorvevik.as.app.attribute_Iterator;
import com.dorvevik.as.app.attribute_plus_inherited_Iterator;
import com.dorvevik.as.app.base_class_plus_inherited_Iterator;
import com.dorvevik.as.app.d_Attribute;
import com.dorvevik.as.app.d_Class;
import com.dorvevik.as.app.d_Meta_Object;
import com.dorvevik.as.app.d_Relationship;
import com.dorvevik.as.app.inheritance_Iterator;
import com.dorvevik.as.app.meta_object_Iterator;
import com.dorvevik.as.app.relationship_Iterator;
import com.dorvevik.as.asException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.Session;
import com.dorvevik.pm.SessionPersistor;
import com.dorvevik.pm.ooId;

import java.util.Iterator;

/**
 * Class metadata handle. Each *_begin method returns null when the native side yields a zero
 * cursor id, otherwise a new iterator whose persistor points back to it through setTarget.
 */
public final class d_Class_persistor extends d_Type_persistor {
    public d_Class_persistor(SessionPersistor s, long connectionId) {
        super(s, connectionId);
    }

    /**
     * Return an iteration that enumerates the inheritance links to the sub classes of this class
     */
    public Iterator sub_class_list_begin() {
        // A zero cursor id means no iterator could be made; callers get null, not an empty
        // iterator.
        long l = connection().d_Class_sub_class_list_begin(connectionId());
        if (l == 0) return null;
        // The persistor is created first so the public iterator can wrap it, then setTarget closes
        // the link from persistor to wrapper.
        inheritance_Iterator_persistor x = new inheritance_Iterator_persistor(session(), l);
        inheritance_Iterator n = new inheritance_Iterator(x);
        x.setTarget(n);
        return n;
    }

    public Iterator base_class_list_begin() {
        long l = connection().d_Class_base_class_list_begin(connectionId());
        if (l == 0) return null;
        inheritance_Iterator_persistor x = new inheritance_Iterator_persistor(session(), l);
        inheritance_Iterator n = new inheritance_Iterator(x);
        x.setTarget(n);
        return n;
    }

    public Iterator defines_attribute_begin() {
        long l = connection().d_Class_defines_attribute_begin(connectionId());
        if (l == 0) return null;
        attribute_Iterator_persistor x = new attribute_Iterator_persistor(session(), l);
        attribute_Iterator n = new attribute_Iterator(x);
        x.setTarget(n);
        return n;
    }

    public Iterator defines_relationship_begin() {
        long l = connection().d_Class_defines_relationship_begin(connectionId());
        if (l == 0) return null;
        relationship_Iterator_persistor x = new relationship_Iterator_persistor(session(), l);
        relationship_Iterator n = new relationship_Iterator(x);
        x.setTarget(n);
        return n;
    }

    public Iterator attributes_plus_inherited_begin() {
        long l = connection().d_Class_attributes_plus_inherited_begin(connectionId());
        if (l == 0) return null;
        attribute_plus_inherited_Iterator_persistor x = new attribute_plus_inherited_Iterator_persistor(session(), l);
        attribute_plus_inherited_Iterator n = new attribute_plus_inherited_Iterator(x);
        x.setTarget(n);
        return n;
    }

    public Iterator base_classes_plus_inherited_begin() {
        long l = connection().d_Class_base_classes_plus_inherited_begin(connectionId());
        if (l == 0) return null;
        base_class_plus_inherited_Iterator_persistor x = new base_class_plus_inherited_Iterator_persistor(session(), l);
        base_class_plus_inherited_Iterator n = new base_class_plus_inherited_Iterator(x);
        x.setTarget(n);
        return n;
    }

    public Iterator defines_begin() {
        long l = connection().d_Class_defines_begin(connectionId());
        if (l == 0) return null;
        meta_object_Iterator_persistor x = new meta_object_Iterator_persistor(session(), l);
        meta_object_Iterator n = new meta_object_Iterator(x);
        x.setTarget(n);
        return n;
    }

    /**
     * Search the class and all base classes for the meta object having the specified name, kind, and namespace.
     * The kind parameter can be zero, any combination of one or more of the following bit value bitwise-ORed together:
     * AS_CLASS, AS_MODULE, AS_NAMESPACE, etc. If the kind is zero, all kinds are included in the search.
     *
     * Namespace can be null. If the namespace is null, all names are included in the search.
     *
     * @param name String
     * @param kind int
     * @param namespace String
     * @return d_Meta_Object
     * @throws asException
     */
    public d_Meta_Object resolve(String name, int kind, String namespace) throws asException {
        try {
            session().lockMonitor();

            // A zero id means nothing matched and null is returned; a nonzero id is mapped to the
            // session's Java object while the monitor is held.
            long l = connection().d_Class_resolve(connectionId(), name, kind, namespace);
            if (l == 0) return null;

            return (d_Meta_Object)session().provide_d_Meta_Object(l).getTarget();
        }
        finally {
            session().unlockMonitor();
        }
    }

    public d_Attribute resolve_attribute(String name) throws asException {
        try {
            session().lockMonitor();
            long l = connection().d_Class_resolve_attribute(connectionId(), name);
            if (l == 0) return null;

            // The cast assumes the session maps an attribute id to a d_Attribute_persistor; any
            // other persistor type throws ClassCastException.
            return (d_Attribute)((d_Attribute_persistor)session().provide_d_Meta_Object(l)).getTarget();
        }
        finally {
            session().unlockMonitor();
        }
    }

    /**
     * Find and return the attribute that is at the specified position.
     * If position is before, after or empty, null is returned.
     *
     * @param position Class_Position_persistor
     * @return d_Attribute
     * @throws asException
     */
    public d_Attribute attribute_at_position(Class_Position_persistor position) throws asException {
        try {
            session().lockMonitor();
            long l = connection().d_Class_attribute_at_position(connectionId(), position.connectionId());
            if (l == 0) return null;

            return (d_Attribute)((d_Attribute_persistor)session().provide_d_Meta_Object(l)).getTarget();
        }
        finally {
            session().unlockMonitor();
        }
    }

    /**
     * Search the set of all attributes and return the one having the specified numeric id.
     *
     * If not found, null is returned.
     *
     * @param id long
     * @return d_Attribute
     * @throws asException
     */
    public d_Attribute attribute_with_id(long id) throws asException {
        try {
            session().lockMonitor();
            long l = connection().d_Class_attribute_with_id(connectionId(), id);
            if (l == 0) return null;
            return (d_Attribute)((d_Attribute_persistor)session().provide_d_Meta_Object(l)).getTarget();
        }
        finally {
            session().unlockMonitor();
        }
    }

    /**
     * Integer overload of attribute_at_position; it passes the position index itself instead of a
     * Class_Position connection id.
     */
    public d_Attribute attribute_at_position(int position) throws asException {
        try {
            session().lockMonitor();
            long l = connection().d_Class_attribute_at_position(connectionId(), position);
            if (l == 0) return null;

            return (d_Attribute)((d_Attribute_persistor)session().provide_d_Meta_Object(l)).getTarget();
        }
        finally {
            session().unlockMonitor();
        }
    }

    public d_Relationship resolve_relationship(String name) throws asException {
        try {
            session().lockMonitor();
            long l = connection().d_Class_resolve_relationship(connectionId(), name);
            if (l == 0) return null;

            return (d_Relationship)((d_Relationship_persistor)session().provide_d_Meta_Object(l)).getTarget();
        }
        finally {
            session().unlockMonitor();
        }
    }

    /**
     * Returns null if there are no more shapes.  Returned shape is expected to be released.
     *
     * @return d_Class
     * @throws asException
     */
    public d_Class next_shape() throws asException {
        try {
            session().lockMonitor();
            // Shape and version walks end when the native call returns zero, so a loop can stop at
            // the first null.
            long l = connection().d_Class_next_shape(connectionId());
            if (l == 0) return null;
            return (d_Class)session().provide_d_Meta_Object(l).getTarget();
        }
        finally {
            session().unlockMonitor();
        }
    }

    /**
     * Returns null if there are no more shapes.  Returned shape is expected to be released.
     *
     * @return d_Class
     * @throws asException
     */
    public d_Class previous_shape() throws asException {
        try {
            session().lockMonitor();
            long l = connection().d_Class_previous_shape(connectionId());
            if (l == 0) return null;
            return (d_Class)session().provide_d_Meta_Object(l).getTarget();
        }
        finally {
            session().unlockMonitor();
        }
    }

    /**
     * Returns null if there are no more shapes.  Returned shape is expected to be released.
     *
     * @return d_Class
     * @throws asException
     */
    public d_Class latest_version() throws asException {
        try {
            session().lockMonitor();
            long l = connection().d_Class_latest_version(connectionId());
            if (l == 0) return null;
            return (d_Class)session().provide_d_Meta_Object(l).getTarget();
        }
        finally {
            session().unlockMonitor();
        }
    }

    /**
     * Zero means the name has no position in this class; otherwise a new Class_Position is wired
     * to its persistor the same way the iterators are.
     */
    public Class_Position position_in_class(String name) {
        long l = connection().d_Class_position_in_class(connectionId(),name);
        if (l == 0) return null;
        Class_Position_persistor x = new Class_Position_persistor(session(),l);
        Class_Position c = new Class_Position(x);
        x.setTarget(c);
        return c;
    }

    public Class_Position position_in_class(d_Attribute_persistor attr) {
        long l = connection().d_Class_position_in_class(connectionId(),attr.connectionId());
        if (l == 0) return null;
        Class_Position_persistor x = new Class_Position_persistor(session(),l);
        Class_Position c = new Class_Position(x);
        x.setTarget(c);
        return c;
    }

    public Namespace defined_in_namespace() throws asException {
        try {
            session().lockMonitor();
            long l = connection().d_Class_defined_in_namespace(connectionId());
            if (l == 0) return null;
            return (Namespace)session().provide_d_Meta_Object(l).getTarget();
        }
        finally {
            session().unlockMonitor();
        }
    }

    public String namespace_name() throws asException {
        return connection().d_Class_namespace_name(connectionId());
    }

    public String raw_class_name() throws asException {
        return connection().d_Class_raw_class_name(connectionId());
    }

    public boolean persistent_capable() {
        return connection().d_Class_persistent_capable(connectionId());
    }

    public boolean has_extent() {
        return connection().d_Class_has_extent(connectionId());
    }

    public boolean is_internal() {
        return connection().d_Class_is_internal(connectionId());
    }

    public boolean is_deleted() {
        return connection().d_Class_is_deleted(connectionId());
    }

    public boolean has_base_class(String name) {
        return connection().d_Class_has_base_class(connectionId(),name);
    }

    public boolean has_public_table() {
        return connection().d_Class_has_public_table(connectionId());
    }

    public boolean root_descent_is_enabled() {
        return connection().d_Class_root_descent_is_enabled(connectionId());
    }

    /**
     * This is the immediate attribute count for this class.
     *
     * @return int
     */
    public int number_of_attributes() {
        return connection().d_Class_number_of_attributes(connectionId());
    }

    public int version_number() {
        return connection().d_Class_version_number(connectionId());
    }

    public long shape_number() {
        return connection().d_Class_shape_number(connectionId());
    }

    public void disable_root_descent() {
        connection().d_Class_disable_root_descent(connectionId());
    }

    public void enable_root_descent() {
        connection().d_Class_enable_root_descent(connectionId());
    }

    /**
     * Needs a transaction of its own: the calling thread's session is recorded, this handle's
     * session is joined and a transaction is begun and committed around the read, then the
     * thread's original session binding is put back.
     */
    public ooId get_static_ooId() {
        com.dorvevik.pm.ooId x = new com.dorvevik.pm.ooId();

        // this is a special case, go into a transaction to retrieve this value
        setRequestingSession(Session.getCurrent());
        boolean open = false;
        try {
            session().lockMonitor();
            session().join();
            session().begin();
            open = true;
            connection().d_Class_get_static_ooId(connectionId(), x);
            session().commit();
            open = false;
        }
        finally {
            // In the finally block, so the thread's session relationships are restored even if
            // begin, the read or commit throws.
            endTransactionAndRestore(open);
        }
        return x;
    }

    public void set_static_ooId(com.dorvevik.db.app.ooId id) {

        // this is a special case, go into a transaction to store this value
        setRequestingSession(Session.getCurrent());
        try {
            session().lockMonitor();
            session().join();
            session().begin();
            // A null id is stored as an all-zero ooId.
            if (id == null) id = new ooId(0,0,0,0,0L);
            int r = connection().d_Class_set_static_ooId(connectionId(), (com.dorvevik.pm.ooId)id);
            // Any result other than 1 counts as failure: the transaction is aborted before
            // throwing, so nothing partial is committed.
            if (r != 1) {
                session().abort();
                throw new ObjyRuntimeException("d_Class.set_static_ooId() failed.");
            }
            session().commit();
        }
        finally {
            session().unlockMonitor();
            restoreSessionThreadRelationships();
        }

    }

}
