package com.dorvevik.pm.util;

import java.util.Enumeration;

/**
 * The list of modified objects a session writes at flush; Stack implements it.
 */
public interface DirtyList extends Cloneable {
    boolean isEmpty();
    Object addElement(Object value);
    Object removeFirst();
    LinkedHashedEntry removeFirstEntry();
    Object remove(Object value);
    void clear();
    void clearToSet(IdentitySet set);
    Enumeration elements();
    Object clone();
}
