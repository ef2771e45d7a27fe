/*
 * Integer literal node that parses its text as a long and renders it with a leading space, so
 * "007" becomes " 7".
 */
package com.dorvevik.ejb.ejbql;

public class ASTintegerLiteral extends SimpleNode {
	private long value;

	public ASTintegerLiteral(int id) {
		super(id);
	}

	public ASTintegerLiteral(OFJEJBQLParser p, int id) {
		super(p, id);
	}

	public void setValue(String value) {
		// Text outside the long range throws NumberFormatException.
		this.value = Long.valueOf(value).longValue();
	}

	public StringBuffer process() {
		return new StringBuffer(" " + String.valueOf(this.value));
	}
}
