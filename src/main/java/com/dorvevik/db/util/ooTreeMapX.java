package com.dorvevik.db.util;

/**
 * Persistent scalable sorted map.
 */
public class ooTreeMapX extends ooTreeBasedCollection
{
}
