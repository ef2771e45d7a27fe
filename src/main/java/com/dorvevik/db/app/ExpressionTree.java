/*
 * Marker type for the filter expression passed to QuerySplitter.initScan.
 */
package com.dorvevik.db.app;

public interface ExpressionTree {
}
