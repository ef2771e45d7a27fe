package solvelor;

import com.dorvevik.db.app.ooObj;

import java.awt.geom.Ellipse2D;
import java.util.concurrent.Callable;

/**
 * A class representing a {@code Shape} object of an oval type
 */
class Oval extends Shape {
    /**
     * These describe the bounding rectangle. Each getter runs fetch() inside a transaction before
     * reading.
     */
    private double width;
    private double height;
    private double x;
    private double y;

    /**
     * Construct an oval shape
     *
     * @param scope the scope object of this Shape
     * @param owner the user who owns this Shape
     * @param x x coordinate of upper-left corner of bounding rectangle
     * @param y y coordinate of upper-left corner of bounding rectangle
     * @param width width of bounding rectangle
     * @param height height of bounding rectangle
     */
    protected Oval(ooObj scope, User owner, double x, double y, double width, double height) {
        // Each setter runs in its own wrapped transaction and marks the object modified.
        super(scope, owner);
        setWidth(width);
        setHeight(height);
        setX(x);
        setY(y);
    }

    public void setY(final double y) { transactionWrapped(new Runnable() { @Override public void run() { markModified(); Oval.this.y = y; } }); }

    public void setX(final double x) { transactionWrapped(new Runnable() { @Override public void run() { markModified(); Oval.this.x = x; } }); }

    public void setWidth(final double width) { transactionWrapped(new Runnable() { @Override public void run() { markModified(); Oval.this.width = width; } }); }

    public void setHeight(final double height) {
        transactionWrapped(new Runnable() {
            @Override
            public void run() {
                markModified();
                Oval.this.height = height;
            }
        });
    }

    public double getWidth() { return transactionWrapped(new Callable<Double>() {
                @Override public Double call() { fetch(); return width;} }); }

    public double getHeight() { return transactionWrapped(new Callable<Double>() {
                @Override public Double call() {fetch(); return height;} }); }

    public double getX() { return transactionWrapped(new Callable<Double>() {
                @Override public Double call() {fetch(); return x;} }); }

    public double getY() { return transactionWrapped(new Callable<Double>() {
                @Override public Double call() {fetch(); return y;} }); }

    @Override
    protected boolean contains(double[] point) {
        // The point must be exactly [x, y].
        if (point.length != 2)
            throw new SolvelorException("The point given must be two dimensional!");
        // Each getter opens its own wrapped read. Ellipse2D is empty when the width or height is
        // zero or less. For example, x=0, y=0, width=10, height=4 contains (5, 2) but not the
        // corner (0, 0).
        return (new Ellipse2D.Double(getX(), getY(), getWidth(), getHeight())).contains(point[0], point[1]);
    }
}
