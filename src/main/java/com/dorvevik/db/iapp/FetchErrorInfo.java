package com.dorvevik.db.iapp;

/**
 * A field that could not be fetched: its name, object, array index and message.
 */
public interface FetchErrorInfo {
}
