/*
 * Keeps an annotation that has a start and an end instant. Each instant is stored as a Timestamp
 * of epoch milliseconds plus a separate time zone ID string, so the DateTime can be rebuilt later
 * in the zone it was given in. The setters write both parts inside a transaction and mark the
 * object modified. The getters fetch before reading and put the DateTime back together from the
 * stored parts.
 */
package solvelor;

import com.dorvevik.db.app.ooObj;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class TimelineAnnotation extends Annotation implements ITimelineAnnotation {
    
    private Timestamp startTime;
    private Timestamp endTime;
    private String startTimeZone;
    private String endTimeZone;

    /**
     * Start and end are set after the base constructor, so the base object exists before
     * markModified is called.
     */
    protected TimelineAnnotation(ooObj scope, User owner, String text,
            DateTime start, DateTime end, String label) {
        super(scope, owner, text, label);
        setStart(start);
        setEnd(end);
    }

    public void setStart(final DateTime start) {
        transactionWrapped(new Runnable() {
            @Override
            public void run() {
                markModified();
                startTime = new Timestamp(start.getMillis());
                startTimeZone = start.getZone().getID();
            }
        });
    }
    
    /**
     * Writes both instants as rebuilt DateTime values, under "startTime" and "endTime", into the
     * object's dataset.
     */
    public SerializedObject tohdf5() {
        SerializedObject o = super.tohdf5();
        HashMap m = new HashMap<>();
        m.put("startTime", getStartTime());
        m.put("endTime", getEndTime());
        o.addToObjectDataset(m);
        return o;
    }

    public void setEnd(final DateTime end) {
        transactionWrapped(new Runnable() {
            @Override
            public void run() {
                markModified();
                endTime = new Timestamp(end.getMillis());
                endTimeZone = end.getZone().getID();
            }
        });

    }
    
    Timestamp getStartTimestamp() {
        return transactionWrapped(new Callable<Timestamp>() {
            @Override
            public Timestamp call() {
                fetch();
                return startTime;
            }
        });
    }
    
    Timestamp getEndTimestamp() {
        return transactionWrapped(new Callable<Timestamp>() {
            @Override
            public Timestamp call() {
                fetch();
                return endTime;
            }
        });
    }
    
    String getStartTimeZone() {
        return transactionWrapped(new Callable<String>() {
            @Override
            public String call() {
                fetch();
                return startTimeZone;
            }
        });
    }
    
    String getEndTimeZone() {
        return transactionWrapped(new Callable<String>() {
            @Override
            public String call() {
                fetch();
                return endTimeZone;
            }
        });
    }

    /**
     * Returns null unless both a zone and a timestamp are available; otherwise it gives the stored
     * instant in its stored zone.
     */
    @Override
    public DateTime getStartTime() {
        DateTimeZone dtz = DateTimeZone.forID(getStartTimeZone());
        Timestamp ts =  getStartTimestamp();
        if (dtz != null && ts != null)
            return new DateTime(ts, dtz);
        return null;
    }

    @Override
    public DateTime getEndTime() {
        DateTimeZone dtz = DateTimeZone.forID(getEndTimeZone());
        Timestamp ts = getEndTimestamp();
        if (dtz != null && ts != null)
            return new DateTime(ts, dtz);
        return null;
    }
    
    /**
     * Prints the raw Timestamp values, not the zone-adjusted DateTimes.
     */
    public String toString() {
        String s = super.toString();
        
        s += "StartTime: " + getStartTimestamp() + "\n" +
             "Endtime: " + getEndTimestamp() + "\n";
        
        return s;
    }
    
    /**
     * Flags both times when either timestamp is missing or the start is after the end. Equal start
     * and end are valid, as for single-instant annotations. The || short-circuit means isAfter
     * runs only when both timestamps exist.
     */
    @Override
    public ValidationResult validate() {
        ValidationResult m = super.validate();
        if (getStartTimestamp() == null || getEndTimestamp() == null ||
                getStartTime().isAfter(getEndTime())) {                     
            m.put("startTime", getStartTime());
            m.put("endTime", getEndTime());
        }
        return m;
    }

}
