package com.dorvevik.db.util;

/**
 * Persistent scalable hashed set.
 */
public class ooHashSetX extends ooHashBasedCollection
{
}
