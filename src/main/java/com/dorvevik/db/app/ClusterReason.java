package com.dorvevik.db.app;

/**
 * Why an object is asked to be clustered, handed to ClusterStrategy.requestCluster.
 */
public interface ClusterReason {
}
