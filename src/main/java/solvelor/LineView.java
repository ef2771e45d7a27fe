/*
 * Presents a Line through an optional CoordinateSystem: setters convert incoming values with
 * fromCoordinateSystem and getters convert stored values back with toCoordinateSystem, passing
 * axis 0 for x and 1 for y. With no coordinate system, every value goes to and from the Line
 * unchanged.
 */
package solvelor;

public class LineView implements IShape {

    private Line shape;
    private CoordinateSystem cs;

    /**
     * Both arguments are stored by reference; cs may be null, which turns every accessor into a
     * plain pass-through.
     */
    protected LineView(final Line l, final CoordinateSystem cs)
    {
        shape = l;
        this.cs = cs;
    }

    public void setEndY(double y) {
        if(cs == null) {
            shape.setEndY(y);
        } else {
            shape.setEndY(cs.fromCoordinateSystem(y, 1));
        }
    }

    public void setEndX(double x) {
        if(cs == null) {
            shape.setEndX(x);
        } else {
            shape.setEndX(cs.fromCoordinateSystem(x, 0));
        }
    }

    public void setStartX(double x) {
        if(cs == null) {
            shape.setStartX(x);
        } else {
            shape.setStartX(cs.fromCoordinateSystem(x, 0));
        }
    }

    public void setStartY(double y) {
        if(cs == null) {
            shape.setStartY(y);
        } else {
            shape.setStartY(cs.fromCoordinateSystem(y, 1));
        }
    }

    /**
     * Getters undo the setters' conversion, so the Line holds converted values while callers work
     * in cs units.
     */
    public double getStartX() {
        if(cs == null) {
            return shape.getStartX();
        }

        return cs.toCoordinateSystem(shape.getStartX(), 0);
    }

    public double getEndX() {
        if(cs == null) {
            return shape.getEndX();
        }

        return cs.toCoordinateSystem(shape.getEndX(), 0);
    }

    public double getStartY() {
        if(cs == null) {
            return shape.getStartY();
        }

        return cs.toCoordinateSystem(shape.getStartY(), 1);
    }

    public double getEndY() {
        if(cs == null) {
            return shape.getEndY();
        }

        return cs.toCoordinateSystem(shape.getEndY(), 1);
    }

    @Override
    public boolean contains(double[] point) {
        return shape.contains(point);
    }

    @Override
    public CoordinateSystem getCoordinateSystem() {
        return cs;
    }
}
