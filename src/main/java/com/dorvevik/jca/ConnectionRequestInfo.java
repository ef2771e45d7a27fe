/*
 * Read-only copy of a ConnectionSpec's eight settings, taken when the request is made, which
 * Connection's constructor then applies to the session's connection. Changes made to the spec
 * afterwards do not reach it.
 */
package com.dorvevik.jca;

@Deprecated
public class ConnectionRequestInfo implements javax.resource.spi.ConnectionRequestInfo {
    private int openMode;
    private int threadPolicy;
    private int amsUsage;
    private boolean predicateScanAutoFlush;
    private boolean deploymentMode;
    private ClassLoader userClassLoader;
    private int objectCreationDiskFormat;
    private boolean uniqueInternObjects;

    /**
     * spec must be non-null; each of its getters is read once here.
     */
    public ConnectionRequestInfo(ConnectionSpec spec) {
        this.openMode = spec.getOpenMode();
        this.threadPolicy = spec.getThreadPolicy();
        this.amsUsage = spec.getAMSUsage();
        this.predicateScanAutoFlush = spec.getPredicateScanAutoFlush();
        this.deploymentMode = spec.getDeploymentMode();
        this.userClassLoader = spec.getUserClassLoader();
        this.objectCreationDiskFormat = spec.getObjectCreationDiskFormat();
        this.uniqueInternObjects = spec.getUniqueInternObjects();
    }

    public int getOpenMode() {
        return this.openMode;
    }

    public int getThreadPolicy() {
        return this.threadPolicy;
    }

    public int getAMSUsage() {
        return this.amsUsage;
    }

    public boolean getPredicateScanAutoFlush() {
        return this.predicateScanAutoFlush;
    }

    public boolean getDeploymentMode() {
        return this.deploymentMode;
    }

    public ClassLoader getUserClassLoader() {
        return this.userClassLoader;
    }

    /**
     * Zero leaves the disk format unset, since Connection applies it only when it is positive.
     */
    public int getObjectCreationDiskFormat() {
        return this.objectCreationDiskFormat;
    }

    public boolean getUniqueInternObjects() {
        return this.uniqueInternObjects;
    }

    /**
     * Equality and hash are identity-based, so two requests with identical settings never compare
     * equal, and a container matching connections by request info treats each one as distinct.
     */
    public boolean equals(Object anObject) {
        return super.equals(anObject);
    }

    public int hashCode() {
        return super.hashCode();
    }
}
