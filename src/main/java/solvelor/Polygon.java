package solvelor;

import com.dorvevik.db.app.ooObj;

import java.util.concurrent.Callable;

/**
 * {@link Shape} subclass representing polygons. A polygon consists of a sequence
 * of x-coordinates and the corresponding sequence of their y-coordinates that
 * define the points connecting one vertex in the polygon with the vertex
 * before it and the vertex after it. Implemented as a wrapper around
 * {@link java.awt.Polygon}
 * 
 *
 */
class Polygon extends Shape {

	/**
	 * The two arrays are set independently, and nothing checks that their lengths match.
	 */
	private double[] xCoordinates;
	private double[] yCoordinates;

	// package scope constructor
	protected Polygon(ooObj scope, User owner, double[] Xs, double[] Ys) {
		super(scope, owner);
		setXCoordinates(Xs);
		setYCoordinates(Ys);
	}

	/**
	 * Sets the x coordinates of the vertices of this polygon
	 */
	public void setXCoordinates(final double[] Xs) { 
		// markModified comes before the assignment so the change is persisted inside the
		// transaction.
		transactionWrapped(new Runnable() {
			@Override
			public void run() {
			markModified();
			xCoordinates = Xs;
			}});
	}

	/**
	 * Sets the y coordinates of the vertices of this polygon
	 */
	public void setYCoordinates(final double[] Ys) {
		transactionWrapped(new Runnable() {
			@Override
			public void run() {
			markModified();
			yCoordinates = Ys;
			}});
	}

	/**
	 * Returns the x coordinates of the vertices of this polygon. Do not change the
	 * contents of the array returned to ensure changes to this polygon will be
	 * saved.
	 * 
	 * @return The x-coordinates of the polygon
	 */
	public double[] getXCoordinates() {
		return transactionWrapped(new Callable<double[]>() {
			@Override
			public double[] call() {
                                // Fetch loads the persisted state before the field is returned.
                                fetch();
			return xCoordinates;
			}});
	}

	/**
	 * Returns the y coordinates of the vertices of this polygon. Do not change the
	 * contents of the array returned to ensure changes to this polygon will be
	 * saved.
	 * 
	 * @return The y-coordinates of the polygon
	 */
	public double[] getYCoordinates() {
		return transactionWrapped(new Callable<double[]>() {
			@Override
			public double[] call() {
                                fetch();
				return yCoordinates;
			}});
		
	}

	/**
	 * Converts the x coordinates from doubles to ints. Loses precision and may
	 * result in mis-graphing the shape.
	 */
	protected int[] getXCoordinatesAsInts() {
		double[] coordinates = getXCoordinates();
		int[] ints = new int[coordinates.length];
		for (int i = 0; i < ints.length; i++) {
			// Truncates toward zero, so 2.9 becomes 2 and -2.9 becomes -2.
			ints[i] = (int) coordinates[i];
		}
		return ints;
	}

	/**
	 * Converts the y coordinates from doubles to ints. Loses precision and may
	 * result in mis-graphing the shape.
	 */
	protected int[] getYCoordinatesAsInts() {
		double[] coordinates = getYCoordinates();
		int[] ints = new int[coordinates.length];
		for (int i = 0; i < ints.length; i++) {
			ints[i] = (int) coordinates[i];
		}
		return ints;
	}

	/**
	 * Provides a way of testing whether {@link Polygon} contains a point defined by
	 * its {@code X,Y coordinates}.
	 */
	@Override
	protected boolean contains(double[] point) {
		if (point.length != 2) {
			throw new SolvelorException("The point given must be two dimensional!");
		}
		// The vertex count comes from the x array. If there are fewer y values than x values,
		// java.awt.Polygon throws. The test point is truncated to ints as well, so 3.7 is tested
		// as 3.
		return new java.awt.Polygon(getXCoordinatesAsInts(), getYCoordinatesAsInts(), getXCoordinates().length).contains(new java.awt.Point((int) point[0], (int) point[1]));
	}
}
