/*
 * Defines a note annotation whose constructor hands scope, owner, text and label to Annotation.
 */
package solvelor;

import com.dorvevik.db.app.ooObj;

/**
 * Managed entity representing a note.
 */
public class Note extends Annotation implements INoteAnnotation {

    protected Note(ooObj scope, User owner, String text, String label) {
        super(scope, owner, text, label);
    }
}
