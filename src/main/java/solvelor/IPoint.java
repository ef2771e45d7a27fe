/*
 * Wraps a Point so that its coordinates are read and written in an optional coordinate system.
 * Each array index is treated as its own axis, so a point of any length is converted element by
 * element. Without a coordinate system, the arrays pass through unchanged.
 */
package solvelor;

/**
 *
 * This class decorates a point shape so that its coordinates are reported in an optional coordinate system.
 *
 */
public class IPoint implements IShape {

    private Point shape;
    private CoordinateSystem cs;

    protected IPoint(Point point, CoordinateSystem coordinateSystem) {
        this.shape = point;
        this.cs = coordinateSystem;
    }

    @Override
    public boolean contains(double[] point) {
        return shape.contains(point);
    }

    @Override
    public CoordinateSystem getCoordinateSystem() {
        return this.cs;
    }

    public double[] getCoordinates() {
        if (cs == null) {
            return shape.getCoordinates();
        }

        // Builds a new array and converts element i on axis i. For example, [3, 4] becomes
        // [toCoordinateSystem(3, 0), toCoordinateSystem(4, 1)].
        double[] old = shape.getCoordinates();
        double[] newOne = new double[old.length];
        for (int i = 0; i < newOne.length; i++) {
            newOne[i] = cs.toCoordinateSystem(old[i], i);
        }
        return newOne;
    }

    public void setCoordinates(double[] coordinates) {
        if (cs == null) {
            shape.setCoordinates(coordinates);
            return;
        }
        // This is the inverse of getCoordinates. Each element is converted back with
        // fromCoordinateSystem on its own axis before the point stores the new array.
        double[] old = coordinates;
        double[] newOne = new double[old.length];
        for (int i = 0; i < coordinates.length; i++) {
            newOne[i] = cs.fromCoordinateSystem(old[i], i);
        }
        shape.setCoordinates(newOne);
    }

}
