package com.dorvevik.db.iapp;

/**
 * Persistor of an ooReference: a soft or weak reference to a persistent object.
 */
public interface PooReference {
	/** The referenced object, read again from the federation if it has been collected. */
	Object get();
}
