package solvelor;

/**
 * Shapes implementing this hold raw coordinates; getCoordinateSystem may return null, meaning no
 * transform.
 */
public interface IShape {


    /**
     * Determines if the shape contains the given point.
     *
     * @param point The point to test
     * @return true if the point lies within the shape
     */
    public boolean contains(double[] point);

    /**
     *
     * @return The coordinate system that transforms this object to physical coordinates
     */
    public CoordinateSystem getCoordinateSystem();
}
