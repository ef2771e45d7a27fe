/*
 * Wraps its only child's string expression in " (" and " )", so child " x" renders " ( x )".
 */
package com.dorvevik.ejb.ejbql;

public class ASTstringPrimaryParen extends SimpleNode {
	public ASTstringPrimaryParen(int id) {
		super(id);
	}

	public ASTstringPrimaryParen(OFJEJBQLParser p, int id) {
		super(p, id);
	}

	public StringBuffer process() {
		StringBuffer expr = new StringBuffer(" (");
		expr.append(jjtGetSNChild(0).process());
		expr.append(" )");
		return expr;
	}
}
