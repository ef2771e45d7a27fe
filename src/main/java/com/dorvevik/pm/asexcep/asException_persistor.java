/*
 * Base for the exception persistors: it stores a session and a connection-side id that the
 * subclass getters pass to the connection. Static methods switch exception raising on the
 * connection of the current d_Module session, and finalization destroys the connection-side
 * exception object.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.as.app.d_Module;
import com.dorvevik.pm.ASJPersistor;
import com.dorvevik.pm.SessionPersistor;

public abstract class asException_persistor extends ASJPersistor {
    public asException_persistor(SessionPersistor s, long objID )
    {
        session( s );
        connectionId( objID );
    }
	
    public String getMessage( ) {
    	return connection().asException_message(connectionId());
	}

    public int code( )
    {
    	return connection().asException_code(connectionId());
    }
    public static void enable_exceptions( )
    {
        ((SessionPersistor)d_Module.session().persistor()).connection().asException_enable_exceptions();
    }

    public static void disable_exceptions( )
    {
        ((SessionPersistor)d_Module.session().persistor()).connection().asException_disable_exceptions();
    }

    public static boolean exceptions_are_enabled( )
    {
    	int tResult = ((SessionPersistor)d_Module.session().persistor()).connection().asException_exceptions_are_enabled();
        // Any nonzero result counts as enabled; only 0 gives false.
        if ( tResult == 0 ) {
			return false;
		}
        return true;
    }

	protected void finalize() {
	      // When the held session has terminated, one from SessionPersistor.asjJoin() replaces it
	      // so the destruct call below has a connection to go through.
	      if (session().isTerminated())
	    	  session( SessionPersistor.asjJoin() );
	      connection().asException_destruct(connectionId());
	}

 private Object target;

  public Object getTarget() {
    return target;
  }

  public void setTarget(Object target) {
    this.target = target;
  }

}
