/*
 * Wraps a Polygon so that its vertex arrays are read and written in an optional coordinate system.
 * Each call converts a whole array on one axis: x arrays on axis 0, and y arrays on axis 1.
 * Setters store the converted values in the polygon's own coordinates. Without a coordinate
 * system, the arrays pass through unchanged.
 */
package solvelor;

/**
 *
 * This class decorates a polygon shape so that its coordinates are reported in an optional coordinate system.
 *
 */
public class IPolygon implements IShape {

    private Polygon shape;
    private CoordinateSystem cs;

    protected IPolygon(Polygon polygon, CoordinateSystem coordinateSystem) {
        this.shape = polygon;
        this.cs = coordinateSystem;
    }

    /**
     * The point is tested against the polygon's own coordinates, with no conversion.
     */
    @Override
    public boolean contains(double[] point) {
        return shape.contains(point);
    }

    @Override
    public CoordinateSystem getCoordinateSystem() {
        return this.cs;
    }

    public double[] getXCoordinates() {
        if (cs == null) {
            return shape.getXCoordinates();
        }
        return cs.toCoordinateSystem(shape.getXCoordinates(), 0);
    }

    public double[] getYCoordinates() {
        if (cs == null) {
            return shape.getYCoordinates();
        }
        return cs.toCoordinateSystem(shape.getYCoordinates(), 1);
    }

    /**
     * The x and y arrays are converted and stored separately, so the caller must set both to keep
     * the vertex counts matched.
     */
    public void setXCoordinates(double[] xCoordinates) {
        if (cs == null) {
            shape.setXCoordinates(xCoordinates);
            return;
        }
        shape.setXCoordinates(cs.fromCoordinateSystem(xCoordinates, 0));
    }

    public void setYCoordinates(double[] yCoordinates) {
        if (cs == null) {
            shape.setYCoordinates(yCoordinates);
            return;
        }
        shape.setYCoordinates(cs.fromCoordinateSystem(yCoordinates, 1));
    }

}
