package com.dorvevik.db.util;

/**
 * Persistent B-tree list; its persistor reads the sizing and placement fields when it is
 * made persistent.
 */
public class ooTreeList extends ooBTree
{
}
