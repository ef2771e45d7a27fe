package solvelor;

import com.dorvevik.db.app.ooObj;

import ij.gui.OvalRoi;
import ij.gui.Roi;

import java.awt.geom.Ellipse2D;
import java.util.concurrent.Callable;

/**
 * Two dimensional ellipse annotation.
 */
public class Ellipse extends Shape {

    private double x, y, width, height;
    
    /**
     * Each setter opens its own transaction, so the constructor writes four times.
     */
    protected Ellipse(ooObj scope, User owner, double x, double y, double width, double height) {
        super(scope, owner);
        setWidth(width);
        setHeight(height);
        setX(x);
        setY(y);
    }

    /**
     * Vertical position of the ellipse's bounding box, in pixel units.
     * @param y
     */
    public void setY(final double y) {
        transactionWrapped(new Runnable() {
            @Override
            public void run() {
                markModified();
                Ellipse.this.y = y;
            }
        });
    }

    /**
     * Horizontal position of the ellipse's bounding box, in pixel units.
     * @param x
     */
    public void setX(final double x) {
        transactionWrapped(new Runnable() {
            @Override
            public void run() {
                markModified();
                Ellipse.this.x = x;
            }
        });
    }

    /**
     * Full width of ellipse, in pixel units.
     * @param width
     */
    public void setWidth(final double width) {
        transactionWrapped(new Runnable() {
            @Override
            public void run() {
                markModified();
                Ellipse.this.width = width;
            }
        });
    }

    /**
     * Full height of ellipse, in pixel units.
     * @param height
     */
    public void setHeight(final double height) {
        transactionWrapped(new Runnable() {
            @Override
            public void run() {
                markModified();
                Ellipse.this.height = height;
            }
        });
    }

    /**
     * Full width of ellipse, in pixel units.
     */
    public double getWidth() {
        return transactionWrapped(new Callable<Double>() {
            @Override
            public Double call() {
                fetch();
                return width;
            }
        }).doubleValue();
    }

    /**
     * Full height of ellipse, in pixel units.
     */
    public double getHeight() {
        return transactionWrapped(new Callable<Double>() {
            @Override
            public Double call() {
                fetch();
                return height;
            }
        }).doubleValue();
    }

    /**
     * Horizontal position of the ellipse's bounding box, in pixel units.
     */
    public double getX() {
        return transactionWrapped(new Callable<Double>() {
            @Override
            public Double call() {
                fetch();
                return x;
            }
        }).doubleValue();
    }

    /**
     * Vertical position of the ellipse's bounding box, in pixel units.
     */
    public double getY() {
        return transactionWrapped(new Callable<Double>() {
            @Override
            public Double call() {
                fetch();
                return y;
            }
        }).doubleValue();
    }

    @Override
    protected boolean contains(double[] point) {
        // Only two-dimensional points are accepted; x and y give the top-left corner of the
        // bounding box.
        if (point.length != 2)
            throw new SolvelorException("The point given must be two dimensional!");
        return new Ellipse2D.Double(getX(), getY(), getWidth(), getHeight()).contains(point[0], point[1]);
    }

    public java.awt.Shape toShape() {
        return new Ellipse2D.Double(getX(), getY(), getWidth(), getHeight());
    }

    public java.awt.Shape toShape(CoordinateSystem cs) {
        if (cs == null) {
            return toShape();
        } else {
            // Translates x on axis 0 and y on axis 1; the width and height are lengths.
            return new Ellipse2D.Double(cs.toCoordinateSystem(getX(), 0),
                                        cs.toCoordinateSystem(getY(), 1),
                                        cs.lengthToCoordinateSystem(getWidth(), 0),
                                        cs.lengthToCoordinateSystem(getHeight(), 1));
        }
    }

    public OvalRoi toRoi() {
        // The casts truncate toward zero, so fractional pixels are dropped; for example, 2.9
        // becomes 2.
        return new OvalRoi((int) getX(), (int) getY(), (int) getWidth(), (int) getHeight());
    }

    public Roi toRoi_2() {
        return toRoi();
    }
}
