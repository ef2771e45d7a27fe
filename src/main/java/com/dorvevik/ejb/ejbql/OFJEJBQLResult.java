/*
 * Holds a predicate string and a Vector of input parameters; the getters return the same
 * references given to the constructor, without copying.
 */
package com.dorvevik.ejb.ejbql;

import java.util.Vector;

public class OFJEJBQLResult {

	private String predicate;
	private Vector inputParams;
	
	public OFJEJBQLResult(String predicate, Vector inputParams) {
		this.predicate = predicate;
		this.inputParams = inputParams;
	}
	
	public String getPredicate() {
		return predicate;
	}
	public Vector getInputParams() {
		return inputParams;
	}

}
