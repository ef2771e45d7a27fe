/*
 * Wraps a Line so that its endpoints are read and written in an optional coordinate system, while
 * the line itself keeps its own coordinates. Setters convert incoming values with
 * fromCoordinateSystem before storing them. Getters convert stored values back with
 * toCoordinateSystem. Every x value uses axis 0 and every y value uses axis 1. A null coordinate
 * system makes each accessor a plain pass-through.
 */
package solvelor;

/**
 * This class decorates a line shape so that its coordinates are reported in an optional coordinate system.
 *
 **/
public class ILine implements IShape {

    private Line shape;
    private CoordinateSystem cs;

    protected ILine(Line line, CoordinateSystem coordinateSystem) {
        this.shape = line;
        this.cs = coordinateSystem;
    }

    /**
     * The value is converted into the line's own coordinates before it is stored, so reading it
     * back through getEndY returns the caller's value only if the two conversions undo each other.
     */
    public void setEndY(double endY) {
        if (cs == null) {
            shape.setEndY(endY);
            return;
        }
        shape.setEndY(cs.fromCoordinateSystem(endY, 1));
    }

    public void setEndX(double endX) {
        if (cs == null) {
            shape.setEndX(endX);
            return;
        }
        shape.setEndX(cs.fromCoordinateSystem(endX, 0));
    }

    public void setStartX(double startX) {
        if (cs == null) {
            shape.setStartX(startX);
            return;
        }
        shape.setStartX(cs.fromCoordinateSystem(startX, 0));
    }

    public void setStartY(double startY) {
        if (cs == null) {
            shape.setStartY(startY);
            return;
        }
        shape.setStartY(cs.fromCoordinateSystem(startY, 1));
    }

    public double getStartX() {
        if (cs == null) {
            return shape.getStartX();
        }
        return cs.toCoordinateSystem(shape.getStartX(), 0);
    }

    public double getEndX() {
        if (cs == null) {
            return shape.getEndX();
        }
        return cs.toCoordinateSystem(shape.getEndX(), 0);
    }

    public double getStartY() {
        if (cs == null) {
            return shape.getStartY();
        }
        return cs.toCoordinateSystem(shape.getStartY(), 1);
    }

    public double getEndY() {
        if (cs == null) {
            return shape.getEndY();
        }
        return cs.toCoordinateSystem(shape.getEndY(), 1);
    }

    /**
     * The point is not converted, so it must be in the line's own coordinates.
     */
    @Override
    public boolean contains(double[] point) {
        return shape.contains(point);
    }

    @Override
    public CoordinateSystem getCoordinateSystem() {
        return this.cs;
    }

}
