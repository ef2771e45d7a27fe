package com.dorvevik.ejb.ejbql;

public class ASTbetweenExpression extends SimpleNode {
	private boolean not = false;

	public ASTbetweenExpression(int id) {
		super(id);
	}

	public ASTbetweenExpression(OFJEJBQLParser p, int id) {
		super(p, id);
	}

	public void setNot() {
		this.not = true;
	}

	/**
	 * x BETWEEN a AND b becomes "( x >= a AND x <= b )"; NOT BETWEEN becomes "( x < a OR x > b )".
	 */
	public StringBuffer process() {
		StringBuffer expr = new StringBuffer(" (");
		StringBuffer operand = jjtGetSNChild(0).process();
		expr.append(operand);
		if (!not)
			expr.append(" >=");
		else
			expr.append(" <");
		expr.append(jjtGetSNChild(1).process());

		if (!not)
			expr.append(" AND");
		else
			expr.append(" OR");

		// The operand text is reused, so its subtree is processed only once.
		expr.append(operand);
		if (!not)
			expr.append(" <=");
		else
			expr.append(" >");
		expr.append(jjtGetSNChild(2).process());
		return expr.append(" )");
	}
}
