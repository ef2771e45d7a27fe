package com.dorvevik.pm.util;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * Node of a WeakList: a weak reference to the element and the link to the next node.
 */
class LinkedWeakRef extends WeakReference {
    LinkedWeakRef next;

    LinkedWeakRef(Object value, ReferenceQueue queue) {
	// Once the element is garbage collected, the reference is cleared and this node is put on
	// queue.
	super(value, queue);
    }
}
