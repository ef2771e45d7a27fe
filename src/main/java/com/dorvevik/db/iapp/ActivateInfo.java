package com.dorvevik.db.iapp;

import java.util.Vector;

/**
 * Handed to an object when it is activated (fetched).
 */
public interface ActivateInfo {
    boolean hasFetchErrors();
    /** The FetchErrorInfo entries of the fetch, or null. */
    Vector getFetchErrors();
}
