/*
 * Binary comparison node: process() puts " op" between its two children's output, so a path
 * salary, ">=" and literal 10 give " salary >= 10".
 */
package com.dorvevik.ejb.ejbql;

public class ASTComparisonOp extends SimpleNode {
	private String value;

	public ASTComparisonOp(int id) {
		super(id);
	}

	public ASTComparisonOp(OFJEJBQLParser p, int id) {
		super(p, id);
	}

	public void setOp(String value) {
		this.value = value;
	}

	public StringBuffer process() {
		StringBuffer expr = jjtGetSNChild(0).process();
		expr.append(" " + this.value);
		expr.append(jjtGetSNChild(1).process());
		return expr;
	}
}
