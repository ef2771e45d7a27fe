package com.dorvevik.db.util;

/**
 * Persistent hashed map; it is sized and placed like an ooHashSet of its keys.
 */
public class ooHashMap extends ooHashSet
{
}
