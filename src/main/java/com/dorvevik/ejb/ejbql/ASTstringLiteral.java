package com.dorvevik.ejb.ejbql;

public class ASTstringLiteral extends SimpleNode {
	private String value;

	public ASTstringLiteral(int id) {
		super(id);
	}

	public ASTstringLiteral(OFJEJBQLParser p, int id) {
		super(p, id);
	}

	public void setValue(String value) {
		// '' is parked as "/r" while single quotes become \", and is then restored, so 'it''s'
		// gives \"it's\".
		this.value = value.replaceAll("''", "/r").replaceAll("'",
				"\\\\\"").replaceAll("/r","'");
	}

	public StringBuffer process() {
		return new StringBuffer(" " + this.value);
	}
}
