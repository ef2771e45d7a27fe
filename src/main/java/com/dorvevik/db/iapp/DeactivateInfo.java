package com.dorvevik.db.iapp;

/**
 * Handed to an object when it is deactivated.
 */
public interface DeactivateInfo {
}
