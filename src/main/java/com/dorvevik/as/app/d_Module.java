package com.dorvevik.as.app;

import com.dorvevik.db.app.Session;
import com.dorvevik.pm.asapp.Namespace_persistor;
import com.dorvevik.pm.asapp.Proposed_Class_persistor;
import com.dorvevik.pm.asapp.d_Module_persistor;

import java.util.Iterator;

/** 
 * d_Module defines a Thin Class Adapter superclass for all types of ADL Modules.
 * All other schema organizing is done using Namespaces from the API.
 */
public class d_Module extends d_Meta_Object implements d_Scope {
    /** 
     * The latest version of the ADL is required.  
     */ 
    public static final int LAST = -1;
    
    /** Lock wait value: use the current lock wait setting */ 
    private static final int CURRENT_LOCK_WAIT = -2;
    
    /** Lock wait value: wait on schema lock */ 
    private static final int WAIT = -1;
    
    /** Lock wait value: do not wait on schema lock */ 
    private static final int NO_WAIT = 0;
    
    /**
     * This constructor is used to create a d_Module by passing 
     * it the Persistence (PM) object (from DB) that holds its state.
     * @param module_persistor is the internal object used to actually 
     * interface to the PM implementation.
     */ 
    public d_Module(d_Module_persistor module_persistor) {
        // Methods here cast getPersistor() to d_Module_persistor, so the persistor must stay of
        // that kind.
        super(module_persistor);
    }    

    /** Find the top_level d_Module 
     * @return the d_Module or null if not found
     */   
    public static d_Module top_level() {
        // Passes mrow_version 0, so it carries the same session side effects as the one-argument
        // form.
        return top_level(0);
    }      
    
    /** Find the top_level d_Module 
     * @param mrow_version to find TopLevel for
     * @return the d_Module or null if not found
     */   
    public static d_Module top_level(long mrow_version) {
         // The module is looked up before the session flags change, so the lookup runs under the
         // caller's prior session settings.
         d_Module temp = d_Module_persistor.top_level(mrow_version);
         // Every call sets these flags on the current Session, even when no module is found.
         // Internal-skipping iteration is turned off and unregisterable types are allowed, and
         // both settings outlast this call.
         Session.getCurrent().setIteratorSkipInternal(false);
         Session.getCurrent().setAllowUnregisterableTypes(true);
         return temp;
    }      
    
    /** Add a module to the database
     * @param moduleName name of module to add
     */   
    public static d_Module add_module(String moduleName) {
        // Delegates with mrowVersion 0.
        return add_module(moduleName, 0);
    }     
    
    /** Add a module to the database
     * @param moduleName name of module to add
     * @param mrowVersion version of module to add
     */   
    public static d_Module add_module(String moduleName, long mrowVersion) {
        // Creation is left to the persistor. Unlike top_level, this touches no session flags.
        return d_Module_persistor.add_module(moduleName, mrowVersion);
    } 

    /** Retrieve the types defined directly in this module.
     *  Excludes types defined in namespaces and classes.
     *  @return Iterator of types.
     */
    public final Iterator defines_types( ) {
        return ((d_Module_persistor) getPersistor()).defines_types_begin();
    }
    /** Retrieve the namespaces in this d_Module.
     *  @return Iterator of namespaces.  
     */
    public final Iterator namespaces( ) {
        return ((d_Module_persistor) getPersistor()).namespaces_begin();
    }
      
