package com.dorvevik.db.util;

/**
 * Persistent B-tree sorted set; its persistor reads the sizing and placement fields when it is
 * made persistent.
 */
public class ooTreeSet extends ooBTree
{
}
