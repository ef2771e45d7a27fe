package com.dorvevik.pm.asapp;

import com.dorvevik.as.app.d_Meta_Object;
import com.dorvevik.as.asException;
import com.dorvevik.db.app.Session;
import com.dorvevik.db.iapp.PSession;
import com.dorvevik.pm.ASJPersistor;
import com.dorvevik.pm.SessionPersistor;

/**
 * Base class for handles to meta_objects. All meta_object handles
 * inherit from this class.
 *
 * Handles of this type are persistently capable, but cannot be used
 * to create instances, delete, reserve, etc..
 *
 */
public abstract class d_Meta_Object_persistor extends ASJPersistor {
	
	/**
	 * Public-side object wrapping this handle, linked back to it through setTarget.
	 */
	private Object target;
	/**
	 * The session the calling thread was attached to before a special-case transaction;
	 * restoreSessionThreadRelationships rejoins it.
	 */
	private PSession requestingSession;
	
	/**
	 * Kind codes that the native side uses; asType() returns values from this table, so the
	 * numbers must match the native numbering exactly.
	 */
	public static final int d_Scope_t = 1;
	public static final int d_Meta_Object_t = 2;
	public static final int d_Class_t = 3;
	public static final int d_Module_t = 4;
	public static final int d_Type_t = 5;
	public static final int d_Constant_t = 6;
	public static final int d_Operation_t = 7;
	public static final int d_Collection_Type_t = 8;
	public static final int d_Alias_Type_t = 9;
	public static final int d_Keyed_Collection_Type_t = 10;
	public static final int d_Ref_Type_t = 11;
	public static final int d_Property_t = 12;
	public static final int d_Exception_t = 13;
	public static final int d_Parameter_t = 14;
	public static final int d_Attribute_t = 15;
	public static final int d_Relationship_t = 16;
	public static final int d_Inheritance_t = 17;
	public static final int Basic_Type_t = 18;
	public static final int Relationship_Type_t = 19;
	public static final int Unidirectional_Relationship_Type_t = 20;
	public static final int Bidirectional_Relationship_Type_t = 21;
	public static final int VArray_Basic_Type_t = 22;
	public static final int VArray_Embedded_Class_Type_t = 23;
	public static final int VArray_Ref_Type_t = 24;
	public static final int Short_Ref_Type_t = 25;
	public static final int Numeric_Value_t = 26;
	public static final int Class_Object_t = 27;
	public static final int VArray_Object_t = 28;
	public static final int String_Type_t = 29;
	public static final int VArray_String_Type_t = 30;
	public static final int Relationship_Object_t = 31;
	public static final int Class_Or_Ref_Type_t = 32;
	public static final int VArray_Class_Or_Ref_Type_t = 33;
	public static final int Proposed_Class_t = 34;
	public static final int Proposed_Base_Class_t =35;
	public static final int Proposed_Basic_Attribute_t = 36;
	public static final int Proposed_Embedded_Class_Attribute_t = 37;
	public static final int Proposed_Relationship_t = 38;
	public static final int Proposed_Ref_Attribute_t =39;
	public static final int Proposed_VArray_Attribute_t = 40;
	public static final int Namespace_t = 41;

	public d_Meta_Object_persistor(SessionPersistor s, long connectionId) {
		session(s);
		connectionId(connectionId);
	}
	/**
	* Return the name associated with this meta_object.
	*/
	public String name() {
		return connection().d_Meta_Object_name(connectionId());
	}
	
	/**
	* Return the comment string associated with this meta_object.
	*/
	public String comment() {
		return connection().d_Meta_Object_comment(connectionId());
	}
	
	/**
	* The returned handle is expected to be freed by the using thread.
	*/
	public d_Meta_Object defined_in() throws asException  {
		try {
            session().lockMonitor();
		
		long d_Meta_Object_id = connection().d_Meta_Object_defined_in(connectionId());
		if (d_Meta_Object_id == 0) return null;
		
		return (d_Meta_Object)session().provide_d_Meta_Object(d_Meta_Object_id).getTarget();
		}
		finally {
            session().unlockMonitor();
        }
	}

	
	/**
	* This is a unique number within the parent class.
	*/	
	public long id() {
		return connection().d_Meta_Object_id(connectionId());
	}
	
	/**
	* Set a comment string associated with this meta_object.
	*/	
	public void set_comment(String comment) {
		connection().d_Meta_Object_set_comment(connectionId(), comment);
	}
	
	/**
	* Returns TRUE if item is a class or module.
	*/	
	public boolean is_type() {
		// The native call returns an int; any nonzero value counts as true.
		int rv = connection().d_Meta_Object_is_type(connectionId());
		if (rv == 0) return false;
		return true;
	}
	
	/**
	* Returns TRUE if item is a class.
	*/	
	public boolean is_class() {
		int rv = connection().d_Meta_Object_is_class(connectionId());
		if (rv == 0) return false;
		return true;
	}
	
	/**
	* Returns TRUE if item is a module.
	*/	
	public boolean is_module() {
		int rv = connection().d_Meta_Object_is_module(connectionId());
		if (rv == 0) return false;
		return true;
	}
	
	/**
	* Returns TRUE if item is a namespace.
	*/	
	public boolean is_namespace() {
		return connection().d_Meta_Object_is_namespace(connectionId());
	}

	// Returns the native meta-object kind code.
	int asType() {
		return connection().d_Meta_Object_asType(connectionId());
	}

	public Object getTarget() {
		return target;
	}

	public void setTarget(Object target) {
		this.target = target;
	}
	/**
	 * For a session whose thread policy is 1, the thread's current session is remembered instead
	 * of the one passed in; with no session (none passed, or no current one) nothing is
	 * remembered, and restore then only leaves this handle's session.
	 */
	protected void setRequestingSession(Session s) {
		if (s == null) {
			this.requestingSession = null;
		}else {
			if (s.persistor().getThreadPolicy() == 1) {
				Session _s = Session.getCurrent();
				this.requestingSession = _s==null ? null : _s.persistor();
			} else {
				requestingSession = s.persistor();
			}
		}
	}
	/**
	 * Ends a transaction that a method began on this handle's session: one left open by a failure
	 * is aborted, then the session's monitor is released and the thread is given back, also when
	 * the abort throws.
	 */
	protected void endTransactionAndRestore(boolean open) {
		try {
			if (open)
				session().abort();
		} finally {
			session().unlockMonitor();
			restoreSessionThreadRelationships();
		}
	}
	protected void restoreSessionThreadRelationships() {
		// With no remembered session the thread simply leaves this handle's session; otherwise it
		// rejoins the earlier one and clears the field so the next call starts fresh.
		if (requestingSession == null) {
			session().leave();
		} else {
			requestingSession.join();
			requestingSession = null;
		}
	}
}
