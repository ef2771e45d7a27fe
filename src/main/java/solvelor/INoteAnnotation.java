package solvelor;

/**
 *
 * An interface for a note annotation.
 *
 * A note annotation is a special type of annotation that describes arbitrary text annotations of entities.
 *
 * @see IAnnotation
 *
 */
public interface INoteAnnotation extends IAnnotation {

}
