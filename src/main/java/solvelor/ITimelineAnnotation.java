package solvelor;

import org.joda.time.DateTime;

/**
 * @see ITimelineElement
 *
 */
public interface ITimelineAnnotation extends IAnnotation {

    /**
     * @return The annotation start time
     */
    public DateTime getStartTime();

    /**
     * @return The annotation end time
     */
    public DateTime getEndTime();
}
