package com.dorvevik.ejb.ejbql;

public class ASTinExpression extends SimpleNode {
	private boolean not = false;

	public ASTinExpression(int id) {
		super(id);
	}

	public ASTinExpression(OFJEJBQLParser p, int id) {
		super(p, id);
	}

	public void setNot() {
		this.not = true;
	}

	/**
	 * Child 0 is the operand and the rest are the list, so x IN (a, b) expands to " ( x = a OR x =
	 * b )" and x NOT IN (a, b) to " ( x != a AND x != b )".
	 */
	public StringBuffer process() {
		StringBuffer expr = jjtGetSNChild(0).process();
		if (not)
			expr.append(" !=");
		else
			expr.append(" =");
		StringBuffer inList = new StringBuffer(" (");
		for (int c = 1; c < jjtGetNumChildren(); c++) {
			inList.append(expr);

			inList.append(jjtGetSNChild(c).process());

			// No OR (AND after NOT) is added after the last list item.
			if (c < jjtGetNumChildren() - 1)
				inList.append(not ? " AND" : " OR");
		}
		return inList.append(" )");
	}
}
