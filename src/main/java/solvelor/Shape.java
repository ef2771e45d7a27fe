package solvelor;

import com.dorvevik.db.app.OneToMany;
import com.dorvevik.db.app.ToManyRelationship;
import com.dorvevik.db.app.ooObj;

/**
 * Represents a shape annotation to an image. Abstract class.
 */

abstract class Shape extends EntityBase {
    private ToManyRelationship annotations;

    private ToManyRelationship getAnnotationsRelationship() {
        this.fetch();
        return this.annotations;
    }

    private static OneToMany annotations_Relationship() {
        return new OneToMany("annotations","solvelor.ImageAnnotation","shape",(byte)1,(byte)2,false,false,(byte)0);
    }
    
    protected Shape(ooObj scope, User owner) {
        super(scope, owner);
    }
    
    protected abstract boolean contains(double[] point);
}
