/*
 * Leaf node that stores the literal's text as given and renders it with a leading space; an unset
 * value renders " null".
 */
package com.dorvevik.ejb.ejbql;

public class ASTcharacterLiteral extends SimpleNode {
	private String value;

	public ASTcharacterLiteral(int id) {
		super(id);
	}

	public ASTcharacterLiteral(OFJEJBQLParser p, int id) {
		super(p, id);
	}

	public void setValue(String value) {
		this.value = value;
	}

	public StringBuffer process() {
		return new StringBuffer(" " + this.value);
	}
}
