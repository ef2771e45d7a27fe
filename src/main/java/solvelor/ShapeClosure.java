package solvelor;

import java.util.concurrent.Callable;

/**
 * Returns the coordinate system of the shape, or null if none is set.
 */
class ShapeClosure implements Callable<CoordinateSystem> {
    final Shape shape;
    ShapeClosure(Shape shape) {
        this.shape = shape;
    }
    
    @Override
    public CoordinateSystem call() throws Exception {
        // exists() is checked before get(), so a shape without a coordinate system yields null.
        if(!Shape.access$000(shape).exists())
            return null;
        else return (CoordinateSystem) Shape.access$000(shape).get();
    }
}
