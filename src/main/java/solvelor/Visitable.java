package solvelor;

/**
 * An element a SolvelorVisitor visits; accepting the visitor lets the element push what it links to.
 */
interface Visitable {

	void accept(SolvelorVisitor visitor);

}
