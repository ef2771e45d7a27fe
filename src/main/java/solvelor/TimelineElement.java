/*
 * Base type for annotatable entities that carry a required start time and an optional end time.
 * Each time is stored as Timestamp milliseconds plus a time zone ID, and the two are joined back
 * into a DateTime when read. The setters accept null to clear a time, and validation requires a
 * start and an end that is not before it. Timeline annotations are created in the current user's
 * annotations container and then attached through the base annotation logic.
 */
package solvelor;

import com.dorvevik.db.app.ooObj;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Duration;

/**
 * TimelineElement is the base class for all annotatable entities that 
 * provide start or start and end times.
 */
class TimelineElement extends AnnotatableEntityBase implements ITimelineElement {

    private Timestamp startTime;
    private Timestamp endTime;
    private String startTimeZone;
    private String endTimeZone;

    /**
     * The start is required and the end is optional. The order check runs only when both times
     * exist.
     */
    @Override
    public ValidationResult validate() {
        return transactionWrapped(new Callable<ValidationResult>() {
            @Override
            public ValidationResult call() throws Exception {
                ValidationResult m = TimelineElement.super.validate();
                DateTime start = getStartTime();
                if (start == null)
                    m.put("Start time", start);
                DateTime end = getEndTime();
                if (end != null && start != null && start.isAfter(end))
                    m.put("End time", end, "End is before start");
                return m;
            }
        });
    }

    /**
     * Returns null when the zone or the timestamp is missing.
     */
    public DateTime getStartTime() {
        DateTimeZone dtz = getStartTimeZone();
        Timestamp ts =  getStartTimestamp();
        if (dtz != null && ts != null)
            return new DateTime(ts, dtz);
        return null;
    }
    
    public DateTime getEndTime() {
        DateTimeZone dtz = getEndTimeZone();
        Timestamp ts = getEndTimestamp();
        if (dtz != null && ts != null)
            return new DateTime(ts, dtz);
        return null;
    }

    protected Timestamp getStartTimestamp() {
        return transactionWrapped(new Callable<Timestamp>() {
            @Override
            public Timestamp call() throws Exception {
                fetch();
                return startTime;
            }
        });
    }

    protected Timestamp getEndTimestamp() {
        return transactionWrapped(new Callable<Timestamp>() {
            @Override
            public Timestamp call() throws Exception {
                fetch();
                return endTime;
            }
        });
    }
    
    protected DateTimeZone getEndTimeZone() {
        return transactionWrapped(new Callable<DateTimeZone>() {
            @Override
            public DateTimeZone call() throws Exception {
                fetch();
                return DateTimeZone.forID(endTimeZone);
             }
         });
    }

    protected DateTimeZone getStartTimeZone() {
        return transactionWrapped(new Callable<DateTimeZone>() {
            @Override
            public DateTimeZone call() throws Exception {
                fetch();
               return DateTimeZone.forID(startTimeZone);
            }
        });
    }

    /**
     * A null argument clears both the timestamp and the zone, so the two stay in step.
     */
    protected void setStartTime(final DateTime newStart) {
        transactionWrapped(new Runnable() {
            @Override
            public void run() {
                markModified();
                if (newStart == null) {
                    startTime = null;
                    startTimeZone = null;
                } else {
                    startTime = new Timestamp(newStart.getMillis());
                    startTimeZone = newStart.getZone().getID();
                }
            }
        });
    }

    protected void setEndTime(final DateTime newEnd) {
        transactionWrapped(new Runnable() {
            @Override
            public void run() {
                markModified();
                if (newEnd == null) {
                    endTime = null;
                    endTimeZone = null;
                } else {
                    endTime = new Timestamp(newEnd.getMillis());
                    endTimeZone = newEnd.getZone().getID();
                }
            }
        });
    }

