/*
 * Gathers one bean's key class, schema name, key field and queries. Each query is built in order:
 * setMethod_name starts a new Query, setMethod_param adds to it, and setEjb_ql completes it and
 * appends it to the list. A Query whose ejb-ql never arrives is not kept.
 */
package com.dorvevik.ejb.websphere;

import java.util.Vector;

class TagHolder {
	private String prim_key_class;
	private String abstract_schema_name;
	private String primkey_field;
	private Vector queries = new Vector();
	private Query currentQuery;

	public void setPrim_key_class(String prim_key_class) {
		this.prim_key_class = prim_key_class;
	}

	public void setAbstract_schema_name(String abstract_schema_name) {
		this.abstract_schema_name = abstract_schema_name;
	}

	public void setPrimkey_field(String primkey_field) {
		this.primkey_field = primkey_field;
	}

	public void setMethod_name(String method_name) {
		currentQuery = new Query();
		currentQuery.setMethod_name(method_name);
	}

	public void setMethod_param(String method_param) {
		// Needs a preceding setMethod_name, as currentQuery starts null.
		currentQuery.setMethod_param(method_param);
	}

	public void setEjb_ql(String ejb_ql) {
		currentQuery.setEjb_ql(ejb_ql);
		queries.add(currentQuery);
	}

	public String getPrim_key_class() {
		return this.prim_key_class;
	}

	public String getAbstract_schema_name() {
		return this.abstract_schema_name;
	}

	public String getPrimkey_field() {
		return this.primkey_field;
	}

	public Vector getQueries() {
		return this.queries;
	}

}
