/*
 * Holds a persisted circle shape whose radius and centre coordinates are set once, at
 * construction.
 */
package solvelor;

import com.dorvevik.db.app.ooObj;

public class Circle extends Shape
{
    private double radius ;
    private double x ;
    private double y ;

    protected Circle(ooObj scope, User owner, double radius, double x, double y) {
        super(scope, owner);
        this.setRadius(radius);
        this.setX(x);
        this.setY(y);
    }

    /**
     * Each setter marks the object modified before assigning, so the value is persisted.
     */
    private void setY(double y) {
        markModified();
        this.y = y;
    }

    private void setX(double x) {
        markModified();
        this.x = x;
    }

    private void setRadius(double radius) {
        markModified();
        this.radius = radius;
    }

    protected boolean contains(double[] point) {
        throw new java.lang.AbstractMethodError();
    }
}
