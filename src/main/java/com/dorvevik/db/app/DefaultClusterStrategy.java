package com.dorvevik.db.app;

/**
 * Default <code>ClusterStrategy</code>.
 */

public class DefaultClusterStrategy extends ClusterStrategy {

	/**
	 * <code>DefaultClusterStrategy</code> with default parameters.
	 */
	public DefaultClusterStrategy() {
		// Every constructor only forwards to ClusterStrategy; this class adds no behaviour of its
		// own.
		super();
	}
	/**
	 * @param numberOfServers the number of logical clustering servers.
	 */
	public DefaultClusterStrategy(int numberOfServers) {
		super(numberOfServers);
	}

	/**
	 * @param all true if from and to objects should be clustered together,
	 * false if they should be clustered separately.
	 */
	public DefaultClusterStrategy(boolean all) {
		super(all);
	}
	/**
	 * @param numberOfServer the number of logical clustering servers.
	 * @param all true if from and to objects should be clustered together,
	 * false if they should be clustered separately.
	 */
	public DefaultClusterStrategy(int numberOfServer, boolean all) {
		super(numberOfServer, all);
	}
}
