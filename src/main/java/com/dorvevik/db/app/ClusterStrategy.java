package com.dorvevik.db.app;

/**
 * Decides where new persistent objects go when the binding makes them persistent on its own:
 * objects reached through a relationship, a name or a collection, and new containers and
 * databases the engine asks for. A session uses one; subclasses change the placement.
 *
 * @see Session#setClusterStrategy(ClusterStrategy)
 * @see DefaultClusterStrategy
 */
public class ClusterStrategy {

	/**
	 * One logical clustering server; objects are clustered together with their neighbour.
	 */
	public ClusterStrategy() {
		this(1, true);
	}

	/**
	 * @param numberOfServers the number of logical clustering servers.
	 */
	public ClusterStrategy(int numberOfServers) {
		this(numberOfServers, true);
	}

	/**
	 * @param all true if from and to objects should be clustered together,
	 * false if they should be clustered separately.
	 */
	public ClusterStrategy(boolean all) {
		this(1, all);
	}

	/**
	 * @param numberOfServers the number of logical clustering servers.
	 * @param all true if from and to objects should be clustered together,
	 * false if they should be clustered separately.
	 */
	public ClusterStrategy(int numberOfServers, boolean all) {
		this.numberOfServers = numberOfServers;
		this.all = all;
	}

	/**
	 * Makes the transient object obj persistent near the persistent object near, a database or
	 * an object. Together puts it in the container of near; separately puts it in the default
	 * container of the database of near.
	 */
	public void requestCluster(Object near, ClusterReason reason, Object obj) {
		// Only an ooObj shares its container; a database near always goes to its default
		// container, even when all is true.
		if (all && near instanceof ooObj)
			((ooObj) near).cluster(obj);
		else
			databaseOf(near).cluster(obj);
	}

	/**
	 * Creates a container in the database of near.
	 */
	public ooContObj newContainer(Object near) {
		ooContObj container = new ooContObj();
		databaseOf(near).cluster(container);
		return container;
	}

	/**
	 * Creates a database next to the database of near, named after it with the first free
	 * number: "name_1", "name_2", ...
	 */
	public ooDBObj newDB(Object near) {
		ooDBObj db = databaseOf(near);
		ooFDObj fd = db.getSession().getFD();
		int n = 1;
		// Takes the lowest free number, so with only "name_2" taken, "name_1" is created.
		while (fd.hasDB(db.getName() + "_" + n))
			n++;
		return fd.newDB(db.getName() + "_" + n);
	}

	/**
	 * Called by the engine to place an object of type typeN near the object with id near; the
	 * engine itself places it with this strategy's parameters.
	 */
	public long requestClusterNative(long typeN, ooId near) {
		// Uses the thread's current session, not the session of near.
		return Session.getCurrent().persistor().tryCluster(typeN, near, priorityBits(), containerPageLimit());
	}

	/**
	 * The number of bits of a placement that spread new objects over the servers.
	 */
	public int priorityBits() {
		// The bits needed to number the servers: 1 server gives 0, 2 give 1, 4 give 2, 5 give 3.
		return 32 - Integer.numberOfLeadingZeros(numberOfServers - 1);
	}

	/**
	 * The number of pages after which a new container is used; 0 is no limit.
	 */
	public int containerPageLimit() {
		return 0;
	}

	// The database that holds near, or near itself.
	private static ooDBObj databaseOf(Object near) {
		if (near instanceof ooDBObj)
			return (ooDBObj) near;
		if (near instanceof ooContObj)
			return ((ooContObj) near).getDB();
		// Anything that is neither a database nor a container is cast to ooObj; any other type
		// throws ClassCastException.
		return ((ooObj) near).getContainer().getDB();
	}

	private final int numberOfServers;
	private final boolean all;
}
