/*
 * Finds or creates named databases in the federation reached through a DataContext, and named
 * containers inside them. getDB creates a missing database through newDB and then looks it up by
 * name. getProjectsDB() and getSourcesDB() wrap getDB in a begin and commit, aborting and
 * rethrowing as SolvelorException on failure. The projects and sources container getters fetch the
 * database first and then, in a second transaction, look up a named container. The users container
 * getter does both in one transaction. Each creates, clusters and names the container when the
 * lookup throws ObjyRuntimeException.
 */
package solvelor;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.ooAPObj;
import com.dorvevik.db.app.ooContObj;
import com.dorvevik.db.app.ooDBObj;
import com.dorvevik.db.app.ooFDObj;

class DatabaseUtilities {

    private static final String UserAndGroupsDatabaseName = "OVDBUsersAndGroups";
    private static final String ProjectsDatabaseName = "OVProjects";
    private static final String SourcesDatabaseName = "OVProjects";

    private static final String ProjectsContainerName = "OVProjectsContainer";
    private static final String SourcesContainerName = "OVSourcesContainer";
    private static final String usersContainerName = "OVUsersContainerName";

    private DataContext context;

    DatabaseUtilities(DataContext context) {
        this.context = context;
    }


    /**
     * The key ID matters only when getDB has to create the database; an existing database is
     * returned as it is.
     */
    ooDBObj getProjectsDB(String keyID) {
        return getDB(ProjectsDatabaseName, keyID);
    }

    /**
     * Wraps the lookup in its own transaction and aborts it on any failure, rethrowing as
     * SolvelorException with the cause's message.
     */
    ooDBObj getProjectsDB() {
        ooDBObj db = null;
        // getDB upgrades the current transaction to read-write, so this transaction is begun
        // before it is called.
        context.beginTransaction();
        try {
            db = getProjectsDB(null);
            context.commitTransaction();
        } catch (Exception e) {
            context.abortTransaction();
            throw new SolvelorException("Could not get projects database. " + e.getMessage());
        }
        return db;
    }


    ooDBObj getSourcesDB() {
        ooDBObj db = null;
        context.beginTransaction();
        try {
            db = getDB(SourcesDatabaseName, null);
            context.commitTransaction();
        } catch (Exception e) {
            context.abortTransaction();
            throw new SolvelorException("Could not get sources database. " + e.getMessage());
        }
        return db;
    }

    ooContObj getProjectsContainer() {

        // getProjectsDB has already committed or thrown before this method begins its own
        // transaction for the container.
        ooDBObj db = getProjectsDB();

        ooContObj projectsContainer;
        context.beginTransaction();
        try {
            try {
                // Any ObjyRuntimeException from the lookup is taken to mean the container is
                // absent, so it is created.
                projectsContainer = (ooContObj) db.lookupObj(ProjectsContainerName);
            } catch (ObjyRuntimeException e) {
                // Creating the container writes to the database, so write access is obtained
                // first.
                context.upgradeToReadWrite();
                projectsContainer = new ooContObj();
                db.cluster(projectsContainer);
                db.nameObj(projectsContainer, ProjectsContainerName);
            }
            context.commitTransaction();
        } catch (Exception e) {
            // Other failures abort the transaction and are rethrown with the message prefixed,
            // including a ClassCastException when the named object is not a container.
            context.abortTransaction();
            throw new SolvelorException("Could not get projects container. " + e.getMessage());
        }
        return projectsContainer;
    }


    /**
     * Same lookup-or-create steps as getProjectsContainer, run against the database returned by
     * getSourcesDB.
     */
    ooContObj getSourcesContainer() {

        ooDBObj db = getSourcesDB();

        ooContObj sourcesContainer;
        context.beginTransaction();
        try {
            try {
                sourcesContainer = (ooContObj) db.lookupObj(ProjectsContainerName);
            } catch (ObjyRuntimeException e) {
                context.upgradeToReadWrite();
                sourcesContainer = new ooContObj();
                db.cluster(sourcesContainer);
                db.nameObj(sourcesContainer, ProjectsContainerName);
            }
            context.commitTransaction();
        } catch (Exception e) {
            context.abortTransaction();
            throw new SolvelorException("Could not get sources container. " + e.getMessage());
        }
        return sourcesContainer;
    }

    /**
     * Begins no transaction, so it runs in the caller's. It is synchronized, like getDB and newDB,
     * so these federation calls on one instance do not interleave across threads.
     */
    synchronized ooDBObj getDefaultDB() {
        ooDBObj defaultDB = context.getFD().getDefaultDB();
        EncryptionKeyUtilities.setDefaultEncryptionKey(defaultDB, null);
        return defaultDB;
    }


    ooDBObj getUsersAndGroupsDB() {
        return getDB(UserAndGroupsDatabaseName, null);
    }

    /**
     * Unlike the projects and sources getters, the users database is fetched in the same
     * transaction as the container, nested in the caller's transaction if there is one.
     */
    ooContObj getUsersAndGroupsContainer() {
        ooContObj usersContainer;

        context.beginTransaction();
        try {
            ooDBObj db = getUsersAndGroupsDB();
            try {
                usersContainer = (ooContObj) db.lookupObj(usersContainerName);
            } catch (ObjyRuntimeException e) {
                context.upgradeToReadWrite();
                usersContainer = new ooContObj();
                db.cluster(usersContainer);
                db.nameObj(usersContainer, usersContainerName);
            }
            context.commitTransaction();
        } catch (Exception e) {
            context.abortTransaction();
            throw new SolvelorException("Could not get users container. " + e.getMessage());
        }
        return usersContainer;
    }

    /**
     * Example: on a first call for OVDBUsersAndGroups, hasDB is false, newDB creates it with the
     * given key, the image weight is set if the current partition is the central one, and lookupDB
     * returns it. Later calls skip creation and only look it up.
     */
    synchronized ooDBObj getDB(String name, String key) {
        ooDBObj db = null;
        try {
            context.upgradeToReadWrite();
            ooFDObj fd = context.getFD();
            boolean hasDB = fd.hasDB(name);
            if (!hasDB) {
                try {
                    db = newDB(name, key);
                    ooAPObj ap = context.getAP();
                    if (ap.equals(context.getCentralPartition())) {
                        db.setImageWeight(ap, 16383L);
                    }
                } catch (ObjyRuntimeException e) {
                    // Creation errors are only logged at debug level; whether the call succeeds
                    // rests on the lookup below.
                    Solvelor.getLogger().debug("Getting db '" + name + "': " + e.getMessage());
                }
            }

            // If creation failed and the name still does not exist, this lookup throws, and the
            // exception is wrapped as SolvelorException.
            db = fd.lookupDB(name);
        } catch (Exception e) {
            // Only the message is kept; the original exception is not attached as a cause.
            throw new SolvelorException(e.getMessage());
        }
        return db;
    }

    synchronized ooDBObj newDB(String dbName) {
        return newDB(dbName, null);
    }

    synchronized ooDBObj newDB(String dbName, String keyID) {
        ooDBObj db = context.getFD().newDB(dbName);
        EncryptionKeyUtilities.setDefaultEncryptionKey(db, keyID);
        return db;
    }

    boolean hasProjectsDB() {
        // Checks the federation reached through the session rather than context.getFD(), and
        // begins no transaction.
        return context.getSession().getFD().hasDB(DatabaseUtilities.ProjectsDatabaseName);
    }
}
