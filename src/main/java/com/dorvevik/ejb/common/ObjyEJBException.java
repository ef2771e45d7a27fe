/*
 * Unchecked exception type for this EJB layer; each constructor passes its message and cause
 * straight to EJBException.
 */
package com.dorvevik.ejb.common;

import javax.ejb.EJBException;

public class ObjyEJBException extends EJBException {

	public ObjyEJBException() {
		super();
	}

	public ObjyEJBException(String str) {
		super(str);
	}

	public ObjyEJBException(Exception ex) {
		super(ex);
	}

	public ObjyEJBException(String str, Exception ex) {
		super(str, ex);
	}

}
