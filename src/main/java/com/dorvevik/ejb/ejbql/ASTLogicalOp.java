/*
 * Binary logical node that joins its two children's output with NOT, AND or OR, chosen by
 * whichever setter was called.
 */
package com.dorvevik.ejb.ejbql;

public class ASTLogicalOp extends SimpleNode {
	private boolean not;
	private boolean and;
	private boolean or;

	public ASTLogicalOp(int id) {
		super(id);
	}

	public ASTLogicalOp(OFJEJBQLParser p, int id) {
		super(p, id);
	}

	public void setNot() {
		this.not = true;
	}

	public void setAnd() {
		this.and = true;
	}

	public void setOr() {
		this.or = true;
	}

	public StringBuffer process() {
		StringBuffer expr = jjtGetSNChild(0).process();
		// Flags are checked in the order NOT, AND, OR, so NOT wins if several are set; with none
		// set the children are joined with no operator, e.g. " a b".
		if (this.not)
			expr.append(" NOT");
		else if (this.and)
			expr.append(" AND");
		else if (this.or)
			expr.append(" OR");
		else
			expr.append("");

		expr.append(jjtGetSNChild(1).process());
		return expr;
	}
}