    /**
     * The start is set before the end, each in its own transaction.
     */
    protected TimelineElement(ooObj scope, User theOwner, DateTime start,
            DateTime end) {
        super(scope, theOwner);
        setStartTime(start);
        setEndTime(end);
    }

    protected TimelineElement() {
    }

    /**
     * Durations are measured from end to start, which makes them negative for normal ordering, so
     * the absolute value is what is compared with 86400 seconds. Start 10:00 and end 12:00 give
     * 7200 seconds, so a duration is shown. Three days apart gives 259200 seconds, so the end date
     * is shown instead.
     */
    public String toString() {
        String s = super.toString();

        DateTime start = getStartTime();
        DateTime end = getEndTime();
        if (start != null) {
            s += "Start Date: ";
            s += Solvelor.formatDate(start);
            if (end != null) {
                Duration dur = new Duration(end, start);
                long duration = Math.abs(dur.getStandardSeconds());
                // Spans longer than a day show the end date instead of a duration
                if (duration > 86400L) 
                    s += "\nEnd Date: " + Solvelor.formatDate(end);
                else 
                    s += " Duration: " + Solvelor.getDurationString(dur); 
            }   
        }
        return s + "\n";
    }
    
    /**
     * The start timestamp is always written. The end is written only when getEndTime finds both an
     * end timestamp and a zone.
     */
    @Override
    public SerializedObject tohdf5() {
        SerializedObject s = super.tohdf5();
        Map<String,Object> data = new HashMap<>();
        data.put("start", getStartTimestamp().toString());
        if (getEndTime() != null)
            data.put("end", getEndTimestamp().toString());
        s.addToObjectDataset(data);
        return s;
    }

    /**
     * Orders elements by start time, earliest first.
     */
    static Comparator<? super TimelineElement> startTimeComparator() {
        return new Comparator<TimelineElement>() {
            @Override
            public int compare(TimelineElement o, TimelineElement o1) {
                return o.getStartTime().compareTo(o1.getStartTime());
            }   
        };
    }

    @Override
    public ITimelineAnnotation addTimelineAnnotation(String text, DateTime startTime, DateTime endTime) {
    	return addTimelineAnnotation(text, null, startTime, endTime);
    }

	/**
	 * A single instant becomes an annotation whose start and end are the same, with no tag.
	 */
	@Override
	public ITimelineAnnotation addTimelineAnnotation(String text, DateTime time) {
		return addTimelineAnnotation(text, null, time, time);
	}

	@Override
	public ITimelineAnnotation addTimelineAnnotation(String text, String tag, DateTime time) {
		return addTimelineAnnotation(text, tag, time, time);
	}

	/**
	 * The annotation is created in its own write transaction, owned by the current user and stored
	 * in that user's annotations container. It is then attached through addBaseAnnotation after
	 * that transaction ends.
	 */
	@Override
	public ITimelineAnnotation addTimelineAnnotation(final String text, final String tag, final DateTime startTime, final DateTime endTime) {
		ITimelineAnnotation a = writeTransactionWrapped(new Callable<ITimelineAnnotation>() {
			@Override
			public ITimelineAnnotation call() throws Exception {
				return new TimelineAnnotation(getContext().currentAuthenticatedUser().getAnnotationsContainer(), getContext().currentAuthenticatedUser(), text, startTime, endTime, tag);
			}
		});
		return (ITimelineAnnotation)addBaseAnnotation((Annotation) a);
	}

    @Override
    public ITimelineAnnotation addTimelineAnnotation(ITimelineAnnotation a) {
        return (ITimelineAnnotation)addBaseAnnotation((Annotation) a);
    }
    
    /**
     * Copies the set and sorts the copy by start time, so the returned array is ordered even
     * though the set is not.
     */
    protected static TimelineElement[] setToArray(Set<? extends TimelineElement> s) {
        ArrayList<? extends TimelineElement> l = new ArrayList<>(s);
        Collections.sort(l, startTimeComparator());
        return l.toArray(new TimelineElement[0]);
    }
}
