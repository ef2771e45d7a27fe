package solvelor;

import com.dorvevik.db.iapp.IooObj;

import org.joda.time.DateTime;

/**
 * Adds a time span, and annotations placed on that span, to an annotatable entity.
 */
public interface ITimelineElement extends IooObj, IEntityBase, ITaggableEntityBase, IAnnotatableEntityBase {

    @Override
    public ValidationResult validate();

    /**
     * @return The start time
     */
    public DateTime getStartTime();

    /**
     * @return The end time
     */
    public DateTime getEndTime();

    @Override
    public String toString();

    /**
     * Adds an annotation of the timeline span
     *
     * @param text The annotation
     * @param start The start time
     * @param end The end time
     */
    public ITimelineAnnotation addTimelineAnnotation(String text, DateTime start, DateTime end);

    /**
     * The overloads without an end time add an annotation that starts at the given time and has no
     * end given.
     */
    public ITimelineAnnotation addTimelineAnnotation(String text, DateTime start);

    public ITimelineAnnotation addTimelineAnnotation(String tag, String text, DateTime start);

    public ITimelineAnnotation addTimelineAnnotation(String tag, String text, DateTime start, DateTime end);

    /**
     * Adds a timeline annotation built from the given annotation specification.
     */
    public ITimelineAnnotation addTimelineAnnotation(ITimelineAnnotation spec);

}
