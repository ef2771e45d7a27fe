/*
 * Mutable set of connection settings that a client fills before calling
 * ConnectionFactory.getConnection(spec), which copies them into a ConnectionRequestInfo. Only
 * openMode must be given; the rest start at the field defaults, and each setter changes one value
 * without any check.
 */
package com.dorvevik.jca;

@Deprecated
public class ConnectionSpec implements javax.resource.cci.ConnectionSpec {
    /**
     * The default 2 is always overwritten by the constructor argument, so it never shows.
     */
    private int openMode = 2;
    private int threadPolicy = 0;
    private int amsUsage = 0;
    private boolean predicateScanAutoFlush = true;
    private boolean deploymentMode = false;
    /**
     * Null by default and copied as is to the session connection.
     */
    private ClassLoader userClassLoader = null;
    /**
     * 0 means no disk format is set: Connection applies this value only when it is greater than
     * zero.
     */
    private int objectCreationDiskFormat = 0;
    private boolean uniqueInternObjects = false;

    public ConnectionSpec(int openMode) {
        this.openMode = openMode;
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

    public int getObjectCreationDiskFormat() {
        return this.objectCreationDiskFormat;
    }

    public boolean getUniqueInternObjects() {
        return this.uniqueInternObjects;
    }

    public void setOpenMode(int openMode) {
        this.openMode = openMode;
    }

    public void setThreadPolicy(int threadPolicy) {
        this.threadPolicy = threadPolicy;
    }

    public void setAMSUsage(int amsUsage) {
        this.amsUsage = amsUsage;
    }

    public void setPredicateScanAutoFlush(boolean predAutoFlush) {
        this.predicateScanAutoFlush = predAutoFlush;
    }

    public void setDeploymentMode(boolean deployment) {
        this.deploymentMode = deployment;
    }

    public void setUserClassLoader(ClassLoader userClassLoader) {
        this.userClassLoader = userClassLoader;
    }

    public void setObjectCreationDiskFormat(int odf) {
        this.objectCreationDiskFormat = odf;
    }

    public void setUniqueInternObjects(boolean uniqueInternObjects) {
        this.uniqueInternObjects = uniqueInternObjects;
    }

}
