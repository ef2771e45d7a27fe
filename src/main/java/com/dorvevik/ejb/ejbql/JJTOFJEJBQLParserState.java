package com.dorvevik.ejb.ejbql;

/**
 * Node stack used while building the tree. marks saves the enclosing scope's mark for each open
 * scope, so the nodes above mk belong to the innermost open scope.
 */
class JJTOFJEJBQLParserState {
	private java.util.Stack<Node> nodes;
	private java.util.Stack<Integer> marks;

	private int sp; // number of nodes on stack
	private int mk; // current mark
	private boolean node_created;

	JJTOFJEJBQLParserState() {
		nodes = new java.util.Stack<>();
		marks = new java.util.Stack<>();
		sp = 0;
		mk = 0;
	}

	/* Determines whether the current node was actually closed and
	 pushed.  This should only be called in the final user action of a
	 node scope.  */
	boolean nodeCreated() {
		return node_created;
	}

	/* Call this to reinitialize the node stack. */
	void reset() {
		nodes.removeAllElements();
		marks.removeAllElements();
		sp = 0;
		mk = 0;
	}

	/* Returns the root node of the AST.  It only makes sense to call
	 this after a successful parse. */
	Node rootNode() {
		// Index 0 is the first node pushed, which after a complete parse is the root.
		return (Node) nodes.elementAt(0);
	}

	/* Pushes a node on to the stack. */
	void pushNode(Node n) {
		nodes.push(n);
		++sp;
	}

	/* Returns the node on the top of the stack, and remove it from the
	 stack.  */
	Node popNode() {
		// Popping below the current mark leaves that scope, so the enclosing mark is restored.
		if (--sp < mk) {
			mk = ((Integer) marks.pop()).intValue();
		}
		return (Node) nodes.pop();
	}

	/* Returns the node currently on the top of the stack. */
	Node peekNode() {
		return (Node) nodes.peek();
	}

	/* Returns the number of children on the stack in the current node
	 scope. */
	int nodeArity() {
		return sp - mk;
	}

	void clearNodeScope(Node n) {
		while (sp > mk) {
			popNode();
		}
		mk = ((Integer) marks.pop()).intValue();
	}

	/**
	 * Saves the enclosing mark and starts a new scope at the current stack height.
	 */
	void openNodeScope(Node n) {
		marks.push(mk);
		mk = sp;
		n.jjtOpen();
	}

	/* A definite node is constructed from a specified number of children. */
	void closeNodeScope(Node n, int num) {
		// The mark is restored first, so the pops below do not cross into and close the enclosing
		// scope.
		mk = ((Integer) marks.pop()).intValue();
		while (num-- > 0) {
			Node c = popNode();
			c.jjtSetParent(n);
			// Children are popped last-first, so the decreasing index puts them back in source
			// order.
			n.jjtAddChild(c, num);
		}
		n.jjtClose();
		pushNode(n);
		node_created = true;
	}

	/* A conditional node is constructed if its condition is true.  All
	 the nodes that have been pushed since the node was opened are
	 made children of the conditional node, which is then pushed
	 on to the stack.  If the condition is false the node is not
	 constructed and they are left on the stack. */
	void closeNodeScope(Node n, boolean condition) {
		if (condition) {
			// Arity has to be read before the mark is popped, because it is measured from the
			// current mark.
			int a = nodeArity();
			mk = ((Integer) marks.pop()).intValue();
			while (a-- > 0) {
				Node c = popNode();
				c.jjtSetParent(n);
				n.jjtAddChild(c, a);
			}
			n.jjtClose();
			pushNode(n);
			node_created = true;
		} else {
			// The node is dropped, but its would-be children stay on the stack for the enclosing
			// scope.
			mk = ((Integer) marks.pop()).intValue();
			node_created = false;
		}
	}
}
