package com.dorvevik.db.util;

/**
 * Persistent B-tree sorted map; its persistor reads the sizing and placement fields when it is
 * made persistent.
 */
public class ooTreeMap extends ooBTree
{
}
