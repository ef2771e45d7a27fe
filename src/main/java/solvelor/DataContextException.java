package solvelor;

/**
 * Package-private constructor, so only solvelor code throws this.
 */
public class DataContextException extends SolvelorException {

	DataContextException(String msg){
		super(msg);
	}
}
