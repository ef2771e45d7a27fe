/*
 * Input parameter node: setValue drops the first character and parses the rest as an int, so "?3"
 * renders " #3".
 */
package com.dorvevik.ejb.ejbql;

public class ASTinputParameter extends SimpleNode {
	private int value;

	public ASTinputParameter(int id) {
		super(id);
	}

	public ASTinputParameter(OFJEJBQLParser p, int id) {
		super(p, id);
	}

	public void setValue(String value) {
		// A bare prefix or non-numeric index throws NumberFormatException.
		this.value = Integer.valueOf(value.substring(1, value.length()))
				.intValue();
	}

	public StringBuffer process() {
		return new StringBuffer(" #" + this.value);
	}
}
