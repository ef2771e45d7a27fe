/*
 * Looks up a collection meta-object's element type through the native connection while holding the
 * session monitor.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.as.app.d_Type;
import com.dorvevik.pm.SessionPersistor;

public abstract class d_Collection_Type_persistor extends Attribute_Type_persistor {
	public d_Collection_Type_persistor(SessionPersistor s, long connectionId) {
		super(s, connectionId);
	}

	public d_Type element_type() {
		try {
            session().lockMonitor();
		
		long result = connection().d_Collection_Type_element_type(connectionId());
		// A zero id means no element type, so null is returned before any session lookup.
		if (result == 0) return null;
		return (d_Type)session().provide_d_Meta_Object(result).getTarget();
		}
		finally {
            session().unlockMonitor();
        }
	}
}
