package com.dorvevik.ejb.ejbql;

/**
 * Base of the EJB-QL tree nodes. process() gives the node's part of the predicate; here, the parts
 * of its children in order.
 */
public class SimpleNode implements Node {
	protected Node parent;
	protected Node[] children;
	protected int id;

	public SimpleNode(int id) {
		this.id = id;
	}

	public SimpleNode(OFJEJBQLParser p, int id) {
		this(id);
	}

	public void jjtOpen() {
	}

	public void jjtClose() {
	}

	public void jjtSetParent(Node n) {
		parent = n;
	}

	/**
	 * Children may arrive last-first, so the array grows to the highest index seen.
	 */
	public void jjtAddChild(Node n, int i) {
		if (children == null) {
			// The first child added at index 2 gives length 3, with slots 0 and 1 null until
			// filled.
			children = new Node[i + 1];
		} else if (i >= children.length) {
			Node c[] = new Node[i + 1];
			System.arraycopy(children, 0, c, 0, children.length);
			children = c;
		}
		children[i] = n;
	}

	public int jjtGetNumChildren() {
		// Counts slots up to the highest index added, whether filled or not.
		return (children == null) ? 0 : children.length;
	}

	public SimpleNode jjtGetSNChild(int i) {
		return (SimpleNode) children[i];
	}

	/**
	 * Children are appended in index order, whatever order they were added in.
	 */
	public StringBuffer process() {
		StringBuffer expr = new StringBuffer();
		for (int i = 0; i < jjtGetNumChildren(); i++) {
			expr.append(jjtGetSNChild(i).process());
		}
		return expr;
	}
}
