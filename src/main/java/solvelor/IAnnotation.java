package solvelor;

/**
 *
 * Represents an annotation / tag.
 *
 * Annotations are arbitrary blobs (such as text) that are associated with classes deriving from IAnnotatableEntityBase.
 *
 * The annotation text can be retrieved via getText().
 *
 * @see IAnnotatableEntityBase#addNote(String)
 * @see IAnnotatableEntityBase#getAnnotations()
 *
 */
public interface IAnnotation extends ITaggableEntityBase {
    /**
     *
     * @return The annotation itself
     */
    public String getText();

    /**
     *
     * @return All objects this annotation is tagging
     */
    public IAnnotatableEntityBase[] getAnnotated();
}
