package solvelor;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The validation errors of one entity, keyed by the field that failed. An empty result is valid.
 */
public class ValidationResult {

    private final String entity;
    /**
     * LinkedHashMap keeps first-insertion order, so getErrors lists fields in the order they first
     * failed. Replacing a key keeps its place.
     */
    private final Map<String, String> errors = new LinkedHashMap<String, String>();

    ValidationResult(String entity) {
        this.entity = entity;
    }

    /**
     * Records a missing (null) or invalid value.
     */
    public void put(String key, Object value) {
        // The value only chooses the message and is not stored.
        put(key, value, value == null ? "is missing" : "is invalid");
    }

    /**
     * With nested set, the value is a linked object that is itself not valid.
     */
    public void put(String key, Object value, boolean nested) {
        if (nested)
            put(key, value, "refers to an invalid object");
        else
            put(key, value);
    }

    /**
     * A later entry for the same key replaces the earlier one.
     */
    public void put(String key, Object value, String message) {
        // The value is ignored here; only the latest message per key is kept.
        errors.put(key, message);
    }

    public void remove(String key) {
        errors.remove(key);
    }

    public boolean isValid() {
        return errors.isEmpty();
    }

    /**
     * One line per error, e.g. "Project 1234: Name is missing".
     */
    public String getErrors() {
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> e : errors.entrySet()) {
            // A newline goes only between entries, so there is no trailing newline, and an empty
            // result gives an empty string.
            if (s.length() > 0)
                s.append("\n");
            s.append(entity).append(": ").append(e.getKey()).append(" ").append(e.getValue());
        }
        return s.toString();
    }
}
