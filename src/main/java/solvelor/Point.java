package solvelor;

import com.dorvevik.db.app.ooObj;

import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * {@link Shape} subclass representing points. A point has a variable number of
 * coordinates. No particular interpretation is assigned to them by the
 * {@link Point} class.
 * 
 * 
 */
class Point extends Shape {

	/**
	 * Stored as given, not copied. The caller and this point share the array.
	 */
	private double[] coordinates;

	// package scope constructor
	protected Point(ooObj scope, User owner, double[] coordinates) {
		super(scope, owner);
		setCoordinates(coordinates);
	}

	/**
	 * Sets the coordinates of this point
	 */
	public void setCoordinates(final double[] cs) {
		// The write runs inside a transaction, and markModified must come before the assignment so
		// that the change is saved.
		transactionWrapped(new Runnable() {
			@Override
			public void run() {
			markModified();
			coordinates = cs;
			}});
	}

	/**
	 * Returns the coordinates of this point. Do not change the contents of the array
	 * returned to ensure changes to this point will be saved.
	 * 
	 * @return The coordinates of this point
	 */
	public double[] getCoordinates() {
		return transactionWrapped(new Callable<double[]>() {
			@Override
			public double[] call() {
                                // Fetch loads the persisted state before the field is read.
                                fetch();
			return coordinates;
			}});
	}

	/**
	 * Provides a way of testing whether {@link Point} contains a point defined by its
	 * {@code coordinates}.
	 */
	@Override
	protected boolean contains(double[] point) {
            if (point.length != getCoordinates().length) {
                throw new SolvelorException("The point given must be"
                                + getCoordinates().length
                                + " dimensional!");
        }
		// Exact equality: a point contains only itself, with no tolerance.
		return Arrays.equals(getCoordinates(), point);
	}

	// Reads the first coordinate; used by PointClosure3
	static double access$000(Point point) {
		// Reads the field directly without fetch. Callers must fetch first, as PointClosure3 does.
		return point.coordinates[0];
	}

	// Reads the second coordinate; used by PointClosure4
	static double access$100(Point point) {
		// Throws ArrayIndexOutOfBoundsException for points with fewer than two coordinates.
		return point.coordinates[1];
	}
}
