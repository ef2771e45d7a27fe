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
		// Turns wildcards between the literal's quotes into regex: _ becomes . and % becomes .*, so
		// 'a_%' gives 'a..*'. A character after the escape character, at index 2 of the escape
		// child's " 'c'", is kept as it is, so 'a!_%' ESCAPE '!' gives 'a_.*'.
		String text = jjtGetSNChild(1).process().toString();
		char specChar = escape ? jjtGetSNChild(2).process().charAt(2) : 0;
		expr.append(text, 0, 3);
		for (int i = 3; i < text.length() - 2; i++) {
			char c = text.charAt(i);
			if (escape && c == specChar)
				expr.append(text.charAt(++i));
			else if (c == '_')
				expr.append('.');
			else if (c == '%')
				expr.append(".*");
			else
				expr.append(c);
		}
		expr.append(text, text.length() - 2, text.length());
		return expr;
	}
}
