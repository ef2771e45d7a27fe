/*
 * Wraps one native inheritance link, addressed by a connection id within a session; derives_from
 * and inherits_to turn the ids the connection returns into class objects while holding the session
 * monitor.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.as.app.d_Class;
import com.dorvevik.pm.ASJPersistor;
import com.dorvevik.pm.SessionPersistor;

public class d_Inheritance_persistor extends ASJPersistor {
	
	private Object target;
	
	public d_Inheritance_persistor(SessionPersistor s, long connectionId) {
		session(s);
		connectionId(connectionId);
	}
	
	/**
	 * Only the target is set here; session and connection id stay unassigned by this constructor.
	 */
	public d_Inheritance_persistor(Object target) {
		this.target = target;
	}
	
	/**
	* Return one of: AS_PUBLIC, AS_PRIVATE or AS_PROTECTED.
	*/
	public int access_kind() {
		return connection().d_Inheritance_access_kind(connectionId());
	}
	
	public boolean is_virtual() {
		return connection().d_Inheritance_is_virtual(connectionId());
	}
	
	public d_Class derives_from() {
		try {
            session().lockMonitor();
		
		long d_Meta_Object_id = connection().d_Inheritance_derives_from(connectionId());
		// An id of zero means that end has no class, so null is returned without a session lookup.
		if (d_Meta_Object_id == 0) return null;
		return (d_Class)((d_Class_persistor)session().provide_d_Meta_Object(d_Meta_Object_id)).getTarget();
		}
		finally {
            session().unlockMonitor();
        }
	}
	
	public d_Class inherits_to() {
		try {
            session().lockMonitor();
		
		long d_Meta_Object_id = connection().d_Inheritance_inherits_to(connectionId());
		if (d_Meta_Object_id == 0) return null;
		return (d_Class)((d_Class_persistor)session().provide_d_Meta_Object(d_Meta_Object_id)).getTarget();
		}
		finally {
            session().unlockMonitor();
        }
	}
	
	public int position() {
		return connection().d_Inheritance_position(connectionId());
	}

	/**
	 * Returns the object paired with this handle through setTarget or the one-argument
	 * constructor.
	 */
	public Object getTarget() {
		return target;
	}

	public void setTarget(Object target) {
		this.target = target;
	}

}
