/*
 * Offers the same database lookups as DatabaseUtilities over a DataContext, with some differences.
 * Containers are each database's default container rather than a named one. Creating a database
 * sets the session's open mode to 2 instead of upgrading the transaction. No method is
 * synchronized. getDB remains the core, creating a missing database through newDB and then looking
 * it up by name.
 */
package solvelor;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.ooAPObj;
import com.dorvevik.db.app.ooContObj;
import com.dorvevik.db.app.ooDBObj;
import com.dorvevik.db.app.ooFDObj;

import java.util.Arrays;
import java.util.List;

class DatabaseUtils {

    private static final String UserAndGroupsDatabaseName = "OVDBUsersAndGroups";
    private static final String ProjectsDatabaseName = "OVProjects";
    private static final String SourcesDatabaseName = "OVProjects";



    private DataContext context;

    DatabaseUtils(DataContext context) {
        this.context = context;
    }


    /**
     * The key ID is used only when getDB has to create the database.
     */
    ooDBObj getProjectsDB(String keyID) {
        return getDB(ProjectsDatabaseName, keyID);
    }

    ooDBObj getProjectsDB() {
        ooDBObj db = null;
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

    /**
     * No container is looked up or created here; the default container is read after getProjectsDB
     * returns, with no transaction begun by this method.
     */
    ooContObj getProjectsContainer() {

        ooDBObj db = getProjectsDB();
        return db.getDefaultContainer();
    }


    ooContObj getSourcesContainer() {

        ooDBObj db = getSourcesDB();
        return db.getDefaultContainer();
    }

    ooDBObj getDefaultDB() {
        ooDBObj defaultDB = context.getFD().getDefaultDB();
        EncryptionKeyUtilities.setDefaultEncryptionKey(defaultDB, null);
        return defaultDB;
    }


    ooDBObj getUsersAndGroupsDB() {
        return getDB(UserAndGroupsDatabaseName, null);
    }


    /**
     * Only a missing database changes the session's open mode before creation; an existing one is
     * a plain lookup.
     */
    ooDBObj getDB(String name, String key) {
        ooDBObj db = null;
        try {
            ooFDObj fd = context.getFD();
            boolean hasDB = fd.hasDB(name);
            if (!hasDB) {
                // Nothing here restores the previous open mode afterwards.
                context.getSession().setOpenMode(2);
                try {
                    db = newDB(name, key);
                    ooAPObj ap = context.getAP();
                    if (ap.equals(context.getCentralPartition())) {
                        db.setImageWeight(ap, 16383L);
                    }
                } catch (ObjyRuntimeException e) {
                    Solvelor.getLogger().debug("Getting db '" + name + "': " + e.getMessage());
                }
            }

            // Runs whether or not creation succeeded; if the name is still missing, its exception
            // becomes a SolvelorException carrying only the message.
            db = fd.lookupDB(name);
        } catch (Exception e) {
            throw new SolvelorException(e.getMessage());
        }
        return db;
    }

    ooDBObj newDB(String dbName) {
        return newDB(dbName, null);
    }

    ooDBObj newDB(String dbName, String keyID) {
        ooDBObj db = context.getFD().newDB(dbName);
        EncryptionKeyUtilities.setDefaultEncryptionKey(db, keyID);
        return db;
    }

    boolean hasProjectsDB() {
        // Begins no transaction and checks through the session's federation.
        return context.getSession().getFD().hasDB(DatabaseUtils.ProjectsDatabaseName);
    }


    private static final List<String> largeObjects
            = Arrays.asList("AnalysisRecord", "Response", "DerivedResponse", "Stimuli", "Resource");
}
