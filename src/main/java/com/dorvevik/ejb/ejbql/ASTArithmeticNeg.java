/*
 * Tree node for unary minus: process() emits "-" followed directly by its only child's output, so
 * a literal 5 renders "- 5".
 */
package com.dorvevik.ejb.ejbql;

public class ASTArithmeticNeg extends SimpleNode {
	public ASTArithmeticNeg(int id) {
		super(id);
	}

	public ASTArithmeticNeg(OFJEJBQLParser p, int id) {
		super(p, id);
	}

	public StringBuffer process() {
		StringBuffer expr = new StringBuffer("-");
		expr.append(jjtGetSNChild(0).process());
		return expr;
	}
}
