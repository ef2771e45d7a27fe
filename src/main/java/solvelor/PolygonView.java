package solvelor;

/**
 * A {@link PolygonView} is a view of a {@link Polygon} that is represented in
 * a particular coordinate system.
 * 
 *
 */
public class PolygonView implements IShape {

	private Polygon shape;
	private CoordinateSystem cs; // May be null

	protected PolygonView(Polygon p, CoordinateSystem coordinateSystem) {
		shape = p;
		cs = coordinateSystem;
	}

	/**
	 * Tests to see if the coordinates fall within the shape
	 * @param point
	 *            coordinates that shall be tested
	 * 
	 * 
	 * @return true for if point is within this shape, false otherwise
	 */
	@Override
	public boolean contains(double[] point) {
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
	 * Returns the x coordinates of the vertices of this polygon. Do not change the
	 * contents of the array returned to ensure changes to this polygon will be
	 * saved.
	 * 
	 * @return The x-coordinates of the polygon
	 */
	public double[] getXCoordinates() {
		if(cs == null){
			return shape.getXCoordinates();
		} else {
			// The whole array is converted along axis 0, and axis 1 is used for y.
			return cs.toCoordinateSystem(shape.getXCoordinates(), 0);
		}
	}

	/**
	 * Returns the y coordinates of the vertices of this polygon. Do not change the
	 * contents of the array returned to ensure changes to this polygon will be
	 * saved.
	 * 
	 * @return The y-coordinates of the polygon
	 */
	public double[] getYCoordinates(){
		if(cs == null){
			return shape.getYCoordinates();
		} else {
			return cs.toCoordinateSystem(shape.getYCoordinates(), 1);
		}
	}

	/**
	 * Sets the x coordinates of the vertices of this polygon
	 */
	public void setXCoordinates(double[] coordinates){
		if(cs == null){
			shape.setXCoordinates(coordinates);
		} else {
			// Converted back to stored units along the same axis as the getter, so a set followed
			// by a get round-trips.
			shape.setXCoordinates(cs.fromCoordinateSystem(coordinates, 0));
		}
	}

	/**
	 * Sets the y coordinates of the vertices of this polygon
	 */
	public void setYCoordinates(double[] coordinates){
		if(cs == null){
			shape.setYCoordinates(coordinates);
		} else {
			shape.setYCoordinates(cs.fromCoordinateSystem(coordinates, 1));
		}
	}
}
