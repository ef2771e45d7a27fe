package com.dorvevik.ejb.ejbql;

public class ASTlikeExpression extends SimpleNode {
	private boolean not = false;
	private boolean escape = false;

	public ASTlikeExpression(int id) {
		super(id);
	}

	public ASTlikeExpression(OFJEJBQLParser p, int id) {
		super(p, id);
	}

	public void setNot() {
		this.not = true;
	}

	public void setEscape() {
		this.escape = true;
	}

	public StringBuffer process() {
		StringBuffer expr = jjtGetSNChild(0).process();
		if (!not)
			expr.append(" =~");
		else
			expr.append(" !~");
		// Turns wildcards into regex: _ becomes . and % becomes .*, so 'a_%' gives 'a..*'.
		String pattern = jjtGetSNChild(1).process().toString().replace('_', '.')
				.replaceAll("%", ".*");
		if (escape) {
			// Index 2 requires two characters before the escape character in the escape child's
			// text, the first being the leading space.
			char specChar = jjtGetSNChild(2).process().charAt(2);
			pattern = pattern.replaceAll("\\" + String.valueOf(specChar),
					"\\\\\\\\");
		}
		expr.append(pattern);
		return expr;
	}
}