    /** Resolve by name
     * Calls resolve(name, d_Scope.LAST_VERSION, null);
     */
    public final d_Meta_Object resolve(String name) {
        // LAST_VERSION is 0. The null namespace lets name be plain or fully qualified.
        return resolve(name, d_Scope.LAST_VERSION, null);
    }
    /** Resolve by name and version
     * @return first matching d_Meta_Object  
     */
    public final d_Meta_Object resolve(String name, int version) {
        // Sends a null namespace straight to the persistor, which is the same call as the
        // three-argument form with null.
        return ((d_Module_persistor) getPersistor()).resolve(name, version, null);
    }
    /** Return first type in the class that matches name, version and namespace name or null.
     *  If namespace_name == null, name only or fully qualified name may be used. If ns_name is  
     *  non-null only the name may be fully qualified (namespace omitted) in the name argument.
     * @param namespace_name name of namespace
     * @return type associated with name else null
     */
    public final d_Meta_Object resolve(String name, int version, String namespace_name) {
            // Forwarded unchanged. Both shorter overloads reach the persistor with a null
            // namespace.
            return ((d_Module_persistor) getPersistor()).resolve(name, version, namespace_name);
    }  
    /** Return defines types
     */
    public final Iterator defines() {
        return ((d_Module_persistor) getPersistor()).defines_begin();
    }    
    /**
     * Delete Namespace. If deep is true, the namespace is emptied recursively.
     * If deep is false, the namespace must be empty.
     * @param deep
     */
    public  void delete_namespace(Namespace namespace, boolean deep) {
        ((d_Module_persistor) getPersistor()).delete_namespace((Namespace_persistor)namespace.getPersistor(), deep);
    }
    /**
     * Resolve a Namespace by name.
     * @param name
     * @return Namespace matching name else null is returned
     */
    public Namespace resolve_namespace(String name) {
        return ((d_Module_persistor)getPersistor()).resolve_namespace(name);
    }
    /**
     * Resolve Type by name.
     * @param name
     * @return Type matching name else null is returned
     */
    public d_Type resolve_type(String name) {
        return ((d_Module_persistor)getPersistor()).resolve_type(name);
    }
    /**
     * Resolve Type by id.
     * @param type_id
     * @return Type matching type_id else null is returned
     */
    public d_Type resolve_type(long type_id) {
        return ((d_Module_persistor)getPersistor()).resolve_type(type_id);
    }
    /**
     * Resolve Class by name.
     * @param name
     * @return Class matching name else null is returned
     */
    public d_Class resolve_class(String name) {
        // Uses LAST_VERSION (0) and no namespace, which matches resolve_class(name, 0, null).
        return ((d_Module_persistor)getPersistor()).resolve_class(name, d_Scope.LAST_VERSION, null);
    }    
    /**
     * Resolve Class by name.
     * @param name
     * @return Class matching name else null is returned
     */
    public d_Class resolve_class(String name, int version) {
        return ((d_Module_persistor)getPersistor()).resolve_class(name, version, null);
    }   
    /**
     * Resolve Class by name.
     * @param name
     * @return Class matching name else null is returned
     */
    public d_Class resolve_class(String name, int version, String namespace_name) {
        return ((d_Module_persistor)getPersistor()).resolve_class(name, version, namespace_name);
    }  
    /**
     * Resolve Class by typeId.
     * @param typeId
     * @return Class matching typeId else null is returned
     */
    public d_Class resolve_class(long typeId) {
        // An integer literal widens to long and picks this type-id overload, not a name lookup.
        return ((d_Module_persistor)getPersistor()).resolve_class(typeId);
    }       
    /**
     * Resolve Module by name.
     * @param name
     * @return Module matching name else null is returned
     */
    public d_Module resolve_module(String name) {
        return ((d_Module_persistor)getPersistor()).resolve_module(name);
    }    
    /**
     * Resolve an uncomplete Class by name.
     * @param name
     * @return Class matching name else null is returned
     */
    public Proposed_Class resolve_proposed_class(String name) {
        return ((d_Module_persistor)getPersistor()).resolve_proposed_class(name);
    }    
    /** Return proposedClasses defined in this module 
     * @return Iterator to proposedClasses
     */
    public Iterator proposed_classes() {
        return ((d_Module_persistor) getPersistor()).proposed_classes_begin();
    }   
    /** Return named_modules defined in this module 
     * @return Iterator to named_modules
     */
    public Iterator named_modules() {
        return ((d_Module_persistor) getPersistor()).named_modules_begin();
    }
    /** Propose a new Class in this module 
     * @return newly created uncomplete Class
     */
    public Proposed_Class  propose_new_class(String name) {
        // Defaults to type id 0 and a null namespace, the same as propose_new_class(name, 0,
        // null).
        return ((d_Module_persistor) getPersistor()).propose_new_class(name, 0, null);
    }
    /** Propose a new Class in this module 
     * @param name
     * @return newly created uncomplete Class
     */
    public Proposed_Class propose_new_class(String name, long typeId) {
        return ((d_Module_persistor) getPersistor()).propose_new_class(name, typeId, null);
    }
    /** Propose a new Class in this module 
     * @param name
     * @param typeId
     * @param namespace_name
     * @return newly created uncomplete Class
     */
    public Proposed_Class propose_new_class(String name, long typeId, String namespace_name) {
        return ((d_Module_persistor) getPersistor()).propose_new_class(name, typeId, namespace_name);
    }
    /** Propose a new Class in this module
     * @param p_class
     * @return the complete Class
     */
    public Proposed_Class  propose_new_class(Proposed_Class p_class) {
        // Passes the proposal's own persistor, cast to Proposed_Class_persistor. A null p_class
        // throws NullPointerException.
        return ((d_Module_persistor) getPersistor()).propose_new_class((Proposed_Class_persistor)p_class.getPersistor());
    }
    /** Propose an evolved Class in this module 
     * @param name
     * @return newly created uncomplete Class
     */
    public Proposed_Class propose_evolved_class(String name) {
        // Defaults to type id 0 and a null namespace for the evolved class.
        return ((d_Module_persistor) getPersistor()).propose_evolved_class(name, 0, null);
    }
    /** Propose an evolved Class in this module 
     * @param name
     * @param NewVersionTypeId
     * @return newly created uncomplete Class
     */
    public Proposed_Class propose_evolved_class(String name, long NewVersionTypeId) {
        return ((d_Module_persistor) getPersistor()).propose_evolved_class(name, NewVersionTypeId, null);
    }
    /** Propose an evolved Class in this module 
     * @param name
     * @param newVersionTypeId
     * @param namespaceName
     * @return newly created uncomplete Class
     */
    public Proposed_Class propose_evolved_class(String name, long newVersionTypeId, String namespaceName) {
        return ((d_Module_persistor) getPersistor()).propose_evolved_class(name, newVersionTypeId, namespaceName);
    }
    /** Propose a versioned Class in this module 
     * @param name
     * @return newly created uncomplete Class
     */
    public Proposed_Class propose_versioned_class(String name) {
        // Defaults to type id 0L and a null namespace, as propose_new_class does.
        return ((d_Module_persistor) getPersistor()).propose_versioned_class(name, 0L, null);
    }
    /** Propose a versioned Class in this module 
     * @param name
     * @param NewVersionTypeId
     * @return newly created uncomplete Class
     */
    public Proposed_Class propose_versioned_class(String name, long NewVersionTypeId) {
        return ((d_Module_persistor) getPersistor()).propose_versioned_class(name, NewVersionTypeId, null);
    }
    /** Propose a versioned Class in this module 
     * @param name
     * @param NewVersionTypeId
     * @param namespace_name
     * @return newly created uncomplete Class
     */
    public Proposed_Class propose_versioned_class(String name, long NewVersionTypeId, String namespace_name) {
        return ((d_Module_persistor) getPersistor()).propose_versioned_class(name, NewVersionTypeId, namespace_name);
    }  
    /** delete proposal by name  
     * @param name
     */
    public void delete_proposal(String name) {
        ((d_Module_persistor) getPersistor()).delete_proposal(name);
    }
    /** delete proposal by name in namespace
     * @param name
     */
    public void delete_proposal(String name, String namespace_name) {
        ((d_Module_persistor) getPersistor()).delete_proposal(name, namespace_name);
    }    
    /** Activate Proposals 
     */
    public void activate_proposals( ) {
        ((d_Module_persistor) getPersistor()).activate_proposals(MROW_Mode.CURRENT_MROW.intValue(), CURRENT_LOCK_WAIT, Index_Mode.CURRENT_SENSITIVITY.intValue(), true, false);
    }
    /** Activate Proposals 
     * @param updateIndexes
     */
    public void activate_proposals(boolean updateIndexes) {
        ((d_Module_persistor) getPersistor()).activate_proposals(MROW_Mode.CURRENT_MROW.intValue(), CURRENT_LOCK_WAIT, Index_Mode.CURRENT_SENSITIVITY.intValue(), updateIndexes, false);
    }
    /** Activate Proposals 
     * @param updateIndexes
     * @param pauseMROWs
     */
    public void activate_proposals(boolean updateIndexes, boolean pauseMROWs) {
        ((d_Module_persistor) getPersistor()).activate_proposals(MROW_Mode.CURRENT_MROW.intValue(), CURRENT_LOCK_WAIT, Index_Mode.CURRENT_SENSITIVITY.intValue(), updateIndexes, pauseMROWs);
    }
    /** Activate remote schema changes, blocking if schema locked
     */
    public long activate_remote_schema_changes( ) {
        // The no-argument form always blocks when the schema is locked. Call the boolean form with
        // false to avoid waiting.
        return ((d_Module_persistor) getPersistor()).activate_remote_schema_changes(true);            
    }    
    /** Activate remote schema changes
     * @param blocking - true to block if schema locked
     */
    public long activate_remote_schema_changes( boolean blocking ) {
        return ((d_Module_persistor) getPersistor()).activate_remote_schema_changes(blocking);            
    }
    /** clear all proposals  
     */
    public void clear_proposals() {
        ((d_Module_persistor) getPersistor()).clear_proposals();            
    }
    /** determine if this d_Module is the top_level  
     * @return isTopLevel
     */
    public boolean is_top_level() {
        // The answer comes from the persistor. The static top_level() is the way to obtain the
        // module for which this is true.
        return ((d_Module_persistor) getPersistor()).is_top_level();            
    }
    /** get the schemaNumber 
     * @return schemaNumber as long
     */
    public long schema_number() {
        return ((d_Module_persistor) getPersistor()).schema_number();            
    }    
    /** get next type number 
     * @return next type number as long
     */
    public long next_type_number( ) {
        // Read counterpart of set_next_type_number. This class does no bookkeeping on the value,
        // so the numbering rests with the persistor.
        return ((d_Module_persistor) getPersistor()).next_type_number();            
    }      
    /** get next assoc number 
     * @return next assoc number as long
     */
    public long next_assoc_number( ) {
        // Read counterpart of set_next_assoc_number, with the same rule as next_type_number.
        return ((d_Module_persistor) getPersistor()).next_assoc_number();            
    }    
    /** set next type number 
     */
    public void set_next_type_number(long typeNumber) {
        ((d_Module_persistor) getPersistor()).set_next_type_number(typeNumber);            
    }      
    /** set next assoc number 
     */
    public void set_next_assoc_number(long assocNumber) {
        ((d_Module_persistor) getPersistor()).set_next_assoc_number(assocNumber);            
    }    
    /** lock schema 
     */
    public void lock_schema(long tbn) {
        // The single value is passed as both tbn and asn.
        lock_schema( tbn, tbn );            
    }      
    /** lock schema 
     */
    public void lock_schema(long tbn, long asn) {
        ((d_Module_persistor) getPersistor()).lock_schema(tbn, asn);            
    }    
    /** unlock schema 
     */
    public void unlock_schema(long mrowBarrier) {
        ((d_Module_persistor) getPersistor()).unlock_schema(mrowBarrier);            
    }
    /** return locked status  
     * @return boolean to indicate current locked status 
     */
    public boolean schema_is_locked() {
        // Reflects the lock state held by the persistor, which lock_schema and unlock_schema
        // change.
        return ((d_Module_persistor) getPersistor()).schema_is_locked();            
    }
    /** return Session 
     * @return Session 
     */
    public static Session session() {
        // Reaches the session through top_level(), so it applies that method's session-flag
        // changes. It throws NullPointerException when no top-level module is found.
        return top_level().getPersistor().session().getTarget();            
    }    
}
