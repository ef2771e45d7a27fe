package com.dorvevik.db.iapp;

/**
 * Persistor of a query (Access.new_ooQueryPersistor).
 */
public interface PooQuery {
}
