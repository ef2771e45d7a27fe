package solvelor;

/**
 * Wraps an Oval and converts between the oval's stored values and the optional coordinate system.
 * When cs is null, every getter and setter passes values through unchanged.
 */
public class OvalView implements IShape {


    private Oval shape;
    private CoordinateSystem cs;

    protected OvalView(Oval oval, CoordinateSystem coordinateSystem) {
        shape = oval;
        cs = coordinateSystem;
    }

    /**
     * Tests to see if the coordinates fall within the shape
     *
     * @param point coordinates that shall be tested
     * @return true for if point is within this shape, false otherwise
     */
    @Override
    public boolean contains(double[] point) {
        // Containment is tested on the stored oval, so the point is not converted through cs
        // first.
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
     * Gets the value of xCoordinate
     *
     * @return the value of xCoordinate
     */
    public double getX() {
        if (cs == null) {
            return shape.getX();
        } else {
            // Axis index 0 converts x and width, and index 1 converts y and height. Both
            // conversions must use the same index as the matching setter, or a read after a write
            // returns a different value.
            return cs.toCoordinateSystem(shape.getX(), 0);
        }
    }

    /**
     * Gets the value of yCoordinate
     *
     * @return the value of yCoordinate
     */
    public double getY() {
        if (cs == null) {
            return shape.getY();
        } else {
            return cs.toCoordinateSystem(shape.getY(), 1);
        }
    }

    /**
     * Gets the value of width
     *
     * @return the value of width
     */
    public double getWidth() {
        if (cs == null) {
            return shape.getWidth();
        } else {
            return cs.lengthToCoordinateSystem(shape.getWidth(), 0);
        }
    }

    /**
     * Gets the value of height
     *
     * @return the value of height
     */
    public double getHeight() {
        if (cs == null) {
            return shape.getHeight();
        } else {
            return cs.lengthToCoordinateSystem(shape.getHeight(), 1);
        }
    }

    /**
     * Sets the value of xCoordinate
     *
     * @param x
     *            the new value of xCoordinate
     */
    public void setX(double x) {
        if (cs == null) {
            shape.setX(x);
        } else {
            // The value is converted back into stored units before writing, so that getX returns
            // the value that was set, given that the two conversions invert each other.
            shape.setX(cs.fromCoordinateSystem(x, 0));
        }
    }

    /**
     * Sets the value of yCoordinate
     *
     * @param y
     *            the new value of yCoordinate
     */
    public void setY(double y) {
        if (cs == null) {
            shape.setY(y);
        } else {
            shape.setY(cs.fromCoordinateSystem(y, 1));
        }
    }

    /**
     * Sets the value of width
     *
     * @param width
     *            the new value of width
     */
    public void setWidth(double width) {
        if (cs == null) {
            shape.setWidth(width);
        } else {
            shape.setWidth(cs.lengthFromCoordinateSystem(width, 0));
        }
    }

    /**
     * Sets the value of height
     *
     * @param height
     *            the new value of height
     */
    public void setHeight(double height) {
        if (cs == null) {
            shape.setHeight(height);
        } else {
            shape.setHeight(cs.lengthFromCoordinateSystem(height, 1));
        }
    }
}
