/*
 * Binary arithmetic node that renders the left child, a space and the operator character, then the
 * right child.
 */
package com.dorvevik.ejb.ejbql;

public class ASTArithmeticOp extends SimpleNode {
	private char value;

	public ASTArithmeticOp(int id) {
		super(id);
	}

	public ASTArithmeticOp(OFJEJBQLParser p, int id) {
		super(p, id);
	}

	public void setOp(String value) {
		// Only the first character is kept, so "+" stores '+'; an empty string throws.
		this.value = value.charAt(0);
	}

	public StringBuffer process() {
		StringBuffer expr = jjtGetSNChild(0).process();
		expr.append(" " + String.valueOf(this.value));
		expr.append(jjtGetSNChild(1).process());
		return expr;
	}
}
