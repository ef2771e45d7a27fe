/*
 * Records a schema name and identifier passed to storeRangeVariable; process() returns an empty
 * buffer, so this node adds no text to the output.
 */
package com.dorvevik.ejb.ejbql;

public class ASTrangeVariableDeclaration extends SimpleNode {
	/**
	 * Package-private, so other classes in this package can read both fields.
	 */
	String abstractSchemaName;
	String identifier;

	public ASTrangeVariableDeclaration(int id) {
		super(id);
	}

	public ASTrangeVariableDeclaration(OFJEJBQLParser p, int id) {
		super(p, id);
	}

	public void storeRangeVariable(String abstractSchemaName, String identifier) {
		this.abstractSchemaName = abstractSchemaName;
		this.identifier = identifier;
	}

	public StringBuffer process() {
		return new StringBuffer("");
	}
}
