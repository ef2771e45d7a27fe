package com.dorvevik.db.iapp;

/**
 * Handed to an object when it is activated (fetched).
 */
public interface ActivateInfo {
}
