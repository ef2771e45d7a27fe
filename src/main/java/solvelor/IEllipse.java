/*
 * Wraps an Oval so that callers read its position and size in an optional coordinate system. With
 * no coordinate system every getter passes the stored value through unchanged. With one, x goes
 * through axis 0 and y through axis 1. Width and height use lengthToCoordinateSystem, the
 * conversion for sizes, rather than toCoordinateSystem.
 */
package solvelor;

/**
 * This class decorates an ellipse shape so that its dimensions are reported in an optional coordinate system.
 *
 */
public class IEllipse implements IShape {

    private Oval shape;
    private CoordinateSystem cs;

    protected IEllipse(Oval shape, CoordinateSystem coordinateSystem) {
        this.shape = shape;
        this.cs = coordinateSystem;
    }

    /**
     * The point goes to the oval without conversion, so it must be given in the oval's own
     * coordinates and not in the coordinate system.
     */
    @Override
    public boolean contains(double[] point) {
        return shape.contains(point);
    }

    @Override
    public CoordinateSystem getCoordinateSystem() {
        return this.cs;
    }

    public double getX() {
        if (cs == null) {
            return shape.getX();
        }
        return cs.toCoordinateSystem(shape.getX(), 0);
    }

    public double getY() {
        if (cs == null) {
            return shape.getY();
        }
        return cs.toCoordinateSystem(shape.getY(), 1);
    }

    public double getWidth() {
        if (cs == null) {
            return shape.getWidth();
        }
        return cs.lengthToCoordinateSystem(shape.getWidth(), 0);
    }

    public double getHeight() {
        if (cs == null) {
            return shape.getHeight();
        }
        return cs.lengthToCoordinateSystem(shape.getHeight(), 1);
    }

}
