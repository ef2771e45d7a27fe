package com.dorvevik.pm.util;

import java.util.Enumeration;

/**
 * The list of modified objects a session writes at flush; Stack implements it.
 */
public interface DirtyList extends Cloneable {
    /**
     * Values go in and come back as Object, so any persistent object can be listed.
     */
    Object addElement(Object value);
    Object remove(Object value);
    void clear();
    Enumeration elements();
}
