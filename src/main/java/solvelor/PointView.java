package solvelor;

/**
 * A {@link PointView} is a view of a {@link Point} that is represented in a
 * particular coordinate system
 * 
 *
 */
public class PointView implements IShape {

	private Point shape;
	private CoordinateSystem cs; // May be null

	protected PointView(Point p, CoordinateSystem coordinateSystem) {
		shape = p;
		cs = coordinateSystem;
	}

	/**
	 * Tests to see if the coordinates fall within the shape
	 * 
	 * @param point
	 *            coordinates that shall be tested
	 * 
	 * 
	 * @return true for if point is within this shape, false otherwise
	 */
	@Override
	public boolean contains(double[] point) {
		// The point is tested in stored units. It is not converted through cs.
		return shape.contains(point);
	}

	/**
	 * Gets the coordinate system associate with this view
	 */
	@Override
	public CoordinateSystem getCoordinateSystem() {
		return cs;
	}

	/**
	 * Returns the coordinates of this point. Do not change the contents of the array
	 * returned to ensure changes to this point will be saved.
	 * 
	 * @return The coordinates of this point
	 */
	public double[] getCoordinates() {
		// Without cs, the stored array itself is returned, so editing it changes the point without
		// marking it modified.
		if(cs == null){
			return shape.getCoordinates();
		} else {
			double[] oldCoordinates = shape.getCoordinates();
			double[] newCoordinates = new double[oldCoordinates.length];
			for(int i = 0; i < newCoordinates.length; i++){
				// Each coordinate is converted with its own index as the axis. This result is a
				// new array, so edits to it never reach the point.
				newCoordinates[i] = cs.toCoordinateSystem(oldCoordinates[i], i);
			}
			return newCoordinates;
		}
	}

	/**
	 * Sets the coordinates of this point
	 */
	public void setCoordinates(double[] coordinates) {
		if(cs == null){
			shape.setCoordinates(coordinates);
		} else {
			// Converts into a fresh array, so the caller's array is not stored when cs is set.
			double[] newCoordinates = new double[coordinates.length];
			for(int i = 0; i < coordinates.length; i++){
				newCoordinates[i] = cs.fromCoordinateSystem(coordinates[i], i);
			}
			shape.setCoordinates(newCoordinates);
		}
	}
}
