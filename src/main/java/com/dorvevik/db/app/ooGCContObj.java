package com.dorvevik.db.app;

/**
 * A garbage-collectible container: one whose objects the engine may remove once nothing refers
 * to them.
 */
public class ooGCContObj extends ooContObj
{
}
