/*
 * Parenthesises a conditional subexpression: process() returns " (" plus its only child's output
 * plus " )", e.g. " ( a AND b )".
 */
package com.dorvevik.ejb.ejbql;

public class ASTconditionalPrimaryParen extends SimpleNode {
	public ASTconditionalPrimaryParen(int id) {
		super(id);
	}

	public ASTconditionalPrimaryParen(OFJEJBQLParser p, int id) {
		super(p, id);
	}

	public StringBuffer process() {
		StringBuffer expr = new StringBuffer(" (");
		expr.append(jjtGetSNChild(0).process());
		expr.append(" )");
		return expr;
	}
}
