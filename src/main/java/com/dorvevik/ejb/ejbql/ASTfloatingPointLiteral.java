/*
 * Floating-point literal node that parses its text to a double and renders it through
 * String.valueOf, so "1.50" becomes " 1.5".
 */
package com.dorvevik.ejb.ejbql;

public class ASTfloatingPointLiteral extends SimpleNode {
	private double value;

	public ASTfloatingPointLiteral(int id) {
		super(id);
	}

	public ASTfloatingPointLiteral(OFJEJBQLParser p, int id) {
		super(p, id);
	}

	public void setValue(String value) {
		// Text that is not a valid number throws NumberFormatException.
		this.value = Double.valueOf(value).doubleValue();
	}

	public StringBuffer process() {
		return new StringBuffer(" " + String.valueOf(this.value));
	}
}
