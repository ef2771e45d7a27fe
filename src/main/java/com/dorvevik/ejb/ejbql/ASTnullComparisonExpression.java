/*
 * Null comparison node that renders its operand followed by = \"\" , or by != \"\" once setNot()
 * has been called.
 */
package com.dorvevik.ejb.ejbql;

public class ASTnullComparisonExpression extends SimpleNode {
	private boolean not = false;

	public ASTnullComparisonExpression(int id) {
		super(id);
	}

	public ASTnullComparisonExpression(OFJEJBQLParser p, int id) {
		super(p, id);
	}

	public void setNot() {
		this.not = true;
	}

	public StringBuffer process() {
		StringBuffer expr = jjtGetSNChild(0).process();
		if (not) {
			expr.append(" != \\\"\\\"");
		} else {
			expr.append(" = \\\"\\\"");
		}
		return expr;
	}
}
