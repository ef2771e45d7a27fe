/*
 * Connects d_Module calls to the Connection. Each instance method passes this object's
 * connectionId to a matching d_Module_* call on connection() and turns the result into Java
 * objects. Lookups get back a long id: 0 yields null, and any other value goes through
 * session().provide_d_Meta_Object to a persistor whose getTarget() is returned, all under the
 * session monitor. Iterator methods wrap a nonzero id in an iterator persistor linked both ways to
 * its iterator. Static top_level and add_module, and the two activation methods, run their own
 * transaction and then hand the thread back to the session it had before.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.as.app.Namespace;
import com.dorvevik.as.app.Namespace_Iterator;
import com.dorvevik.as.app.Proposed_Class;
import com.dorvevik.as.app.d_Class;
import com.dorvevik.as.app.d_Meta_Object;
import com.dorvevik.as.app.d_Module;
import com.dorvevik.as.app.d_Type;
import com.dorvevik.as.app.meta_object_Iterator;
import com.dorvevik.as.app.module_Iterator;
import com.dorvevik.as.app.proposed_class_Iterator;
import com.dorvevik.as.app.type_Iterator;
import com.dorvevik.as.asException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.Connection;
import com.dorvevik.db.app.SchemaPolicy;
import com.dorvevik.db.app.Session;
import com.dorvevik.pm.Access;
import com.dorvevik.pm.SessionPersistor;

import java.util.HashMap;
import java.util.Iterator;

public class d_Module_persistor extends d_Meta_Object_persistor {
    private static final String jasGlue = "oojas";
    /**
     * Shared by all threads and keyed by Connection. top_level reads and fills it under the class
     * lock, and removeTopLevel drops an entry so the next top_level call for that connection looks
     * the module up again.
     */
    private static HashMap<Connection, d_Module_persistor> topLevelModules = new HashMap<Connection, d_Module_persistor>();

    public d_Module_persistor(SessionPersistor sessionPersistor, long connectionId) {
        super(sessionPersistor, connectionId);
    }

    /**
     * Returns the top-level module for the thread's current connection, taking it from
     * topLevelModules when it is there. On a miss it opens a fresh Session, looks the module up
     * for user_id, commits and registers that session. It caches the persistor only when it is not
     * null, so a null result is looked up again on the next call.
     */
    public static synchronized d_Module top_level(long user_id) {
        Connection cur_fd = Access.connection_getCurrent();
        // Without a current connection there is no cache key, so the call fails at once.
        if (cur_fd == null) {

            throw new ObjyRuntimeException("There is no current Connection. d_Module.top_level() failed. ");
        }
        // the top-level module is cached per connection
        d_Module_persistor hpp = topLevelModules.get(cur_fd);
        if (hpp == null) {
            // Read before the new Session is created so the finally block can join it back.
            Session s_existing = Session.getCurrent();
            // The lookup runs in a new Session of its own rather than in s_existing.
            SessionPersistor retried_session = (SessionPersistor) new Session().persistor();
            retried_session.begin();
            try {
                hpp = (d_Module_persistor) retried_session.provide_d_Meta_Object(retried_session.connection()
                        .d_Module_top_level(user_id));

                retried_session.commit();
                // Registered only after a successful commit; if the lookup throws, this line is
                // skipped.
                SessionPersistor.registerASJSession(retried_session);
            } finally {
                // A failed lookup is aborted before the thread is handed back.
                if (retried_session.isOpen())
                    retried_session.abort();
                // If the thread had no session before, the new one is left; otherwise the earlier
                // session is joined again.
                if (s_existing == null)
                    retried_session.leave();
                else
                    s_existing.join();
            }
            if (hpp != null) {
                topLevelModules.put(cur_fd, hpp);
            }
        }
        // The cache holds persistors, so the d_Module is fetched with getTarget on every call,
        // including cache hits.
        return hpp == null ? null : (d_Module) hpp.getTarget();
    }

    public static void removeTopLevel(Connection fd) {
        topLevelModules.remove(fd);
    }

    /**
     * Creates module name with id in the session returned by d_Module.session(), inside one
     * transaction. It returns the new d_Module, or null when the connection returns 0. In that
     * case the lookup is skipped but the commit still runs, so the caller gets null with no
     * exception.
     */
    public static d_Module add_module(String name, long id) throws asException {
        d_Module mod = null;

        Session s_existing = Session.getCurrent();
        Session s = d_Module.session();
        SessionPersistor hs = (SessionPersistor) s.persistor();
        // True only between begin and commit; the finally block uses it to decide whether abort is
        // needed.
        boolean open = false;

        try {
            // The monitor is taken before join and begin and is released last, in the innermost
            // finally.
            hs.lockMonitor();
            s.join();
            s.begin();
            open = true;

            long p = hs.connection().d_Module_add_module(name, id);
            if (p != 0) {
                d_Meta_Object_persistor p_dMO = hs.provide_d_Meta_Object(p);

                mod = (d_Module) p_dMO.getTarget();
            }
            // If the add throws, commit is skipped; the transaction is aborted, the monitor is
            // released and the thread is handed back to the earlier session.
            s.commit();
            open = false;

        } finally {
            // The inner try makes sure unlockMonitor and the thread hand-back still run if abort
            // itself throws.
            try {
                if (open) {
                    hs.abort();
                }
            } finally {
                hs.unlockMonitor();

                // Runs whether or not an exception was thrown, since it sits inside the finally block.
                if (s_existing == null) {
                    hs.leave();
                } else {
                    s_existing.join();
                }
            }
        }

        return mod;
    }

    /**
     * Looks up name of the given kind in module_name under the session monitor. A returned 0 gives
     * null; any other value is mapped by provide_d_Meta_Object to its persistor, whose target is
     * returned. The unlock sits in finally so an exception from the connection or from the cast
     * cannot leave the monitor held.
     */
    public d_Meta_Object resolve(String name, int kind, String module_name) {
        d_Meta_Object mObj = null;
        try {
            session().lockMonitor();
            long p = connection().d_Module_resolve(connectionId(), name, kind, module_name);
            if (p != 0) {
                d_Meta_Object_persistor p_dMO = session().provide_d_Meta_Object(p);
                mObj = (d_Meta_Object) p_dMO.getTarget();
            }

        } finally {
            session().unlockMonitor();
        }

        return mObj;
    }

    /**
     * Returns null, not an empty iterator, when the connection returns 0. Otherwise the id is
     * wrapped in a meta_object_Iterator_persistor and the iterator is built around it. setTarget
     * then links the persistor back to that iterator, so both links exist before the iterator is
     * handed out.
     */
    public Iterator defines_begin() {
        long p = connection().d_Module_defines_begin(connectionId());
        if (p == 0) {
            return null;
        }
        meta_object_Iterator_persistor o_rslt = new meta_object_Iterator_persistor(session(), p);
        meta_object_Iterator obj = new meta_object_Iterator(o_rslt);
        o_rslt.setTarget(obj);

        return obj;
    }

    /**
     * Same construction as defines_begin, using the type iterator classes.
     */
    public Iterator defines_types_begin() {
        long p = connection().d_Module_defines_types_begin(connectionId());
        if (p == 0) {
            return null;
        }
        type_Iterator_persistor o_rslt = new type_Iterator_persistor(session(), p);
        type_Iterator obj = new type_Iterator(o_rslt);
        o_rslt.setTarget(obj);
        return obj;
    }

    /**
     * Same construction again, yielding a Namespace_Iterator or null for a 0 result.
     */
    public Iterator namespaces_begin() {
        long p = connection().d_Module_namespaces_begin(connectionId());
        if (p == 0) {
            return null;
        }
        Namespace_Iterator_persistor o_rslt = new Namespace_Iterator_persistor(session(), p);
        Namespace_Iterator obj = new Namespace_Iterator(o_rslt);
        o_rslt.setTarget(obj);
        return obj;
    }

    /**
     * Any nonzero result counts as true, not only 1.
     */
    public boolean is_top_level() {
        int p = connection().d_Module_is_top_level(connectionId());
        if (p == 0) {
            return false;
        }
        return true;
    }

    /**
     * The namespace is passed by its connectionId. A result of 0 becomes ObjyRuntimeException, so
     * a normal return means the connection reported success.
     */
    public void delete_namespace(Namespace_persistor namespace_of_namespace, boolean including_subtree) {
        int p = connection().d_Module_delete_namespace(connectionId(), namespace_of_namespace.connectionId(),
                including_subtree);
        if (p == 0)
            throw new com.dorvevik.db.ObjyRuntimeException("d_Module.delete_namespace() failed.");
    }

    /**
     * Resolves a namespace by its name string and returns null for a 0 result. A target of another
     * type would raise ClassCastException, and the monitor is still released after it.
     */
    public Namespace resolve_namespace(String ns_namval) throws asException {
        Namespace val = null;

        try {
            session().lockMonitor();
            long p = connection().d_Module_resolve_namespace(connectionId(), ns_namval);
            if (p != 0) {
                d_Meta_Object_persistor p_dMO = session().provide_d_Meta_Object(p);
                val = (Namespace) p_dMO.getTarget();
            }
        } finally {
            session().unlockMonitor();
        }

        return val;
    }

    /**
     * Looks the type up by name; the overload below does the same by type number, and both return
     * null for a 0 result.
     */
    public d_Type resolve_type(String mo_name) throws asException {
        d_Type val = null;

        try {
            session().lockMonitor();
            long p = connection().d_Module_resolve_type(connectionId(), mo_name);
            if (p != 0) {
                d_Meta_Object_persistor p_dMO = session().provide_d_Meta_Object(p);

                val = (d_Type) p_dMO.getTarget();
            }
        } finally {
            session().unlockMonitor();
        }

        return val;
    }

    public d_Type resolve_type(long type_number) throws asException {
        d_Type val = null;
        try {
            session().lockMonitor();

            long p = connection().d_Module_resolve_type(connectionId(), type_number);

            if (p != 0) {
                d_Meta_Object_persistor p_dMO = session().provide_d_Meta_Object(p);
                val = (d_Type) p_dMO.getTarget();
            }
        } finally {
            session().unlockMonitor();
        }

        return val;
    }

    /**
     * Like resolve, but narrowed to d_Class; kind and module_name are passed through unchanged.
     */
    public d_Class resolve_class(String mo_name, int kind, String module_name) throws asException {
        d_Class val = null;
        try {
            session().lockMonitor();
            long p = connection().d_Module_resolve_class(connectionId(), mo_name, kind, module_name);

            if (p != 0) {
                d_Meta_Object_persistor p_dMO = session().provide_d_Meta_Object(p);
                val = (d_Class) p_dMO.getTarget();
            }
        } finally {
            session().unlockMonitor();
        }

        return val;
    }

    public d_Class resolve_class(long type_number) throws asException {
        d_Class val = null;
        try {
            session().lockMonitor();
            long p = connection().d_Module_resolve_class(connectionId(), type_number);
            if (p != 0) {
                d_Meta_Object_persistor p_dMO = session().provide_d_Meta_Object(p);
                val = (d_Class) p_dMO.getTarget();
            }
        } finally {
            session().unlockMonitor();
        }

        return val;
    }

    /**
     * Returns null when module_name does not resolve, rather than throwing.
     */
    public d_Module resolve_module(String module_name) throws asException {
        d_Module result = null;
        try {
            session().lockMonitor();
            long p = connection().d_Module_resolve_module(connectionId(), module_name);
            if (p != 0) {
                d_Meta_Object_persistor p_dMO = session().provide_d_Meta_Object(p);
                result = (d_Module) p_dMO.getTarget();
            }
        } finally {
            session().unlockMonitor();
        }

        return result;
    }

    /**
     * Unlike most lookups here, declares no asException.
     */
    public Proposed_Class resolve_proposed_class(String class_name) {
        Proposed_Class result = null;
        try {
            session().lockMonitor();
            long p = connection().d_Module_resolve_proposed_class(connectionId(), class_name);
            if (p != 0) {
                d_Meta_Object_persistor p_dMO = session().provide_d_Meta_Object(p);
                result = (Proposed_Class) p_dMO.getTarget();
            }
        } finally {
            session().unlockMonitor();
        }

        return result;
    }

    /**
     * Creates a proposal from a class name, type number and module name. The overload below takes
     * an existing proposal's persistor and passes only its connectionId.
     */
    public Proposed_Class propose_new_class(String in_class_name, long in_type_number, String in_module_name) {
        Proposed_Class result = null;
        try {
            session().lockMonitor();
            long p = connection().d_Module_propose_new_class(connectionId(), in_class_name, in_type_number,
                    in_module_name);

            if (p != 0) {
                d_Meta_Object_persistor p_dMO = session().provide_d_Meta_Object(p);
                result = (Proposed_Class) p_dMO.getTarget();
            }
        } finally {
            session().unlockMonitor();
        }

        return result;
    }

    public Proposed_Class propose_new_class(Proposed_Class_persistor pcp_persistor) {
        Proposed_Class result = null;
        try {
            session().lockMonitor();
            long p = connection().d_Module_propose_new_class(connectionId(), pcp_persistor.connectionId());

            if (p != 0) {
                d_Meta_Object_persistor p_dMO = session().provide_d_Meta_Object(p);
                result = (Proposed_Class) p_dMO.getTarget();
            }
        } finally {
            session().unlockMonitor();
        }

        return result;
    }

    /**
     * The evolved and versioned proposals take the same arguments and differ only in the
     * connection call they make; both give null for a 0 result.
     */
    public Proposed_Class propose_evolved_class(String name, long class_number, String module_name)
            throws asException {
        Proposed_Class result = null;
        try {
            session().lockMonitor();
            long p = connection().d_Module_propose_evolved_class(connectionId(), name, class_number, module_name);
            if (p != 0) {
                d_Meta_Object_persistor p_dMO = session().provide_d_Meta_Object(p);
                result = (Proposed_Class) p_dMO.getTarget();
            }
        } finally {
            session().unlockMonitor();
        }

        return result;
    }

    public Proposed_Class propose_versioned_class(String name, long class_number, String module_name)
            throws asException {
        Proposed_Class result = null;
        try {
            session().lockMonitor();
            long p = connection().d_Module_propose_versioned_class(connectionId(), name, class_number, module_name);

            if (p != 0) {
                d_Meta_Object_persistor p_dMO = session().provide_d_Meta_Object(p);
                result = (Proposed_Class) p_dMO.getTarget();
            }
        } finally {
            session().unlockMonitor();
        }

        return result;
    }

    /**
     * Same iterator pattern as defines_begin, giving null for a 0 result.
     */
    public Iterator proposed_classes_begin() throws asException {
        long p = connection().d_Module_proposed_classes_begin(connectionId());
        if (p == 0) {
            return null;
        }
        proposed_class_Iterator_persistor o_rslt = new proposed_class_Iterator_persistor(session(), p);
        proposed_class_Iterator obj = new proposed_class_Iterator(o_rslt);
        o_rslt.setTarget(obj);
        return obj;
    }

    public Iterator named_modules_begin() throws asException {
        long p = connection().d_Module_named_modules_begin(connectionId());
        if (p == 0) {
            return null;
        }
        module_Iterator_persistor o_rslt = new module_Iterator_persistor(session(), p);
        module_Iterator obj = new module_Iterator(o_rslt);
        o_rslt.setTarget(obj);
        return obj;
    }

    /**
     * Schema locking reports failure as 0, which becomes ObjyRuntimeException. user_id and ptr64
     * go through unchanged, and unlock_schema takes the same ptr64.
     */
    public void lock_schema(long user_id, long ptr64) throws asException {
        int p = connection().d_Module_lock_schema(connectionId(), user_id, ptr64);
        if (p == 0)
            throw new com.dorvevik.db.ObjyRuntimeException("d_Module.lock_schema() failed.");
    }

    public void unlock_schema(long ptr64) throws asException {
        int p = connection().d_Module_unlock_schema(connectionId(), ptr64);
        if (p == 0)
            throw new com.dorvevik.db.ObjyRuntimeException("d_Module.unlock_schema() failed.");
    }

    /**
     * The schema queries and counters from here to clear_proposals return the connection's value
     * directly, with no monitor and no 0 check.
     */
    public boolean schema_is_locked() {
        return connection().d_Module_schema_is_locked(connectionId());
    }

    public long schema_number() {
        return connection().d_Module_schema_number(connectionId());
    }

    public long next_type_number() throws asException {
        return connection().d_Module_next_type_number(connectionId());
    }

    public long next_assoc_number() throws asException {
        return connection().d_Module_next_assoc_number(connectionId());
    }

    public void clear_proposals() {
        connection().d_Module_clear_proposals(connectionId());
    }

    /**
     * Unlike next_type_number, the setters check the result and throw on 0.
     */
    public void set_next_type_number(long n) throws asException {
        int p = connection().d_Module_set_next_type_number(connectionId(), n);
        if (p == 0)
            throw new com.dorvevik.db.ObjyRuntimeException("d_Module.set_next_type_number() failed.");
    }

    public void set_next_assoc_number(long n) throws asException {
        int p = connection().d_Module_set_next_assoc_number(connectionId(), n);
        if (p == 0)
            throw new com.dorvevik.db.ObjyRuntimeException("d_Module.set_next_assoc_number() failed.");
    }

    /**
     * Both delete_proposal overloads throw on a 0 result; this one passes no module name.
     */
    public void delete_proposal(String proposal_name) {
        int p = connection().d_Module_delete_proposal(connectionId(), proposal_name);
        if (p == 0)
            throw new com.dorvevik.db.ObjyRuntimeException("d_Module.delete_proposal() failed.");
    }

    public void delete_proposal(String proposal_name, String module_name) {
        int p = connection().d_Module_delete_proposal(connectionId(), proposal_name, module_name);
        if (p == 0)
            throw new com.dorvevik.db.ObjyRuntimeException("d_Module.delete_proposal() failed.");
    }

    /**
     * Applies the module's pending proposals in a transaction of its own, holding the session
     * monitor throughout. On success, before commit, user classes are dropped depending on
     * deactivate_user_classes, and change-class permission is switched off in an unlocked schema
     * policy.
     */
    public void activate_proposals(int commit_interval, int population_level, int advice, boolean verbose_logging,
            boolean deactivate_user_classes) throws asException {
        // Records the caller's session, if the thread has one, so restoreSessionThreadRelationships
        // can give the thread back to it afterward.
        setRequestingSession(Session.getCurrent());
        boolean open = false;

        try {
            session().lockMonitor();
            session().join();
            session().begin();
            open = true;

            // deactivate_user_classes is not passed to the connection; it is used only after this
            // call succeeds.
            int p = connection().d_Module_activate_proposals(connectionId(), session(), commit_interval,
                    population_level, advice, verbose_logging);
            // The transaction is aborted before throwing, so a failed activation leaves nothing
            // pending; the thread is still given back in the finally block.
            if (p == 0) {
                session().abort();
                open = false;

                throw new com.dorvevik.db.ObjyRuntimeException("d_Module.activate_proposals() failed.");
            }

            // Read only after the activation call succeeds, so a failed activation leaves the
            // schema policy untouched.
            Connection fd = Connection.current();
            SchemaPolicy sp = fd.getSchemaPolicy();

            if (deactivate_user_classes == false) {
                fd.dropAllUserClasses(false);
            }
            // A locked policy is left as it is. Otherwise change-class permission is turned off
            // only if it is on, so a call where it is already off makes no change.
            if (!sp.isPolicyLocked() && sp.isChangeClassAllowed()) {
                sp.setChangeClassAllowed(false);
            }
            session().commit();
            open = false;

        } finally {
            // open is true here only if an exception escaped between begin and commit; both the
            // abort path and the commit path clear it first.
            endTransactionAndRestore(open);
        }
    }

    /**
     * Same transaction pattern as activate_proposals, but the flag goes to the connection call,
     * and user classes are then dropped on every successful run.
     */
    public long activate_remote_schema_changes(boolean deactivate_user_classes) throws asException {
        // Passed by value to the connection call and returned unchanged, so the method returns 0.
        long admin_user_id = 0L;

        setRequestingSession(Session.getCurrent());
        boolean open = false;

        try {
            session().lockMonitor();
            session().join();
            session().begin();
            open = true;
            int p = connection().d_Module_activate_remote_schema_changes(connectionId(), admin_user_id,
                    deactivate_user_classes);
            if (p == 0) {
                session().abort();
                open = false;

                throw new com.dorvevik.db.ObjyRuntimeException("d_Module.activate_remote_schema_changes() failed.");
            }
            Connection fd = Connection.current();
            SchemaPolicy sp = fd.getSchemaPolicy();

            fd.dropAllUserClasses(false);

            if (!sp.isPolicyLocked() && sp.isChangeClassAllowed()) {
                sp.setChangeClassAllowed(false);
            }
            session().commit();
            open = false;
        } finally {
            endTransactionAndRestore(open);
        }

        return admin_user_id;
    }

    /**
     * Passes the session along with the id. A 0 result becomes ObjyRuntimeException, and there is
     * no monitor or transaction handling here.
     */
    public void sanitize() throws asException {
        int p = connection().d_Module_sanitize(connectionId(), session());
        if (p == 0) {
            throw new com.dorvevik.db.ObjyRuntimeException("d_Module.sanitize() failed.");
        }
    }

}
