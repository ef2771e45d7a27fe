package solvelor;

import com.dorvevik.db.iapp.IooObj;

import java.util.HashSet;

/**
 * Collects domain objects pushed by the objects it visits into a result set.
 */
interface SolvelorVisitor {

	void visit(Visitable visitable ); // called by visitables when they accept the visitor

	HashSet getResultSet(); //returns the result set

	void push(com.dorvevik.db.iapp.IooObj domainobject); //used by visitables to push results

}
