package com.dorvevik.db.iapp;

/**
 * Persistor of an object qualifier (Access.new_ooObjectQualifierPersistor).
 */
public interface PooObjectQualifier {
}
