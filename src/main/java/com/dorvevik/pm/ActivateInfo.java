/*
 * Carries the fetch errors, if any, from an activation; a null vector means there were none.
 */
package com.dorvevik.pm;

import java.util.Vector;

class ActivateInfo implements com.dorvevik.db.iapp.ActivateInfo {
    
	private Vector fetchErrors = null;
    /**
     * Shared instance built with null, so its hasFetchErrors is false.
     */
    private static ActivateInfo defaultInfo = new ActivateInfo(null);
    
    ActivateInfo(Vector errors) {
        super();
	    fetchErrors = errors;
    }
    
    /**
     * @see com.dorvevik.db.iapp.ActivateInfo#hasFetchErrors()
     */
    public boolean hasFetchErrors() {
        // Any non-null vector counts as having errors, even an empty one.
        return fetchErrors != null;
    }

    /**
     * @see com.dorvevik.db.iapp.ActivateInfo#getFetchErrors()
     */
    public Vector getFetchErrors() {
        return fetchErrors;
    }
    
    /**
     * The shared default instance, which has no fetch errors.
     */
    static ActivateInfo getDefaultInfo() {return defaultInfo;}
}
