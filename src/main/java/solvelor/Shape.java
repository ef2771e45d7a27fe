/*
 * Abstract base for shape annotations. Each shape keeps a one-to-many link to ImageAnnotation
 * objects and a one-to-one link to a CoordinateSystem. Each subclass supplies its own contains
 * test for a point.
 */
package solvelor;

import com.dorvevik.db.app.OneToMany;
import com.dorvevik.db.app.OneToOne;
import com.dorvevik.db.app.ToManyRelationship;
import com.dorvevik.db.app.ToOneRelationship;
import com.dorvevik.db.app.ooObj;

/**
 * Represents a shape annotation to an image. Abstract class.
 */

abstract class Shape extends EntityBase {
    /**
     * Reached only through getAnnotationsRelationship, which calls fetch() first.
     */
    private ToManyRelationship annotations;

    private ToManyRelationship getAnnotationsRelationship() {
        this.fetch();
        return this.annotations;
    }

    private static OneToMany annotations_Relationship() {
        // The inverse side is named "shape" on ImageAnnotation.
        return new OneToMany("annotations","solvelor.ImageAnnotation","shape",(byte)1,(byte)2,false,false,(byte)0);
    }
    
    private ToOneRelationship coordinateSystem;

    private static OneToOne coordinateSystem_Relationship() {
        // No inverse field is named.
        return new OneToOne("coordinateSystem", "solvelor.CoordinateSystem", null, (byte) 3, (byte) 3, false, false, (byte) 0);
    }

    // The coordinate system relationship; used by ShapeClosure
    static ToOneRelationship access$000(Shape shape) {
        // Calls fetch() before returning the field, as the other accessors do.
        shape.fetch();
        return shape.coordinateSystem;
    }

    protected Shape(ooObj scope, User owner) {
        super(scope, owner);
    }
    
    protected abstract boolean contains(double[] point);
}
