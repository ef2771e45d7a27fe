package com.dorvevik.db.app;

/**
 * The container of a database that holds the map of its root names. The binding creates it by
 * class name.
 */
public class ooGCRootsContObj extends ooGCContObj
{
}
