/*
 * Path node that splits text such as "e.salary" at dots and renders only the field part, "
 * salary".
 */
package com.dorvevik.ejb.ejbql;

import java.util.StringTokenizer;

public class ASTsingleValuedPathExpression extends SimpleNode {
	String identifier;
	String fieldName;

	public ASTsingleValuedPathExpression(int id) {
		super(id);
	}

	public ASTsingleValuedPathExpression(OFJEJBQLParser p, int id) {
		super(p, id);
	}

	public void storePathExpression(String pathExpression) {
		// Needs at least two dot-separated tokens, else nextToken throws NoSuchElementException;
		// tokens after the second are ignored, so "e.a.b" keeps "a".
		StringTokenizer st = new StringTokenizer(pathExpression, ".");

		identifier = st.nextToken();
		fieldName = st.nextToken();
	}

	public StringBuffer process() {
		return new StringBuffer(" " + fieldName);
	}
}
