/*
 * Node holding a truth value and an unknown flag set by the parser; process() ignores both and
 * returns "CT".
 */
package com.dorvevik.ejb.ejbql;

public class ASTConditionalTest extends SimpleNode {
	private boolean value;
	private boolean unknown;

	public ASTConditionalTest(int id) {
		super(id);
		this.value = true;
		this.unknown = false;
	}

	public ASTConditionalTest(OFJEJBQLParser p, int id) {
		super(p, id);
		this.value = true;
		this.unknown = false;
	}

	/**
	 * Toggles rather than sets, so two calls restore true.
	 */
	public void setNot() {
		this.value = !this.value;
	}

	public void setValue(boolean value) {
		this.value = value;
	}

	public void setUnknown() {
		this.unknown = true;
	}

	public StringBuffer process() {
		return new StringBuffer("CT");
	}
}
