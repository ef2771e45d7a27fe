package com.dorvevik.db.app;

/**
 * What a connection's schema manager may change in the schema; see Connection.getSchemaPolicy.
 */
public interface SchemaPolicy {
    /**
     * Create-class and field access control can only be set here; only change-class can be read
     * back.
     */
    boolean isPolicyLocked();
    void setCreateClassAllowed(boolean choice);
    boolean isChangeClassAllowed();
    void setChangeClassAllowed(boolean choice);
    void setFieldAccessControlEnforced(boolean choice);
}
