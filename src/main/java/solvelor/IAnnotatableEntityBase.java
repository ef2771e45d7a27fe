package solvelor;

import com.dorvevik.db.iapp.IooObj;

import java.util.Set;

/**
 *
 * Interface for an entity base that can be annotated / tagged
 *
 */
public interface IAnnotatableEntityBase extends IooObj, IEntityBase, ITaggableEntityBase {
    /**
     * @return The set of tags associated with all annotations (including annotations not owned by the user)
     */
    public Set<String> getAnnotationGroupTagSet();

    /**
     * @see #getAnnotationGroupTagSet()
     */
    public String[] getAnnotationGroupTags();

    /**
     * @return The set of tags associated with annotations owned by the user
     */
    public Set<String> getMyAnnotationGroupTagSet();

    /**
     * @see #getMyAnnotationGroupTagSet()
     */
    public String[] getMyAnnotationGroupTags();

    /**
     * @return All annotations (including annotations not owned by the user)
     */
    public IAnnotation[] getAnnotations();

    /**
     *
     * @return All annotations (including annotations not owned by the user)
     */
    public Iterable<IAnnotation> getAnnotationsIterable();

    /**
     *
     * @return Annotations owned by the user
     */
    public Iterable<IAnnotation> getMyAnnotationsIterable();


    /**
     *
     * @param tag
     * @return All annotations with the provided tag (including annotations not owned by the user)
     */
    public Iterable<IAnnotation> getAnnotationsIterable(String tag);


    /**
     *
     * @param tag
     * @return Annotations owned by the user that have the provided tag
     */
    public Iterable<IAnnotation> getMyAnnotationsIterable(String tag);


    /**
     *
     * @param tag
     * @return All note annotations that have the provided tag (or null)
     */
    public Iterable<INoteAnnotation> getNoteAnnotationsIterable(String tag);


    /**
     *
     * @param tag
     * @return All note annotations that have the provided tag (or null)
     */
    public INoteAnnotation[] getNoteAnnotations(String tag);

    /**
     *
     * @param tag
     * @return All note annotations that have the provided tag (or null) and are owned by the user
     */
    public Iterable<INoteAnnotation> getMyNoteAnnotationsIterable(String tag);


    /**
     *
     * @param tag
     * @return All note annotations that have the provided tag (or null) and are owned by the user
     */
    public INoteAnnotation[] getMyNoteAnnotations(String tag);


    /**
     *
     * @param tag
     * @return All timeline annotations that have the provided tag (or null)
     */
    public Iterable<ITimelineAnnotation> getTimelineAnnotationsIterable(String tag);


    /**
     *
     * @param tag
     * @return All timeline annotations that have the provided tag (or null)
     */
    public ITimelineAnnotation[] getTimelineAnnotations(String tag);

    /**

     *
     * @param tag
     * @return All timeline annotations that have the provided tag (or null) and are owned by the user
     */
    public Iterable<ITimelineAnnotation> getMyTimelineAnnotationsIterable(String tag);


    /**

     *
     * @param tag
     * @return All timeline annotations that have the provided tag (or null) and are owned by the user
     */
    public ITimelineAnnotation[] getMyTimelineAnnotations(String tag);

    /**
     *
     * @return All annotations owned by the user
     */
    public IAnnotation[] getMyAnnotations();

    /**
     * @param tag
     * @return All annotations with the specified tag (or null)
     */
    public IAnnotation[] getAnnotations(String tag);

    /**
     * @param tag
     * @return All annotations with the specified tag (or null) owned by user
     */
    public IAnnotation[] getMyAnnotations(String tag);

    /**
     * Adds a note annotation with just its text; the overload taking a tag also sets the tag on
     * the new note.
     */
    public INoteAnnotation addNote(String text);

    public INoteAnnotation addNote(String tag, String text);
    /**
     * Adds a note built from the given specification object rather than from separate tag and text
     * strings.
     */
    public INoteAnnotation addNote(Note notespec);

    /**
     * Removes every annotation carrying the given tag, not just the ones owned by the current
     * user.
     */
    void removeAnnotations(String tag);

    void removeAnnotation(IAnnotation annotation);

    @Override
    String toString();
}
