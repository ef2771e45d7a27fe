/*
 * Reports fixed product name and version strings; no user name is known, so getUserName returns
 * null.
 */
package com.dorvevik.jca;

@Deprecated
public class ConnectionMetaData implements javax.resource.cci.ConnectionMetaData {
    public String getEISProductName() {
        return "Objectivity For Java";
    }

    public String getEISProductVersion() {
        return "Release 9.3";
    }

    public String getUserName() {
        return null;
    }
}
