package com.dorvevik.pm;

/**
 * Marks a cluster strategy as seen by the persistors.
 */
interface ClusterStrategy_Interface {
}
