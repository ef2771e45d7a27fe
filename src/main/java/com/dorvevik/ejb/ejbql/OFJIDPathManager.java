/*
 * Checks identifier use across a query's clauses: SELECT identifiers are stored first, then a
 * single range variable must name one of them, and each path expression must start with that range
 * variable. Calls must come in that order, since storeRangeVariable checks identifiers and
 * storePathExpression checks rangeVariables; each violation throws ObjyEJBException.
 */
package com.dorvevik.ejb.ejbql;

import com.dorvevik.ejb.common.ObjyEJBException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class OFJIDPathManager {

	private List<String> identifiers; // ordered set of identifiers used in
										// SELECT statement
	private Map<String, String> rangeVariables; // map of range variables from
												// FROM statement
	private Map<String, String> pathExpressions; // map of identifier to field
													// name of path expressions

	public OFJIDPathManager() {
		this.identifiers = new ArrayList<String>();
		this.rangeVariables = new HashMap<String, String>();
		this.pathExpressions = new HashMap<String, String>();
	}

	public void storeRangeVariable(String abstractSchemaName, String identifier) {
		// Only one range variable is accepted; a second call throws even for the same identifier.
		if (this.rangeVariables.size() > 0)
			throw new ObjyEJBException(
					"OFJCMPCodeGenerator: illegal use of multiple range variables");

		// If no SELECT identifier was stored, get(0) in the message throws
		// IndexOutOfBoundsException instead.
		if (!this.identifiers.contains(identifier))
			throw new ObjyEJBException(
					"OFJCMPCodeGenerator: undefined identification variable "
							+ this.identifiers.get(0)
							+ " declared in SELECT clause");

		this.rangeVariables.put(identifier, abstractSchemaName);
	}

	public void storePathExpression(String pathExpression) {

		StringTokenizer st = new StringTokenizer(pathExpression, ".");
		String identifier = st.nextToken();

		if (this.rangeVariables.containsKey(identifier)) {
			String fieldName = st.nextToken();
			// A later path on the same identifier overwrites the earlier field name; a path with
			// no dot throws NoSuchElementException.
			pathExpressions.put(identifier, fieldName);
		} else
			throw new ObjyEJBException(
					"OFJCMPCodeGenerator: identification variable "
							+ identifier + " not declared in FROM clause");

	}

	public void storeSelectIdentifier(String identifier) {
		// Duplicates are kept, since contains() only needs one match.
		identifiers.add(identifier);
	}
}
