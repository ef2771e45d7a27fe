package com.dorvevik.ejb.ejbql;

/**
 * A node of the EJB-QL tree, as the tree builder links it.
 */
public interface Node {
	public void jjtOpen();

	public void jjtClose();

	public void jjtSetParent(Node n);

	/**
	 * i is the child's position; SimpleNode accepts children in any order.
	 */
	public void jjtAddChild(Node n, int i);
}
