package com.dorvevik.db.iapp;

import com.dorvevik.db.app.ooId;

/**
 * A field that could not be fetched: its name, object, array index and message.
 */
public interface FetchErrorInfo {
    String getFieldName();
    ooId getOid();
    int[] getIndex();
    String getErrorMessage();
}
