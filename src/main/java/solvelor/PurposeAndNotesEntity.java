package solvelor;

import com.dorvevik.db.app.ooObj;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.joda.time.DateTime;

/**
 * Package-private base class for entities that have owner notes and
 * scientific purpose.
 */
class PurposeAndNotesEntity extends TimelineElement
    implements IOwnerNotes, IScientificPurpose {

    private String purpose;
    private String notes;

    /* package-private */PurposeAndNotesEntity(ooObj scope,
        User theOwner, String purpose, DateTime start, DateTime end) {
        super(scope, theOwner, start, end);
        // Goes through setPurpose inside the transaction wrapper, so the field is marked modified.
        // A null purpose is accepted here and reported only by validate().
        setPurpose(purpose);
    }

    /* package-private */PurposeAndNotesEntity() {
    }

    /*
     * Returns the purpose for this entity
     *
     * @return String containing the purpose for this entity
     */
    @Override
    public String getPurpose() {
        return transactionWrapped(new Callable<String>() {

            @Override
            public String call() throws Exception {
                fetch();
                return purpose;
            }
        });
    }

    /**
     * Sets the purpose for this entity
     *
     * @param value the String containing the purpose for this entity
     */
    @Override
    public void setPurpose(final String value) {
        transactionWrapped(new Runnable() {

            @Override
            public void run() {
                markModified();
                purpose = value;
            }
        });

    }

    @Override
    public ValidationResult validate() {
        return transactionWrapped(new Callable<ValidationResult>() {
            @Override
            public ValidationResult call() throws Exception {
                ValidationResult m = PurposeAndNotesEntity.super.validate();
                // An empty or null purpose is recorded as a validation entry, not thrown.
                if (getPurpose() == null || getPurpose().isEmpty()) {
                    m.put("Purpose", getPurpose());
                }
                return m;
            }
        });
    }

    /**
     * Returns the owner notes for this entity.
     *
     * @return String containing the owner notes.
     */
    @Override
    public String getNotes() {
        return transactionWrapped(new Callable<String>() {

            @Override
            public String call() throws Exception {
                fetch();
                return notes;
            }
        });


    }

    /**
     * Sets the owner notes for this entity.
     *
     * @param newValue String containing the new owner notes
     */
   @Override
    public void setNotes(final String newValue) {
        transactionWrapped(new Runnable() {

            @Override
            public void run() {
                markModified();
                notes = newValue;
            }
        });

    }

    @Override
    public String toString() {
        String s = super.toString();
        String info = getPurpose();
        // Null purpose or notes are left out of the text entirely.
        if (info != null) s += "Purpose: " + info + "\n";
        info = getNotes();
        if (info != null) s += "Notes: " + info + "\n";
        return s;
    }

    @Override
    public SerializedObject tohdf5() {
        SerializedObject s = super.tohdf5();
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("purpose", getPurpose());
        data.put("notes", getNotes());
        s.addToObjectDataset(data);

        return s;
    }
}
