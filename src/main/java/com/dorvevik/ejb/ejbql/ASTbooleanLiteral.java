/*
 * Boolean literal rendered as a number: " 0" by default, or " 1" once setTrue() has been called.
 */
package com.dorvevik.ejb.ejbql;

public class ASTbooleanLiteral extends SimpleNode {
	/**
	 * Zero stands for false and one for true.
	 */
	private int value;

	public ASTbooleanLiteral(int id) {
		super(id);
		this.value = 0;
	}

	public ASTbooleanLiteral(OFJEJBQLParser p, int id) {
		super(p, id);
		this.value = 0;
	}

	public void setTrue() {
		this.value = 1;
	}

	public StringBuffer process() {
		return new StringBuffer(" " + this.value);
	}
}
