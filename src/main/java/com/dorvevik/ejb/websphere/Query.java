/*
 * Holds one query read from the descriptor: a method name, its method-param strings in arrival
 * order, and the EJB QL text; setMethod_param appends rather than replaces.
 */
package com.dorvevik.ejb.websphere;

import java.util.Vector;

class Query {
	private String method_name;
	private Vector method_params = new Vector();
	private String ejb_ql;

	public void setMethod_name(String method_name) {
		this.method_name = method_name;
	}

	public void setMethod_param(String method_param) {
		this.method_params.add(method_param);
	}

	public void setEjb_ql(String ejb_ql) {
		this.ejb_ql = ejb_ql;
	}

	public String getMethod_name() {
		return this.method_name;
	}

	public Vector getMethod_params() {
		return this.method_params;
	}

	public String getEjb_ql() {
		return this.ejb_ql;
	}

}
