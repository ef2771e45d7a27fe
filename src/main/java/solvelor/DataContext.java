/*
 * Per-session context that wraps one database session and serves the API's reads and writes. Every
 * operation opens and closes a transaction through beginTransaction and commitTransaction; the
 * outermost commit validates the entities recorded by markDirty. The authenticated user and the
 * context itself are kept as session data under fixed keys, so a session maps back to its context
 * and its user. Scoped queries run on this context's thread pool, in worker contexts authenticated
 * as the same user, and they stream object ids through a bounded queue to a QueryIterator. The
 * remaining methods manage saved queries, tags and sources, and moving database images between the
 * local and central partitions to go offline or online.
 */
package solvelor;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Function;
import com.google.common.collect.Iterables;
import com.google.common.collect.Iterators;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.ExceptionInfo;
import com.dorvevik.db.app.Session;
import com.dorvevik.db.app.ooAPObj;
import com.dorvevik.db.app.ooContObj;
import com.dorvevik.db.app.ooDBObj;
import com.dorvevik.db.app.ooFDObj;
import com.dorvevik.db.app.ooId;
import com.dorvevik.db.app.ooObj;
import com.dorvevik.db.ooSessionDataNotFound;
import com.calratec.ebuilder.expression.ExpressionTree;
import com.calratec.solvelor.expression.utils.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.DateTime;

import solvelor.license.LicenseException;
import solvelor.license.LicenseVerificationException;

/**
 * Central Solvelor class
 */
@SuppressWarnings({"unchecked", "SameParameterValue"})
public final class DataContext implements SourceContainer {
    // Preference key under which the central partition's name is stored. setAPForPrefNode writes
    // it and getCentralPartition reads it back.
    private static final String SOLVELOR_CENTRAL_PARTITION_KEY = "SOLVELOR_CENTRAL_PARTITION";

    // Session behind every transaction call. close() terminates it and sets this field to null,
    // and isClosed() then reports true.
    private Session objySession;
    // Coordinator that produced this context. It is used to reset the session, to open worker
    // contexts through getAuthenticatedDataStoreCoordinator, and to remember whether the
    // central-partition warning was shown. close() sets it to null.
    private DataStoreCoordinator coordinator;

    // Entities changed in the current outermost transaction. markDirty adds to the set,
    // validateDirtyObjects checks it before the last commit, and it is emptied after that commit,
    // on any abort and on close.
    private Set<EntityBase> dirtyObjects;

    // Session-data key for the UserSessionData holding the authenticated user. It is read by
    // currentAuthenticatedUser and written by setAuthenticatedUser, by worker runnables and by
    // goOffline after a session reset.
    static final String OVSessionAuthenticatedUserKey = "OVSessionAuthenticatedUser";
    // Session-data key for the DataContextSessionData that links a session to its context, so
    // getContextForSession returns the existing context instead of building a second one.
    private static final String OVDataContextKey = "OVDataContextKey";
    private static final String UserAndGroupsDatabaseName = "OVDBUsersAndGroups";
    private static final String ProjectsDatabaseName = "OVProjects";
    private static final String SourcesDatabaseName = "OVProjects";

    private static final String LargeObjectsDatabaseName = "LargeObjectsMaps";
    // When true, a writable dirty entity that fails validation is flagged incomplete instead of
    // failing the commit. The constructor sets it to false.
    private boolean lenientMode;
    // Created on the first DBUtilities() call and then reused.
    private DatabaseUtilities dbLayout;

    public synchronized DataStoreCoordinator getCoordinator() {
        return coordinator;
    }

    public Session getSession() {
        return objySession;
    }

    // Construction registers this context in the session data under OVDataContextKey, so later
    // lookups for the same session return this instance.
    private DataContext(Session session, DataStoreCoordinator coordinator) {
        objySession = session;
        this.coordinator = coordinator;
        this.dirtyObjects = new HashSet<EntityBase>();

        setAllowsIncompleteData(false);
        registerContextWithSession(getSession());

        closeRequested = false;
    }

    public void requestClose() {
        setCloseRequested(true);
    }

    // Set by requestClose at the start of close(). A query worker polls this flag on its own
    // context and stops filling the queue once it is set.
    private boolean closeRequested;

    public synchronized boolean getCloseRequested() {
        return closeRequested;
    }

    private synchronized void setCloseRequested(boolean r) {
        closeRequested = r;
    }

    void setSession(Session s) {
        objySession = s;
    }

    // Returns the context already registered for the session if there is one, and then
    // doCheckOnline is not applied. Otherwise it builds a context and, when asked, runs a write
    // transaction in which a boot partition that reports online, but whose central partition is
    // not accessible, is switched offline.
    private static DataContext getContext(Session session, DataStoreCoordinator dsc, boolean doCheckOnline) {
        if (getContextForSession(session) != null) {
            return getContextForSession(session);
        }

        DataContext dc = new DataContext(session, dsc);

        if (doCheckOnline) {
            dc.beginWriteTransaction();
            try {
                if (dc.getAP().isOnline()) {
                    // Double check that the Central Partition is online.
                    // If not, then go offline to make modifications (ie. insertions) possible

                    final boolean centralPartitionOnline = dc.checkOnline();
                    if (!centralPartitionOnline) {
                        dc.getAP().setOnline(false);
                    }

                }
                dc.commitTransaction();
            } catch (Exception e) {
                // If the check fails, an open transaction is committed rather than aborted before
                // the error is wrapped in SolvelorException.
                if (dc.isActiveTransaction()) {
                    dc.commitTransaction();
                }
                throw new SolvelorException(e.getMessage(), e);
            }
        }

        return dc;
    }

    // The license is verified through the coordinator. On failure the context is closed before
    // throwing, which terminates its session.
    static DataContext getContextForLicensedDB(Session session, DataStoreCoordinator dsc, boolean doCheckOnline) {
        DataContext dc = DataContext.getContext(session, dsc, doCheckOnline);

        if (!solvelor.license.LicenseUtilities.verifyLicense(dsc)) {
            dc.close();
            throw new LicenseVerificationException("Unable to verify Solvelor license.");
        }

        return dc;
    }

    // The license is verified from the given institution, lab and text. Because the catch covers
    // Exception, a failed check also arrives as a LicenseException wrapping the
    // LicenseVerificationException.
    static DataContext getContextForUnlicensedDB(Session session, DataStoreCoordinator dsc, boolean doCheckOnline, String institution, String lab, String licenseText) {
        DataContext dc = DataContext.getContext(session, dsc, doCheckOnline);

        try {
            if (!solvelor.license.LicenseUtilities.verifyLicense(institution, lab, licenseText)) {
                dc.close();
                throw new LicenseVerificationException("Unable to verify license.");
            }
        } catch (Exception e) {
            throw new LicenseException("Error occurred during licensing. " + e.getMessage(), e);
        }

        return dc;

    }

    // Fails fast on a null or terminated session. Returns null when no holder exists or when the
    // holder's context was cleared by close() through unregisterWithSession.
    static final DataContext getContextForSession(Session session) {
        if (session == null)
            throw new SolvelorException("Session is null");

        if (session.isTerminated())
            throw new SolvelorException("Session is terminated");

        DataContextSessionData d = null;
        try {
            d = (DataContextSessionData)session.getSessionData(OVDataContextKey);
        } catch (ooSessionDataNotFound e) {
            Solvelor.getLogger().debug(e.getMessage());
            return null;
        }

        if (d == null)
            return null;
        return d.getContext();
    }

    // An existing holder is reused, for example one left with a null context by close() or one
    // found after resetSession; otherwise a new holder is stored.
    private void registerContextWithSession(Session session) {
        DataContextSessionData sessionData;
        try {
            sessionData = (DataContextSessionData)session.getSessionData(OVDataContextKey);
            sessionData.setContext(this);
        } catch (ooSessionDataNotFound e) {
            sessionData = new DataContextSessionData(this);
            session.setSessionData(OVDataContextKey, sessionData);
        }
    }

    // Resolves the context for the session returned by Session.getCurrent(), with the same null
    // and terminated checks as getContextForSession.
    static DataContext currentContextForThread() {
        return DataContext.getContextForSession(Session.getCurrent());
    }

    DatabaseUtilities DBUtilities() {
        if (dbLayout == null)
            dbLayout = new DatabaseUtilities(this);
        return dbLayout;
    }

    /**
     * Set the name of the Central Partition
     *
     * If not set explicitly, the Central Partition will default to the partition with the lowest number
     * attached to the federated database.
     *
     * @param name Name of the AP
     * @throws SolvelorException
     */
    public void setCentralPartition(String name) {
        if (name == null || name.isEmpty())
            throw new SolvelorException("Name cannot be empty! Please try again.");

        // The name is checked first. The preference is then written in a write transaction, after
        // setAPForPrefNode confirms that the partition can be looked up.
        beginTransaction();
        upgradeToReadWrite();

        try {
            Preferences p = Preferences.federatedDatabasePreferences(this);
            setAPForPrefNode(p, name, -1);
            commitTransaction();
        } catch (Exception e) {
            // On failure the transaction is committed with the error message, and the
            // SolvelorException carries the original exception's cause rather than the exception
            // itself.
            commitTransaction(e.getMessage());
            throw new SolvelorException(e.getMessage(), e.getCause());
        }
    }

    // This number variant is called by getCentralPartition to persist the default it picked. It
    // does not call upgradeToReadWrite; beginTransaction sets read mode only when no transaction
    // is open, so inside an enclosing transaction the mode stays as it was.
    void setCentralPartition(long number) {
        beginTransaction();
        try {
            Preferences p = Preferences.federatedDatabasePreferences(this);
            setAPForPrefNode(p, null, number);
            commitTransaction();
        } catch (Exception e) {
            commitTransaction(e.getMessage());
            throw new SolvelorException(e.getMessage());
        }
    }

    // Exactly one of name and number is used: a non-null name is checked with lookupAP and the
    // number is ignored (the string variant passes -1). A null name is resolved by scanning
    // partitions for a matching number. For example, with partitions numbered 1 and 3 and number
    // 3, the name of partition 3 is stored.
    protected void setAPForPrefNode(Preferences node, String name, long number) {
        if (name == null) {
            // Map the partition number to the partition name as the name is what is stored
            // in the Solvelor Preferences
            Iterator<ooAPObj> i = getFD().containedAPs();
            while (i.hasNext()) {
                ooAPObj ap = i.next();
                if (ap.getNumber() == number) {
                    name = ap.getName();
                    break;
                }
            }

            if (name == null) {
                throw new SolvelorException("Could not retrieve the partition name with number " + number +
                        ". Please make sure you are physically connected to this partition.");
            }

        } else {
            // Make sure partition with name 'name' actually exists
            try {
                getFD().lookupAP(name);
            } catch (Exception e) {
                throw new SolvelorException("Partition " + name + " does not exist or is not accessible. Please make sure" +
                        " you are physically connected to this partition.", e);
            }
        }

        node.setStringForKey(SOLVELOR_CENTRAL_PARTITION_KEY, name);
    }

    /**
     * Change the password for the current authenticated user
     *
     * @param oldPassword The existing password
     * @param newPassword The new password
     * @param newPasswordRepeat Repeat of the new password
     */
    public void changePassword(String oldPassword, String newPassword, String newPasswordRepeat) throws UserAuthenticationException {
        // The checks run in this order: the repeat must match, then the old password must pass
        // authenticateUser, which also sets the same user on the session again. An authenticated
        // user is required, because current is dereferenced without a null check.
        if (!newPassword.equals(newPasswordRepeat))
            throw new SolvelorException("New passwords do not match");

        User current = currentAuthenticatedUser();

        if (!this.authenticateUser(current.getUsername(), oldPassword))
            throw new SolvelorException("Wrong password for user " + currentAuthenticatedUser().getUsername());

        beginTransaction();
        try {
            // Only the password change runs inside this transaction; a failure aborts it and
            // reports the cause's message.
            current.setPassword(newPassword);
            commitTransaction();
        } catch (Exception e) {
            abortTransaction();
            throw new SolvelorException("Unable to change password. " + e.getMessage());
        }
    }

    /**
     * Authenticate a user
     *
     * @param username Username to authenticate
     * @param password Password to authenticate against
     * @return True when the user is successfully authenticated
     *
     * @throws UserAuthenticationException if authentication is not successful
     */
    public boolean authenticateUser(String username, String password) throws UserAuthenticationException {
        // Uses three separate transactions. The first only confirms that the users-and-groups
        // database exists, getUser runs its own, and the last stores the user in session data.
        beginTransaction();
        if (!getSession().getFD().hasDB(UserAndGroupsDatabaseName)) {
            commitTransaction();
            throw new SolvelorException("User does not exist. You must be online and connected to the central server to add a new user.");
        }
        commitTransaction();

        User u = getUser(username);

        beginTransaction();
        try {
            if (u == null)
                throw new UserAuthenticationException("User " + username + " does not exist");
            if (!u.checkPassword(password))
                throw new UserAuthenticationException("Incorrect password");

            setAuthenticatedUser(u);

            commitTransaction();
            return true;
        } catch (UserAuthenticationException e) {
            // Failures end the transaction with a commit carrying the message, not an abort.
            // Authentication errors are rethrown unchanged and others are wrapped.
            commitTransaction(e.getMessage());
            throw e;
        } catch (Exception e) {
            commitTransaction(e.getMessage());
            throw new SolvelorException(e.getMessage());
        }
    }

    // Updates the existing holder in place, or creates one when none exists. A database runtime
    // exception on the update path is reported as UserAuthenticationException.
    final void setAuthenticatedUser(User u) throws UserAuthenticationException {
        try {
            UserSessionData sessionData = (UserSessionData) getSession().getSessionData(OVSessionAuthenticatedUserKey);
            sessionData.setUser(u);
        } catch (ooSessionDataNotFound e) {
            this.getSession().setSessionData(OVSessionAuthenticatedUserKey, new UserSessionData(u));
        } catch (ObjyRuntimeException e) {
            throw new UserAuthenticationException("A user is already authenticated");
        }
    }

    // Scans the users container for an exact userName match and returns the first hit or null.
    // Backslashes are escaped before quotes: a\b'c becomes a\\b'c and then a\\b\'c. In the reverse
    // order the backslash added for the quote would be doubled as well, giving a\\b\\'c.
    User getUser(String username) {
        this.beginTransaction();
        try {
            Iterator<User> itr = (Iterator<User>) DBUtilities().getUsersAndGroupsContainer().scan("solvelor.User", "userName == '" + escapeSingleQuotes(escapeBackslashCharacter(username)) + "'");
            if (!itr.hasNext())
                return null;
            User u = itr.next();
            ((com.dorvevik.db.app.Iterator) itr).close();
            return u;
        } catch (Exception e){
            throw new SolvelorException("Unable to scan for user. " + e.getMessage());
        } finally {
            this.commitTransaction();
        }
    }

    /**
     * Retrieve the currently authenticated user
     *
     * @return The currently authenticated user or null if no authenticated user
     */
    public User currentAuthenticatedUser() {

        // Returns null when no holder exists, when the session is already null (after close the
        // getSession() call throws NullPointerException, which is caught), or when logout cleared
        // the holder's user.
        UserSessionData d = null;
        try {
            d = (UserSessionData) getSession().getSessionData(OVSessionAuthenticatedUserKey);
        } catch(ooSessionDataNotFound e) {
            return null;
        } catch(NullPointerException e) {
            return null;
        }

        if (d == null)
            return null;
        return d.getUser();
    }

    /**
     * Logs out the currently logged in user by resetting the session data
     *
     * Note that the session data is not removed, but set to null.
     */
    public void logout() {
        // The holder stays in the session with a null user, so a later setAuthenticatedUser takes
        // the update path.
        if (currentAuthenticatedUser() != null) {
            UserSessionData sessionData = (UserSessionData) getSession().getSessionData(OVSessionAuthenticatedUserKey);
            sessionData.setUser(null);
        }
    }

    ooFDObj getFD() {
        return this.getSession().getFD();
    }

    /**
     * Retrieve a SavedQuery for the current authenticated user by name
     * @param name Name of the query to retrieve
     * @return A query instance or null if no query with the given name exists
     */
    public SavedQuery getMyQuery(String name) {
        // Searches only the authenticated user's database. The predicate uses double quotes, so
        // the name gets double-quote escaping. Guava's getOnlyElement returns null for no match
        // and throws IllegalArgumentException when two queries share the name.
        Iterator<SavedQuery> i = this.query(currentAuthenticatedUser().getUserDB(),
                SavedQuery.class, "name == \"" + escapeDoubleQuotes(escapeBackslashCharacter(name)) + "\"");
        return Iterators.getOnlyElement(i, null);
    }

    /**
     * Retrieve all queries that have the given name
     * @param name Name of the query to search particular users query for
     * @return A SavedQuery array containing the matched queries
     *
     * Note that the matched queries might belong to different users, this can be determined
     * by the user property on each SavedQuery object in the array.
     */
    public SavedQuery[] getQueries(String name) {
        // Builds one background query per user, chains them lazily with Iterators.concat, and
        // drains the chain into an array, so every user's scan runs to completion before
        // returning.
        LinkedList<Iterator<IEntityBase>> userQueries = new LinkedList<Iterator<IEntityBase>>();

        Iterator<User> usersItr = getUsersIterator();
        while(usersItr.hasNext()) {
            User u = usersItr.next();
            userQueries.add(this.query(u.getUserDB(), SavedQuery.class, "name == \"" + escapeDoubleQuotes(escapeBackslashCharacter(name)) + "\""));
        }

        //noinspection SuspiciousMethodCalls
        Iterator<SavedQuery> result = Iterators.transform(Iterators.concat(userQueries.iterator()),
                new Function<IEntityBase, SavedQuery>() {
                    @Override
                    public SavedQuery apply(IEntityBase entityBase) {
                        return (SavedQuery)entityBase;
                    }
                });
        return Iterators.toArray(result, SavedQuery.class);
    }

    /**
     * Insert a query associated with the current authenticated user
     *
     * This method is preferred over insertQuery(String name, String resultType, String pql, byte[] expressionTreeData).
     *
     * @param name Name of the query
     * @param expressionTree ExpressionTree for the query
     * @param overwrite Whether to overwrite an existing query with name @name. If false,
     *                  the DataContext raises an exception.
     *
     * @return SavedQuery instance
     */

    public SavedQuery insertQuery(String name, ExpressionTree expressionTree, boolean overwrite) {
        return insertQuery(name, expressionTree, overwrite, false);
    }

    // The tree is written with Java serialization into a byte array. The result type comes from
    // the class under qualification and the PQL is generated from the root expression; all three
    // go to the six-argument overload.
    private SavedQuery insertQuery(String name, ExpressionTree expressionTree, boolean overwrite, boolean synchronization) {
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(outputStream);

            expressionTree.writeExpressionTree(objectOutputStream);

            return insertQuery(name, expressionTree.getClassUnderQualification(),
                    core.generatePQL(expressionTree.getRootExpression()),
                    outputStream.toByteArray(), overwrite, synchronization);

        } catch (IOException e) {
            throw new SolvelorException("Unable to serialize ExpressionTree: " + e.getMessage(), e);
        }

    }

    /**
     * Insert a synchronization query associated with the current authenticated user
     *
     * This method is preferred over insertSynchronizationQuery(String name, String resultType, String pql,
     * byte[] expressionTreeData). Synchronization queries determine the objects that are
     * synchronized when the user goes offline.
     *
     * @param name Name of the query
     * @param expressionTree ExpressionTree for the query
     * @param overwrite Whether to overwrite an existing query with name @name. If false,
     *                  the DataContext raises an exception.
     *
     * @return SavedQuery instance
     */
    public SavedQuery insertSynchronizationQuery(String name, ExpressionTree expressionTree, boolean overwrite) {
        return insertQuery(name, expressionTree, overwrite, true);
    }

    /**
     * Insert a query associated with the currently authenticated user
     *
     * @param name Name of the query
     * @param resultType Result type of the query
     * @param pql PQL string for the query
     * @param expressionTreeData Data bytes representing the expression tree for the query
     *
     * @deprecated This method is deprecated. Use insertQuery(name, expressionTree, boolean) instead.
     */
    @Deprecated
    public SavedQuery insertQuery(String name, String resultType, String pql, byte[] expressionTreeData) {
        return this.insertQuery(name, resultType, pql, expressionTreeData, false);
    }

    /**
     * Insert a query associated with the currently authenticated user
     *
     * @param name Name of the query
     * @param resultType Result type of the query
     * @param pql PQL string for the query
     * @param expressionTreeData Data bytes representing the expression tree for the query
     * @param overwrite Whether to overwrite an existing query with name @name. If false,
     *                  the DataContext raises an exception.
     *
     * @deprecated This method is deprecated. Use insertQuery(name, expressionTree, boolean) instead.
     */
    @Deprecated
    public SavedQuery insertQuery(String name, String resultType, String pql, byte[] expressionTreeData, boolean overwrite) {
        return this.insertQuery(name, resultType, pql, expressionTreeData, overwrite, false);
    }

    /**
     * Insert a query associated with the currently authenticated user
     *
     * @param name Name of the query
     * @param resultType Result type of the query
     * @param pql PQL string for the query
     * @param expressionTreeData Data bytes representing the expression tree for the query
     *
     * @deprecated This method is deprecated. Use insertSynchronizationQuery(name, expressionTree, boolean) instead.
     */
    @Deprecated
    public SavedQuery insertSynchronizationQuery(String name, String resultType, String pql, byte[] expressionTreeData) {
        return insertSynchronizationQuery(name, resultType, pql, expressionTreeData, false);
    }

    /**
     * Insert a query associated with the currently authenticated user
     *
     * @param name Name of the query
     * @param resultType Result type of the query
     * @param pql PQL string for the query
     * @param expressionTreeData Data bytes representing the expression tree for the query
     * @param overwrite Whether to overwrite an existing query with name @name. If false,
     *                  the DataContext raises an exception.
     *
     * @deprecated This method is deprecated. Use insertSynchronizationQuery(name, expressionTree, boolean) instead.
     */
    @Deprecated
    public SavedQuery insertSynchronizationQuery(String name, String resultType, String pql, byte[] expressionTreeData, boolean overwrite) {
        return this.insertQuery(name, resultType, pql, expressionTreeData, overwrite, true);
    }

    // The existing query is looked up before the write transaction, because getMyQuery runs a
    // query of its own. A new query is stored in the default container of the user's database.
    // Overwriting requires canWrite, and without overwrite a duplicate name fails.
    SavedQuery insertQuery(String name, String resultType, String pql, byte[] expressionTreeData, boolean overwrite, boolean synchronization) {
        SavedQuery s = getMyQuery(name);

        this.beginWriteTransaction();
        try {
            if (s == null) {
                this.upgradeToReadWrite();

                 SavedQuery query = SavedQuery.insertSavedQuery(currentAuthenticatedUser().getUserDB().getDefaultContainer(),
                         currentAuthenticatedUser(), name, resultType, pql, expressionTreeData, synchronization);
                 return query;
            } else if (overwrite) {
                if (!s.canWrite())
                    throw new SolvelorException("Permission denied to overwrite SavedQuery");
                else {
                    // Overwriting replaces the result type, predicate, expression-tree bytes and
                    // synchronization flag, as inserting sets them.
                    s.setResultType(resultType);
                    s.setPredicateString(pql);
                    s.setExpressionTree(expressionTreeData);
                    s.setIsSynchronizationQuery(synchronization);
                    return s;
                }
            } else {
                throw new SolvelorException("A query with the name '" + name + "' already exists.");
            }
        } catch (EntityValidationException e) {
            this.abortTransaction();
            throw e;
        } catch (Exception e) {
            this.abortTransaction();
            throw new SolvelorException("Failed to insert query", e);
        } finally {
            if (this.isActiveTransaction()) {
                this.commitTransaction();
            }
        }
    }

    /**
     * Query entities based on a SavedQuery instance
     *
     * @param s SavedQuery
     * @return  Matching entities
     */
    public <T extends EntityBase> Iterator<T> query(SavedQuery s) {
        // The result type is turned into a class name with the package prefix, loaded, and then
        // routed through query(Class, String). An unknown type is reported as a SolvelorException.
        final String entityName = s.getResultType();
        final String prefixedEntityName = prefixedQueryEntity(entityName);

        //noinspection unchecked
        try {
            return (Iterator<T>) (Iterator) query((Class<EntityBase>) Class.forName(prefixedEntityName), s.getPredicateString());
        } catch (ClassNotFoundException e) {
            throw new SolvelorException(entityName + " does not exist in the Solvelor database.");
        }
    }

    /**
     * Query entities based on a ExpressionTree instance
     *
     * @param expressionTree ExpressionTree
     * @return  Matching entities
     */
    public <T extends EntityBase> Iterator<T> query(ExpressionTree expressionTree) {
        // Same routing as the SavedQuery variant, but the predicate is generated from the tree's
        // root expression each time this is called.
        final String entityName = expressionTree.getClassUnderQualification();
        final String prefixedEntityName = prefixedQueryEntity(entityName);

        //noinspection unchecked
        try {
            return (Iterator<T>) (Iterator) query((Class<IEntityBase>) Class.forName(prefixedEntityName), core.generatePQL(expressionTree.getRootExpression()));
        } catch (ClassNotFoundException e) {
            throw new SolvelorException(entityName + " does not exist in the Solvelor database.");
        }
    }

    private String prefixedQueryEntity(String entityName) {
        // Names may be given with or without the package prefix, so "Project" and
        // "solvelor.Project" load the same class.
        return (entityName.startsWith("solvelor.") ? entityName : "solvelor." + entityName);
    }

    /**
     * Query entities
     *
     * @param entityName  Name of the entity to query, eg. Project, Source
     * @param predicatePQL PQL string
     * @return  Matching entities
     *
     * @deprecated This method is deprecated. Use query(ExpressionTree) instead.
     */
    @Deprecated
    public <T extends IEntityBase> Iterator<T> query(String entityName, String predicatePQL) {
        final String prefixedEntityName = prefixedQueryEntity(entityName);

        //noinspection unchecked
        try {
            return (Iterator<T>) query((Class<IEntityBase>) Class.forName(prefixedEntityName), predicatePQL);
        } catch (ClassNotFoundException e) {
            throw new SolvelorException(entityName + " does not exist in the Solvelor database.");
        }
    }

    // Scope is chosen by the first check that matches: projects database, sources database,
    // experiments of every project, epoch-group containers of every experiment, and otherwise the
    // whole federated database. Subclasses follow their base type's branch.
    public <T extends IEntityBase> Iterator<T> query(Class<? extends IEntityBase> entity, String predicatePQL) {
        if(Project.class.isAssignableFrom(entity)) {
            return (Iterator<T>) query(this.DBUtilities().getProjectsDB(), entity, predicatePQL);
        }

        if(Source.class.isAssignableFrom(entity)) {
            return (Iterator<T>) query(this.DBUtilities().getSourcesDB(), entity, predicatePQL);
        }

        // Query the experiments of every project
        if(Experiment.class.isAssignableFrom(entity)) {
            // The iterators are held in a HashSet, so results from different projects come back in
            // an undefined order.
            Set<Iterator<Experiment>> exps = Sets.newHashSet();
            for (Project p : getProjectList()) {
                exps.add(p.getExperimentsIterable(predicatePQL).iterator());
            }
            return (Iterator<T>) Iterators.concat(exps.iterator());
        }

        // Query the epoch group container of every experiment
        if(EpochGroup.class.isAssignableFrom(entity)) {
            Set<Experiment> exps = new HashSet<Experiment>();
            for (Project p : getProjectList()) {
                exps.addAll(p.getExperimentList());
            }


            AggregateIterator i = new AggregateIterator<ooObj>();
            for (Experiment exp : exps) {
                ooDBObj db = null;
                // Each experiment's database is read in its own short transaction, because query()
                // needs the object to resolve a container it can pass to the worker.
                this.beginTransaction();
                try {
                    db = exp.getExperimentDB();
                } finally {
                    this.commitTransaction();
                }

                i.addIterator(query(EpochGroup.container(db), entity, predicatePQL));
            }

            return i;
        }

        // Default to performing the query on the complete database
        return (Iterator<T>) query(this.getFD(), entity, predicatePQL);
    }

    String getAuthenticatedUserKey() {
        return OVSessionAuthenticatedUserKey;
    }
    // Capacity of the queue between a query worker and its iterator. The worker blocks on put once
    // 1000 ids are waiting to be read.
    private static final int QUERY_QUEUE_SIZE = 1000;

    <T1 extends IEntityBase, T2> Iterator<T1> query(final T2 scope, final Class<? extends IEntityBase> entity, final String predicatePQL) {
        if (currentAuthenticatedUser() == null)
            throw new SolvelorException("Unauthenticated users can't read from the database");

        if (! (scope instanceof ooFDObj || scope instanceof ooDBObj || scope instanceof ooContObj)) {
            throw new SolvelorException("Unsupported query scope");
        }
        final BlockingQueue<ooId> queue = new LinkedBlockingQueue<ooId>(QUERY_QUEUE_SIZE);

        ooId localOID = null;
        // Oids are read inside a short transaction; a federated-database scope leaves localOID
        // null, because the worker uses its own session's federated database.
        this.beginTransaction();
        try {
            if (scope instanceof ooDBObj) {
                localOID = ((ooDBObj)scope).getOid();
            } else if (scope instanceof ooContObj) {
                localOID = ((ooContObj)scope).getOid();
            }
            this.commitTransaction();
        } catch (Exception e) {
            this.commitTransaction(e.getMessage());
            throw new SolvelorException(e.getMessage(), e);
        }

        final ooId oid = localOID;

        // Transformed on the calling thread, because transformPQL embeds this context's
        // authenticated user oid.
        final String transformedPredicatePQL = transformPQL(predicatePQL);

        // The worker gets its context from this wrapper, so it is authenticated as the same user
        // as this context.
        final IDataStoreCoordinator dataStoreCoordinator = this.getAuthenticatedDataStoreCoordinator();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                DataContext ctx = dataStoreCoordinator.getContext();
                ctx.beginTransaction();
                try {
                    Iterator<T1> itr = null;
                    if (scope instanceof ooFDObj) {
                        // Federated-database and database scopes use parallelScan; a container
                        // scope uses a plain scan.
                        itr = ctx.getSession().getFD().parallelScan(entity.getName(), transformedPredicatePQL);
                    } else if (scope instanceof ooDBObj) {
                        ooDBObj dbScope = (ooDBObj) ctx.getSession().getFD().objectFrom(oid);
                        itr = dbScope.parallelScan(entity.getName(), transformedPredicatePQL);
                    } else if (scope instanceof ooContObj) {
                        ooContObj contScope = (ooContObj) ctx.getSession().getFD().objectFrom(oid);
                        itr = contScope.scan(entity.getName(), transformedPredicatePQL);
                    } else {
                        throw new SolvelorException("Unsupported query scope");
                    }

                    // The loop ends when the scan is exhausted or the worker context's close flag
                    // is set. A full queue makes put block until the consumer takes an id.
                    while (!ctx.getCloseRequested() && itr.hasNext()) {
                        ooObj next = (ooObj)itr.next();

                        ooId oid = next.getOid();
                        queue.put(oid);

                        // notifyAll on the queue's monitor wakes any thread waiting on that
                        // monitor after each id.
                        synchronized (queue) {
                            queue.notifyAll();
                        }
                    }

                    // One more notifyAll after the loop, so a waiting thread also wakes when the
                    // scan has ended.
                    synchronized (queue) {
                        queue.notifyAll();
                    }
                }  catch (ObjyRuntimeException e) {
                    // A database error made only of warnings is swallowed, and any other level is
                    // thrown by convertExceptionVector. An interrupt, such as one from shutdownNow
                    // in close(), ends the worker quietly. The finally always commits and closes
                    // the worker context.
                    DataContext.convertExceptionVector(e);
                } catch (InterruptedException e) {
                } catch (Exception e) {
                    throw new SolvelorException(e.getMessage(), e);
                } finally {
                    ctx.commitTransaction();
                    ctx.close();
                }
            }
        };
        QueryIterator i = new QueryIterator(this, queue);
        return query(r, i);
    }

    // Collects every entry's id and message into one text and throws it unless every entry has
    // level 1. Levels [1,1] end without throwing, and [1,2] throws with both entries listed. A
    // null error vector always throws, while an empty vector does not.
    static void convertExceptionVector(ObjyRuntimeException e) {
        Vector errors = e.errors();
        String msg = e.getMessage() + "\n";

        boolean onlyWarnings = true;
        if (errors != null) {
            Enumeration errs = errors.elements();
            ExceptionInfo ei = null;
            int level = 0;
            while (errs.hasMoreElements()) {
                ei = (ExceptionInfo) errs.nextElement();
                // Level 1 marks a warning
                if (ei.getLevel() != 1) {
                    onlyWarnings = false;
                }

                msg += "Error " + ei.getId() + "\n" + ei.getMessage() + "\n";
            }
        }

        if (!onlyWarnings || errors == null) {
            throw new SolvelorException(msg);
        }
    }

    // Submits the query task and attaches it to the iterator
    <T1 extends EntityBase, T2> Iterator<T1> query(Runnable r, DataContextQueryIterator<T1> queryIterator)
    {
        // The task runs on this context's cached pool. Exceptions thrown in the runnable are
        // stored in the Future that submit returns, not in the caller's thread.
        queryIterator.setQueryTask(getExecutorService().submit(r));
        return queryIterator;
    }

	//package-scoped
    Runnable getAuthenticateUserRunnable(final String username, final BlockingQueue<ooId> queue, final DataStoreCoordinator coordinator)
    {
        Runnable r = new Runnable()
		{
          @Override
          public void run() {
              DataContext ctx = coordinator.getContext();
              try {
                  UserSessionData sessionData = (UserSessionData) ctx.getSession().getSessionData(OVSessionAuthenticatedUserKey);
                  sessionData.setUser(currentAuthenticatedUser());
              } catch (ooSessionDataNotFound e) {
                  ctx.getSession().setSessionData(OVSessionAuthenticatedUserKey, new UserSessionData(currentAuthenticatedUser()));
              }

              ctx.beginTransaction();
              try {
                  com.dorvevik.db.app.Iterator itr = DBUtilities().getUsersAndGroupsContainer().scan("solvelor.User", "userName == '" + escapeSingleQuotes(escapeBackslashCharacter(username)) + "'");
                  while(itr.hasNext())
                  {
                      ooId oid = ((ooObj)itr.next()).getOid();
                      queue.put(oid);
                      synchronized( queue )
                      {
                          queue.notifyAll();
                      }
                  }
                  synchronized( queue )
                  {
                      queue.notifyAll();
                  }
              }
              catch (ObjyRuntimeException e) {
                  convertExceptionVector(e);
              }
              catch (Exception e){
                  throw new SolvelorException(e.getMessage());
              }
              finally {
                  // The worker context is always committed and closed, whether the scan finished
                  // or failed.
                  ctx.commitTransaction();
                  ctx.close();
              }
          }
      };

        return r;
    }

    // Parses the string; a malformed URI is wrapped in SolvelorException, and a valid one goes to
    // the URI overload.
    public IEntityBase objectWithURI(String uri) {
        try {
            return objectWithURI(new URI(uri));
        } catch(URISyntaxException e) {
            throw new SolvelorException(uri + " is an invalid URI string", e);
        }
    }

    // The scheme must be "solvelor". The fragment is the object id, and the path without its first
    // and last characters is the UUID: "/abc/" gives "abc".
    public IEntityBase objectWithURI(URI uri) {
        // The scheme is compared ignoring case, so SOLVELOR:... is accepted as well.
        if(!uri.getScheme().equalsIgnoreCase("solvelor"))
            throw new SolvelorException(uri + " does not represent an entity in the Solvelor database.");

        IEntityBase result = null;

        String uuid = null;
        this.beginTransaction();
        try {
            // The oid text is the fragment with "#" in front. A failed lookup leaves result null
            // instead of throwing.
            final String oidString = "#" + uri.getFragment();
            uuid = uri.getPath().substring(1,uri.getPath().length()-1);
            try {
                result = (EntityBase)getSession().getFD().objectFrom(oidString);
            } catch(ObjyRuntimeException e) {
                result = null;
            }

        } finally {
            this.commitTransaction();
        }

        // The object found by oid is kept only when its UUID equals the path's UUID; otherwise the
        // UUID query below decides the result.
        if(result == null || !result.getUuid().equals(uuid)) {
            result = objectWithUUID(uuid);
        }

        return result;
    }

    // Queries EntityBase, which falls to the whole-database branch of query(Class, String). It
    // returns null for no match and throws when a second object carries the same UUID.
    public IEntityBase objectWithUUID(String uuid) {
        // Query for entity by its uuid
        Iterator<EntityBase> itr = this.query(EntityBase.class, "uuid == '" + escapeSingleQuotes(escapeBackslashCharacter(uuid)) + "'");

        EntityBase result = null;
        if(!itr.hasNext())
            return null;
        else {
            result = itr.next();
            if(itr.hasNext())
                throw new SolvelorException("More than one object instance has UUID " + uuid);
        }

        return result;
    }

    /**
     * Starts a read transaction with the DataStore.
     *
     * It is safe to use begin and commit instead DataStore specific methods when the Api is the only database in use.
     *
     * @see DataContext#commitTransaction()
     * @see DataContext#abortTransaction()
     */
    public void beginTransaction() {
        // Transactions nest: when one is already open only begin() is called again, which raises
        // the nest count and keeps the current open mode. Each begin needs its own matching commit
        // or abort. Non-quorum reads are allowed on every begin.
        if(isClosed())
            throw new SolvelorException("Context is closed. Cannot begin transaction");
        if (!isActiveTransaction()) {
            // Read mode
            this.getSession().setOpenMode(1);
        }
        this.getSession().begin();
        this.getSession().setAllowNonQuorumRead();
    }

    /**
     * Commits the current transaction with the DataStore.
     *
     * It is safe to use begin and commit instead DataStore specific methods when the Api is the only database in use.
     *
     * @see DataContext#beginTransaction()
     * @see DataContext#abortTransaction()
     */
    public void commitTransaction() { commitTransaction(true,""); }

    void commitTransaction(String msg) { commitTransaction(true,msg); }

    void commitTransaction(boolean validate) { commitTransaction(validate,""); }

    // Throws when nothing is open. Validation runs only on the outermost commit. For example,
    // after two begins, the first commit sees nestCount 2 and skips validation; the second
    // validates and, once the session reports closed, clears the dirty set. A runtime failure
    // aborts, clears and rethrows.
    void commitTransaction(boolean validate, String errorMsg) {
        if(!isActiveTransaction())
            throw new DataContextException("No active transaction! " + errorMsg);

        try {
            //Nested markDirties and commits perform meaningless checks, so make sure that we are not in a nested commit
            if(validate && !isNestedTransaction())
                validateDirtyObjects();

            this.getSession().commit();
            //Clear any dirty objects IFF this is the last commit!
            if(!isActiveTransaction())
                clearDirtyObjects();
        } catch (RuntimeException e) {
            abortTransaction();
            clearDirtyObjects();
            throw e;
        }
    }

    protected void clearDirtyObjects() {

      this.getMutableDirtyObjects().clear();
    }

    // Gathers every failing entity and its error text into one EntityValidationException, instead
    // of stopping at the first. In lenient mode a writable entity that fails is flagged incomplete
    // and left out of the exception.
    private void validateDirtyObjects() {
        Set<EntityBase> invalid = new HashSet<EntityBase>();
        String msg = "";
        for(EntityBase e : this.getDirtyObjects()) {
            ValidationResult errors = e.validate();
            if(!errors.isValid()) {
                if(this.allowsIncompleteData() && e.canWrite()) {
                    e.setIncomplete(true);
                } else {
                    msg += errors.getErrors() + "\n";
                    invalid.add(e);
                }
            }
        }

        if(!invalid.isEmpty())
            throw new EntityValidationException(msg, invalid);
    }

    /**
     * Aborts the current transaction with the DataStore.
     *
     * This method is safe to use even if a transaction isn't currently active
     *
     * @see DataContext#beginTransaction()
     * @see DataContext#commitTransaction()
     */
    public void abortTransaction() {
        // The dirty set is cleared before the session abort, and nothing happens when no
        // transaction is open.
        if(isActiveTransaction()) {
            clearDirtyObjects();

            this.getSession().abort();
        }
    }

    public boolean isActiveTransaction() {
        return this.getSession().isOpen();
    }

    /**
     * Closes this context if it still has a session.
     */
    @Override
    protected void finalize() throws Throwable {
        // Disconnect from session
        if(this.getSession()!=null)
            close();

        super.finalize();
    }

    // The close flag is set first so workers stop scanning, and a closed context returns at once.
    // The call must come from the thread joined to the session. The pool gets three seconds to
    // finish before shutdownNow interrupts it. An open transaction makes the call fail, but only
    // after the flag and pool shutdown have taken effect.
    public synchronized  void close() {
        this.requestClose();

        if(this.isClosed())
            return;

        if (!this.getSession().isJoined())
            throw new SolvelorException("Attempted to close a DataContext from a different thread.");

        ExecutorService e = this.getExecutorService();
        try {
            if (e != null) {
                e.shutdown();
                if (!e.awaitTermination(3, TimeUnit.SECONDS))
                    e.shutdownNow();
            }
        } catch (InterruptedException ex) {
        }

        if (this.isActiveTransaction()) {
            throw new SolvelorException("closing an active context.");
        }

        // Teardown order: clear the user, detach from the session data, drop dirty entities,
        // terminate the session, wake threads waiting on this context's monitor, and finally null
        // the fields so isClosed() reports true.
        this.logout();
        this.unregisterWithSession(this.getSession());
        this.clearDirtyObjects();

        objySession.terminate();

        this.notifyAll();

        objySession = null;
        coordinator = null;
    }

    // Closed when the coordinator or session is null or when the session is terminated.
    public synchronized boolean isClosed() {
        return (this.getCoordinator() == null || objySession == null || objySession.isTerminated());
    }

    // Leaves the holder in the session with a null context, so getContextForSession returns null
    // and registerContextWithSession can reuse the holder.
    private void unregisterWithSession(Session session) {
        DataContextSessionData sessionData = (DataContextSessionData)this.getSession().getSessionData(OVDataContextKey);

        sessionData.setContext(null);
    }

    /**
     * Insert a new project in the Solvelor database
     *
     * The project end time is set to null
     *
     * @param name Project name
     * @param purpose Purpose of the project
     * @param start Project start time
     * @return  Project instance
     */
    public Project insertProject(String name, String purpose, DateTime start) {
        return insertProject(name, purpose, start, null);
    }

    /**
     * Insert a new project in the Solvelor database
     *
     * @param name Project name
     * @param purpose Purpose of the project
     * @param start Project start time
     * @param end Project end time
     * @return Project instance
     */
    public Project insertProject(String name, String purpose, DateTime start, DateTime end) {
        // Inserting requires the boot partition to report online. The project is stored in the
        // projects container, owned by the authenticated user.
        if(!isOnline())
            throw new OfflineInsertException();

        this.beginWriteTransaction();
        try {
            Project result = Project.insertProject(this.DBUtilities().getProjectsContainer(),
                    currentAuthenticatedUser(), purpose, name, start, end);
            commitTransaction();
            return result;
        } catch (SolvelorException e) {
            abortTransaction();
            throw e;
        } catch (Exception e) {
            abortTransaction();
            throw new SolvelorException("Unable to insert project", e);
        }
    }

    @Override
    public Source insertSource(String label) {
        // Follows the same online check and abort rules as insertProject, using the sources
        // container.
        if(!isOnline())
            throw new OfflineInsertException();

        this.beginWriteTransaction();
        try {
            Source s = Source.insertSource(this.DBUtilities().getSourcesContainer(), currentAuthenticatedUser(), label);
            commitTransaction();
            return s;
        } catch (SolvelorException e) {
            abortTransaction();
            throw e;
        } catch (Exception e) {
            abortTransaction();
            throw new SolvelorException(e.getMessage(), e);
        }
    }

    // With no authenticated user, adding is allowed only if the users container holds no valid
    // user, which lets the first account be created on an empty database. An authenticated caller
    // always reaches the insert path.
    public User addUser(String username, String password) throws SolvelorException {
        boolean addUser = true;

        // If no user is currently authenticated, check if the database is empty
        if(currentAuthenticatedUser()==null) {
            this.beginTransaction();
            Iterator<User> i = (Iterator<User>) this.DBUtilities().getUsersAndGroupsContainer().scan("solvelor.User", "true");
            try {
                while(i.hasNext()) {
                    if(i.next().isValid()) {
                        addUser = false;   // At least one valid user exists in the database
                        break;
                    }
                }
            } finally {
                this.commitTransaction();
            }
        }

        if(addUser)
            return addUserUnauthenticated(username, password);
        else
            throw new SolvelorException("Must be authenticated to add a user to the database.");
    }

    // A duplicate username is refused inside the write transaction. The finally commits the
    // successful path, while the failure path has already aborted and leaves nothing open.
    private final User addUserUnauthenticated(String username, String password) {
        this.upgradeToReadWrite();
        if(!isOnline())
            throw new OfflineInsertException();
        
        User result = null;
        this.beginWriteTransaction();
        try {
            if(User.userWithName(DBUtilities().getUsersAndGroupsContainer(), username)!=null)
                throw new SolvelorException("User " + username + " already exists.");

            result = new User(DBUtilities().getUsersAndGroupsContainer(),username,password);
        } catch (Exception e) {
            this.abortTransaction();
            throw new SolvelorException("Unable to add user. " + e.getMessage(), e);
        } finally {
            if(this.isActiveTransaction())
                this.commitTransaction();
        }
        return result;
    }

    /**
     * Use getUsernames if possible.
     *
     * @return an Iterator for the users in the Solvelor Federated Database
     */
    public Iterator<User> getUsersIterator() {
        // The container is fetched in a short transaction and handed to query(), so iteration runs
        // in a background worker and not under this transaction.
        ooContObj usersAndGroupsContainer = null;

        this.beginTransaction();
        try {
            usersAndGroupsContainer = this.DBUtilities().getUsersAndGroupsContainer();
            this.commitTransaction();
        } catch (Exception e) {
            this.abortTransaction();
            throw new SolvelorException(e.getMessage(), e);
        }

        return query(usersAndGroupsContainer, User.class, "true");
    }

    // Names are sorted in natural String order before conversion to an array.
    public String[] getUsernames() {
        ArrayList<String> names = new ArrayList<String>();
        this.beginTransaction();
        try {
            Iterator<User> i = getUsersIterator();
            while(i.hasNext()) {
                names.add(i.next().getUsername());
            }
        } finally {
            this.commitTransaction();
        }
        Collections.sort(names);
        return names.toArray(new String[0]);
    }

    // Read-only view for validation; markDirty is the only way entities are added.
    Collection<EntityBase> getDirtyObjects() {
        return Collections.unmodifiableCollection(dirtyObjects);
    }

  private Set<EntityBase> getMutableDirtyObjects() {
    return dirtyObjects;
  }

    void markDirty(EntityBase o) {
        this.getMutableDirtyObjects().add(o);
    }

    public boolean allowsIncompleteData() {
        return lenientMode;
    }

    public void setAllowsIncompleteData(boolean allow) {
        lenientMode = allow;
    }

    // A nest count above one means the current commit closes an inner begin, not the outermost
    // one.
    boolean isNestedTransaction() {
        return getSession().nestCount()>1;
    }

    /**
     * Retrieve all Projects with the specified name in the Solvelor database
     *
     * @param projectName Project name
     * @return Array of matching projects. This can be zero-length if no projects with projectName exist.
     */
    public Project[] getProjects(String projectName) {
        return getProjectList(projectName).toArray(new Project[0]);
    }

    protected List<Project> getProjectList(String projectName) {
        // Matches projects by exact name, with the same backslash-then-quote escaping as getUser.
        return scanProjects("name == '" + escapeSingleQuotes(escapeBackslashCharacter(projectName)) + "'");
    }

    // Each project is checked for validity in its own short transaction, and null or invalid
    // projects are dropped. The commit on the following lines runs for every item, not only inside
    // the if, so begins and commits stay paired. Results are sorted by start time and returned
    // unmodifiable.
    private List<Project> scanProjects(String pql) {
        Iterator<Project> itr = this.query(DBUtilities().getProjectsContainer(), Project.class, pql);
        List<Project> result = new LinkedList<Project>();
        while(itr.hasNext()) {
            Project current = itr.next();
            this.beginTransaction();
            if (current != null && current.isValid())
                result.add(current);
                this.commitTransaction();
        }
        Collections.sort(result, TimelineElement.startTimeComparator());

        return Collections.unmodifiableList(result);
    }

    public Source[] getSources() {
        // An empty predicate returns every source in the sources container.
        return Iterators.toArray(this.scanSources(""), Source.class);
    }

    public Source[] getSources(String sourceLabel) {
        return Lists.newArrayList(getSourcesWithLabel(sourceLabel)).toArray(new Source[0]);
    }

    @Override
    public Iterable<Source> getSourcesWithLabel(final String SourceLabel) {
        return new Iterable<Source>() {
            @Override
            public Iterator<Source> iterator() {
                return scanSources("label == '" + escapeSingleQuotes(escapeBackslashCharacter(SourceLabel)) + "'");
            }
        };
    }

    // Every source scan goes to the sources container, whatever the predicate.
    private Iterator<Source> scanSources(String pql) {
        return this.query(DBUtilities().getSourcesContainer(), Source.class, pql);
    }

    public Project[] getProjects() {
        return getProjectList().toArray(new Project[0]);
    }

    protected List<Project> getProjectList() {
        // An empty predicate lists all projects, filtered and sorted by scanScanProjects' rules
        // above.
        return scanProjects("");
    }

    public KeywordTag[] getTags() {
        ArrayList<KeywordTag> l = new ArrayList<KeywordTag>(this.getTagCollection());
        return l.toArray(new KeywordTag[0]);
    }

    // Scans only the authenticated user's database. Tags are keyed by their text, so two tags with
    // the same text collapse to whichever was scanned last.
    protected Collection<KeywordTag> getTagCollection() {
        this.beginTransaction();
        try {
            HashMap<String, KeywordTag> taglist = new HashMap<String, KeywordTag>();
            Iterator itr = this.currentAuthenticatedUser().getUserDB().scan("solvelor.KeywordTag", "");
            while (itr.hasNext()) {
                KeywordTag tag = (KeywordTag) itr.next();
                taglist.put(tag.getTag(), tag);
            }
            this.commitTransaction();
            return taglist.values();
        } catch (Exception e) {
            this.commitTransaction(e.getMessage());
            throw new SolvelorException(e.getMessage(), e);
        }
    }

    public IAnnotation[] getAnnotationsWithTag(String label) {
        return getAnnotationSet(label).toArray(new Annotation[0]);
    }

    // Each user's KeywordTag for the label is looked up and its tagged annotations are merged; the
    // set drops annotations that appear under several users.
    Set<IAnnotation> getAnnotationSet(String label) {
        this.beginTransaction();
        try {
            Set<IAnnotation> annotations = new HashSet<IAnnotation>();
            Iterator<User> userItr = getUsersIterator();
            while(userItr.hasNext()) {
                User next = userItr.next();
                KeywordTag annotationLabel = KeywordTag.keywordTagWithTag(label, next);

                annotations.addAll((Collection<? extends IAnnotation>)annotationLabel.getTaggedSet(Annotation.class));
            }
            return annotations;
        } finally {
            this.commitTransaction();
        }
    }

    public IAnnotation[] getMyAnnotationsWithTag(String label) {
        return getMyAnnotationSet(label).toArray(new Annotation[0]);
    }

    Set<IAnnotation> getMyAnnotationSet(String label) {
        this.beginTransaction();
        try {
            KeywordTag annotationLabel = KeywordTag.keywordTagWithTag(label, currentAuthenticatedUser());
            return (Set<IAnnotation>) annotationLabel.getTaggedSet(Annotation.class);
        } finally {
            this.commitTransaction();
        }
    }

    public ITaggableEntityBase[] getTaggedObjects(String tag) {
        return getTaggedObjectSet(tag).toArray(new TaggableEntityBase[0]);
    }

    // Limited to tags in the authenticated user's database; objects tagged more than once are
    // collected only once.
    protected Set<ITaggableEntityBase> getTaggedObjectSet(String tag) {
        this.beginTransaction();
        Set<ITaggableEntityBase> objects = new HashSet<ITaggableEntityBase>();
        try {
            Iterator<KeywordTag> itr =
                    this.currentAuthenticatedUser().getUserDB().scan("solvelor.KeywordTag", "tag == '" + escapeSingleQuotes(escapeBackslashCharacter(tag)) + "'");
            while (itr.hasNext()) {
                KeywordTag t = itr.next();
                objects.addAll(t.getTaggedSet());
            }
            this.commitTransaction();
            return objects;
        } catch (Exception e) {
            this.commitTransaction(e.getMessage());
            throw new SolvelorException(e.getMessage(), e);
        }
    }

    public ITaggableEntityBase[] getAllTaggedObjects(String tag) {
        return getAllTaggedObjectsSet(tag).toArray(new TaggableEntityBase[0]);
    }

    protected Set<ITaggableEntityBase> getAllTaggedObjectsSet(String tag) {
        // Goes through the string query, which loads KeywordTag and falls to the whole-database
        // branch, so tags of every user are covered. No transaction is opened here.
        Iterator<KeywordTag> itr =
                this.query("solvelor.KeywordTag", "tag == '" + escapeSingleQuotes(escapeBackslashCharacter(tag)) + "'");
        Set<ITaggableEntityBase> objects = new HashSet<ITaggableEntityBase>();
        while (itr.hasNext()) {
            KeywordTag t = itr.next();
            objects.addAll(t.getTaggedSet());
        }
        return objects;
    }

    public String[] getAllStringTags() {
        // Key order follows the HashMap, so the names are not sorted.
        return getAllTagsMap().keySet().toArray(new String[0]);
    }

    public String[] getMyStringTags() {
        return this.getMyTagStringSet(currentAuthenticatedUser()).toArray(new String[0]);
    }

    // Same result as getMyStringTags: the authenticated user's tag texts in hash-set order.
    public String[] getMyTags() { return getMyTagStringSet(currentAuthenticatedUser()).toArray(new String[0]); }

    public KeywordTag[] getAllTags() {
        ArrayList<KeywordTag> l = new ArrayList<KeywordTag>(getAllTagsCollection());
        return l.toArray(new KeywordTag[0]);
    }

    protected Collection<KeywordTag> getAllTagsCollection() {
        return getAllTagsMap().values();
    }

    // Walks each user's tags container through background queries. The same tag text from
    // different users keeps only the last KeywordTag seen.
    protected Map<String, KeywordTag> getAllTagsMap() {
        HashMap<String, KeywordTag> taglist = new HashMap<String, KeywordTag>();
        this.beginTransaction();

        Iterator<User> useritr = this.getUsersIterator();

        try {
            while (useritr.hasNext()) {
                Iterator<KeywordTag> itr =
                        this.query(useritr.next().getTagsContainer(), KeywordTag.class, "");
                while (itr.hasNext()) {
                    KeywordTag tag = itr.next();
                    taglist.put(tag.getTag(), tag);
                }
            }
        } finally {
            this.commitTransaction();
        }
        return taglist;
    }

    // Collects the KeywordTag objects from the given user's tags container; equal objects are kept
    // once.
    protected Set<KeywordTag> getMyTagsSet(User u) {
        Set<KeywordTag> tagSet = new HashSet<KeywordTag>();

        this.beginTransaction();

        try {
            Iterator<KeywordTag> itr =
                    this.query(u.getTagsContainer(), KeywordTag.class, "");
            while (itr.hasNext()) {
                tagSet.add(itr.next());
            }
        } finally {
            this.commitTransaction();
        }

        return tagSet;
    }

    // Collects only the tag texts of the given user's tags container, so equal texts appear once.
    protected Set<String> getMyTagStringSet(User u) {
        Set<String> tagSet = new HashSet<String>();

        this.beginTransaction();

        try {
            Iterator<KeywordTag> itr =
                    this.query(u.getTagsContainer(), KeywordTag.class, "");
            while (itr.hasNext()) {
                tagSet.add(itr.next().getTag());
            }
        } finally {
            this.commitTransaction();
        }

        return tagSet;
    }

    // One cached pool per context, created by the field initializer and shut down in close().
    // Every query worker runs on it.
    private final transient ExecutorService executorService = Executors.newCachedThreadPool();

    ExecutorService getExecutorService() {
        return executorService;
    }

    /**
     * Converts all child objects of the list into a set of hdf5 objects
     *
     * @param list the list of objects to be serialized
     * @return a set of all hdf5 representations corresponding to the list and its children
     */
    public SerializedObject[] tohdf5(Object[] list) {
        // Only elements that are database objects are pushed into the visitor; anything else is
        // skipped. The visitor's result set supplies the returned array.
        hdf5Visitor v = new hdf5Visitor();
        for (Object o : list) {
            if (o instanceof ooObj)
                v.push((ooObj) o, true);
        }

        Set<SerializedObject> set = v.getResultSet();
        return set.toArray(new SerializedObject[0]);
    }

    /**
     * Converts all child objects of the iterator into a set of hdf5 objects
     *
     * @param i the iterator of objects to be serialized
     * @return a set of all hdf5 representations corresponding to the iterator and its children
     */
    public SerializedObject[] tohdf5(Iterator i) {
        // Same as the array variant, but it consumes the iterator to its end.
        hdf5Visitor v = new hdf5Visitor();
        while (i.hasNext()) {
            Object o = i.next();
            if (o instanceof ooObj)
                v.push((ooObj) o, true);
        }

        Set<SerializedObject> set = v.getResultSet();
        return set.toArray(new SerializedObject[0]);
    }


    public void help() {
        ApiHelpLoader.BrowseClassJavaDoc(this.getClass());
    }

    // Reads the boot partition's online flag in a short transaction; a failure commits with the
    // message and is wrapped.
    protected boolean isOnline() {
        this.beginTransaction();
        boolean isOnline = false;
        try {
            isOnline = this.getAP().isOnline();
            this.commitTransaction();
            return isOnline;
        } catch (Exception e) {
            this.commitTransaction(e.getMessage());
            throw new SolvelorException(e.getMessage(), e);
        }
    }

    // True when the central partition chosen by getCentralPartition is accessible.
    protected boolean checkOnline() {
        return this.getCentralPartition().isAccessible();
    }

    // The coordinator replaces this context's session, and the new session is registered so it
    // maps back to this context.
    protected void resetSession() {
        this.getCoordinator().resetSessionOnContext(this);
        this.registerContextWithSession(this.getSession());
    }

    // The visitor is seeded from the authenticated user's database; the no-argument variant
    // excludes resources and includes responses.
    protected void goOffline(boolean includeResources, boolean includeResponses) {
        final ooDBObj userDB = currentAuthenticatedUser().getUserDB();
        final DBVisitor v = new DBVisitor(this, includeResources, includeResponses);
        goOffline(v, userDB);
    }

    protected void goOffline() {
        goOffline(false, true);
    }

    // Does nothing when already offline. If the central partition cannot be resolved, the error is
    // logged and nothing changes. When local and central partitions differ, the required databases
    // are replicated locally and given quorum there, and other local images are removed. The
    // partition is then marked offline and the session is reset.
    protected void goOffline(DBVisitor v, ooDBObj userDB) {
        if(!this.isOnline())
            return;

        final ooAPObj localAP = this.getAP();
        ooAPObj centralServer = null;
        this.beginTransaction();
        try {
            centralServer = this.getCentralPartition();
        } catch (Exception e) {
            Solvelor.getLogger().error("Could not reach the central partition. Local databases were not synced. " + e.getMessage());
            return;
        } finally {
            this.commitTransaction();
        }

        // Central partition == local partition. No need to run synchronized queries.
        if(!localAP.equals(centralServer)) {
            Solvelor.getLogger().info("Running synchronization queries....");
            // Synchronization queries fill the visitor with the objects, and so the databases, to
            // copy to the local partition.
            this.runSynchronizedQueries(v, userDB);

            HashSet<ooDBObj> databasesToSynchronize = new HashSet<ooDBObj>();
            this.beginTransaction();
            try {
                databasesToSynchronize = v.getResultSet();

                // Required databases
                databasesToSynchronize.add(this.DBUtilities().getUsersAndGroupsDB());
                databasesToSynchronize.add(this.DBUtilities().getProjectsDB());
            } finally {
                this.commitTransaction();
            }

            Solvelor.getLogger().info("Downloading data from central server....");
            for (ooDBObj db : databasesToSynchronize) {
                this.replicateDB(db, centralServer, localAP);
                this.transferQuorum(db, centralServer, localAP);
            }
            // The user's own database is given quorum on the local partition too.
            this.transferQuorum(userDB, centralServer, localAP); // User db is required, but not for query results

            // Garbage collect old databases
            databasesToSynchronize.add(userDB); // Keep the user db on the local partition
            Solvelor.getLogger().info("Copying modified local data to central server if any....");
            // Local images outside the kept set are copied to the central partition if missing
            // there and then deleted locally.
            this.removeOldDBs(databasesToSynchronize, localAP, centralServer);
        }

        Solvelor.getLogger().info("Setting machine offline....");
        // Switch offline in a separate transaction to make sure things are consistent
        this.beginTransaction();
        try {
            // The offline flag and the shorter RPC timeout are set in their own write transaction,
            // before the session reset.
            this.upgradeToReadWrite();
            this.getAP().setOnline(false);
            this.setTimeout(50L);
            this.commitTransaction();
        } catch (Exception e) {
            this.commitTransaction(e.getMessage());
            throw new SolvelorException(e.getMessage(), e);
        }
        this.beginTransaction();

        // Re-authenticate the user on the reset session
        UserSessionData sessionData = (UserSessionData) this.getSession().getSessionData(OVSessionAuthenticatedUserKey);
        ooId userid = sessionData.getUser().getOid();
        this.commitTransaction();

        this.resetSession();

        this.beginTransaction();
        User u = (User) this.getSession().getFD().objectFrom(userid);
        this.getSession().setSessionData(OVSessionAuthenticatedUserKey, new UserSessionData(u));
        this.commitTransaction();

        Solvelor.getLogger().info("Done");
    }

    // Sets the session's RPC timeout; goOffline uses 50 and goOnline 5000.
    void setTimeout(long l) {
        this.getSession().setRPCTimeout(l);
    }

    protected String getCentralPartitionName() {
        this.beginTransaction();
        try {
            return this.getCentralPartition().getName();
        } finally {
            this.commitTransaction();
        }
    }

    // Reads the stored partition name. If none is stored, it picks the lowest-numbered partition
    // and stops early once number 1 is seen. For partitions 4, 2 and 7 it scans all three and
    // picks 2. The choice is saved with setCentralPartition(number), and the warning is logged
    // only once per coordinator.
    ooAPObj getCentralPartition() {
        ooAPObj centralPartition = null;
        this.beginTransaction();
        try {
            Preferences p = Preferences.federatedDatabasePreferences(this);
            final String central_partition_name = p.getStringForKey(SOLVELOR_CENTRAL_PARTITION_KEY);
            if(central_partition_name == null) {
                Iterator<ooAPObj> i = this.getFD().containedAPs();
                long min = Long.MAX_VALUE;
                while(i.hasNext() && min > 1) {
                    ooAPObj ap = i.next();
                    if(ap.getNumber() < min) {
                        min = ap.getNumber();
                        centralPartition = ap;
                    }
                }

                // Set central partition preference - this is the default assuming that the user did not set it
                this.setCentralPartition(centralPartition.getNumber());

                if (!this.getCoordinator().missingCentralPartitionErrorDisplayed()) {
                    Solvelor.getLogger().warn("Central partition not properly set! Using " + centralPartition.getName() +
                            " as central partition. If this is correct, no further action is required. If you need to change the central parition, " +
                            "use setCentralPartition(partitionName) or setCentralPartition(partitionNumber) " +
                            "while being physically connected to the partition.");
                    this.getCoordinator().setMissingCentralPartitionErrorDisplayed(true);
                }

            } else {
                centralPartition  = this.getFD().lookupAP(central_partition_name);
            }

            this.commitTransaction();
            return centralPartition;
        } catch (Exception e) {
            this.commitTransaction(e.getMessage());
            throw new SolvelorException(e.getMessage(), e);
        }
    }

    // Reads the active saved queries from the given user database, and fails only when there are
    // none at all. Active queries that are not synchronization queries are skipped, and every
    // result of the rest is pushed into the visitor.
    void runSynchronizedQueries(DBVisitor v, ooDBObj userDB) {
        Iterator<SavedQuery> queryIterator = this.query(userDB, SavedQuery.class, "active == true");

        if(!queryIterator.hasNext())
            throw new SolvelorException("Must have at least one synchronization query");

        while(queryIterator.hasNext()) {
            SavedQuery q = queryIterator.next();
            if(!q.isSynchronizationQuery())
                continue;

            Iterator itr = this.query(q);
            while(itr.hasNext()) {
                ooObj o = (ooObj)itr.next();
                v.push(o, true);
            }
        }
    }

    // Gives the target partition's image weight 0x3FFF and the source's weight 1, creating either
    // image if it is missing, then ensures the target image is in quorum. goOffline calls it from
    // central to local, and goOnline from local to central.
    void transferQuorum(ooDBObj db, ooAPObj fromAP, ooAPObj toAP) {
        this.beginWriteTransaction();
        try {
            if(db.hasImageIn(toAP))
                db.setImageWeight(toAP, 0x3FFF);
            else
                db.replicate(toAP, "", "", 0x3FFF);

            if(db.hasImageIn(fromAP)) {
                db.setImageWeight(fromAP, 1);
            } else
                db.replicate(fromAP, "", "", 1);

            db.ensureImageInQuorum(toAP);
            this.commitTransaction();
        } catch(SolvelorException e) {
            this.abortTransaction();
            throw e;
        } catch(Exception e) {
            this.abortTransaction();
            throw new SolvelorException(e.getMessage(), e.getCause());
        }
    }

    // Creates an image on the target with weight 1 only when none exists, then ensures that image
    // is in quorum.
    void replicateDB(ooDBObj db, ooAPObj fromAP, ooAPObj toAP) {
        this.beginWriteTransaction();
        try {
            if(!db.hasImageIn(toAP)) {
                db.replicate(toAP, "", "", 1L);
            }

            db.ensureImageInQuorum(toAP);
            this.commitTransaction();
        } catch(SolvelorException e) {
            this.abortTransaction();
            throw e;
        } catch(Exception e) {
            this.abortTransaction();
            throw new SolvelorException(e.getMessage(), e.getCause());
        }
    }

    // Walks every image on the given partition. Each one not in newDBs is first replicated to the
    // central partition if it lacks an image there, then deleted from the local partition.
    // replicateDB nests its own transaction inside this one.
    protected void removeOldDBs(HashSet<ooDBObj> newDBs, ooAPObj ap, ooAPObj centralServer) {
        this.beginTransaction();
        try {
            Iterator<ooDBObj> i = ap.imagesContainedIn();
            while(i.hasNext()) {
                ooDBObj db = i.next();
                if(! newDBs.contains(db))  {
                    try {
                        if(!db.hasImageIn(centralServer)) {
                            this.replicateDB(db, ap, centralServer);
                        }
                        db.deleteImage(ap, false);
                    } catch(Exception e) {
                        this.abortTransaction();
                        throw new SolvelorException(e.getMessage(), e.getCause());
                    }
                }
            }
            this.commitTransaction();
        } catch (Exception e2) {
            this.abortTransaction();
            throw new SolvelorException(e2.getMessage(), e2.getCause());
        }
    }

    // Returns the boot partition, read in a short transaction; lookup failures are wrapped with a
    // fixed prefix.
    protected ooAPObj getAP() {
        this.beginTransaction();
        ooAPObj ap;
        try {
            ap = (this.getSession().getFD().getBootAP());
        } catch (Exception e) {
            throw new SolvelorException("Could not get boot autonomous partition. " + e.getMessage(), e);
        } finally {
            this.commitTransaction();
        }

        return ap;
    }

    // Does nothing when already online. The central partition is resolved before the flag changes,
    // so an unresolved partition aborts without going online. Then, in a second transaction, every
    // image on the local partition has its quorum moved to the central partition when the two are
    // different objects.
    protected void goOnline() {
        if(this.isOnline())
            return;

        this.beginTransaction();
        this.upgradeToReadWrite();
        try {
            this.getCentralPartition();

            //Take control of the session to make sure we can switch to the Central DB
            this.getSession().setOfflineMode(0);
            this.getAP().setOnline(true);
            this.getSession().setOfflineMode(1);

            this.setTimeout(5000L);

            this.commitTransaction();
        } catch (Exception e) {
            this.abortTransaction();
            throw new SolvelorException("Could not go online. " + e.getMessage(), e);
        }

        this.beginTransaction();
        try {

            final ooAPObj localAP = this.getAP();

            ooAPObj centralServer = this.getCentralPartition();

            if(localAP != centralServer) {
                final Iterator<ooDBObj> dbitr = localAP.imagesContainedIn();

                while (dbitr.hasNext()) {
                    this.transferQuorum(dbitr.next(), localAP, centralServer);

                }
            }

            this.commitTransaction();
        } catch (Exception e) {
            this.abortTransaction();
            throw new SolvelorException("Could not go online. " + e.getMessage(), e);
        }
    }

    // Rewrites PQL in three passes before a scan. First, relation calls such as keywords('x') gain
    // ,#0-0-0-0 and keywords() gets #0-0-0-0, matched without case. Second, this outside literals
    // is replaced. Third, my-prefixed calls become the uppercase base name with the current user's
    // oid appended.
    @VisibleForTesting
    String transformPQL(String original) {
        String converted = original;
        // all non-distributed entities of this type should be distributed
        final String[] distributedTransformations = new String[] { "keywords", "derivedresponses", "timelineannotations", "notes", "analysisrecords", "properties" };
        for(String toReplace : distributedTransformations) {
            // The pattern is not anchored, so it also matches inside mykeywords('x'), turning it
            // into mykeywords('x',#0-0-0-0) before the per-user pass runs.
            converted = converted.replaceAll("(?i)" + toReplace + "\\((\\'[^,\\)]+\\')\\)", toReplace + "($1,#0-0-0-0)");
            converted = converted.replaceAll("(?i)" + toReplace + "\\(\\)", toReplace + "(#0-0-0-0)");
        }

        // The exact lowercase text "this" outside string literals is replaced; literals are kept as
        // they are. Because this runs before the per-user pass, mykeywords(this) reaches that
        // pass as mykeywords(#0-0-0-0).
        Matcher literalOrThis = Pattern.compile("'(?:[^'\\\\]|\\\\.)*'|\"(?:[^\"\\\\]|\\\\.)*\"|this").matcher(converted);
        StringBuffer outsideLiterals = new StringBuffer();
        while (literalOrThis.find())
            literalOrThis.appendReplacement(outsideLiterals, literalOrThis.group().equals("this") ? "#0-0-0-0" : Matcher.quoteReplacement(literalOrThis.group()));
        converted = literalOrThis.appendTail(outsideLiterals).toString();

        final String[] currentUserDistributedTransformations = new String[] { "mykeywords", "myderivedresponses", "mytimelineannotations", "mynotes", "myanalysisrecords", "myproperties" };
        final Map<String, String> currentUserTransformations = new HashMap<String, String>();
        currentUserTransformations.put("mykeywords", "keywords");
        currentUserTransformations.put("myderivedresponses", "derivedresponses");
        currentUserTransformations.put("mytimelineannotations", "timelineannotations");
        currentUserTransformations.put("mynotes", "notes");
        currentUserTransformations.put("myanalysisrecords", "analysisrecords");
        currentUserTransformations.put("myproperties", "properties");

        for(String toReplace : currentUserDistributedTransformations) {
            // Trace: mykeywords('x',#0-0-0-0), left by the first pass, matches with $2='x', and
            // $3=#0-0-0-0, giving KEYWORDS('x',#0-0-0-0,<user oid>). An optional opening
            // parenthesis before the name is kept through $1.
            converted = converted.replaceAll("(?i)(\\(?)" + toReplace + "\\(([\\'\"].*[\\'\"]\\,)*?(#\\d+-\\d+-\\d+-\\d+|[\\w\\.]+)\\)", "$1"+ currentUserTransformations.get(toReplace).toUpperCase() +"($2$3," + this.currentAuthenticatedUser().getOidString() + ")");
        }
        
        return converted;
    }

    // Doubles every backslash, turning a\b into a\\b. Apply it before quote escaping, so the
    // backslashes that quote escaping adds are not doubled.
    public static String escapeBackslashCharacter(String pql) {
        return pql.replaceAll("\\\\", "\\\\\\\\");
    }

    // Puts a backslash before each single quote, for predicates that wrap values in single quotes.
    public static String escapeSingleQuotes(String pql) {
        return pql.replaceAll("'", "\\\\'");
    }

    // Puts a backslash before each double quote, for predicates that wrap values in double quotes.
    private static String escapeDoubleQuotes(String pql) {
        return pql.replaceAll("\"", "\\\\\"");
    }

    // Records whether the projects database existed before getProjectsDB(keyId) runs. Only for a
    // database that already existed is the default key set explicitly. The key id is then stored
    // as a federated-database preference in a second transaction.
    void setDefaultEncryptionKey(String keyId) {
        this.beginWriteTransaction();
        try {
            boolean existing = this.DBUtilities().hasProjectsDB();
            ooDBObj projectsDB = this.DBUtilities().getProjectsDB(keyId);
            if(existing)
                EncryptionKeyUtilities.setDefaultEncryptionKey(projectsDB, keyId);
            this.commitTransaction();
            
            this.beginTransaction();
            final Preferences p = Preferences.federatedDatabasePreferences(this);
            p.setStringForKey("SOLVELOR_DEFAULT_ENCRYPTION_KEY_ID", keyId);
            this.commitTransaction();
        } catch (Exception e) {
            this.abortTransaction();
            throw new SolvelorException("Unable to set Federated Database default encryption key: " + e.getMessage(), e);
        }
    }

    // Switches the open mode of the session to update; it takes effect for the transaction that is
    // open or begun next.
    void upgradeToReadWrite() {
         // Update mode
         this.getSession().setOpenMode(2);
    }

    // Begins or nests a transaction, then applies update mode even when the begin was nested.
    void beginWriteTransaction() {
        this.beginTransaction();
        this.upgradeToReadWrite();
    }

    // Requires an authenticated user. The wrapper captures that user's URI and the coordinator
    // when it is created. Each getContext opens a coordinator context, resolves the URI there and
    // authenticates that user on it, which is how query workers share the caller's identity. Every
    // other method delegates to the coordinator.
    public IAuthenticatedDataStoreCoordinator getAuthenticatedDataStoreCoordinator() {
        if(currentAuthenticatedUser()==null)
            throw new SolvelorException("The current context is not authenticated");

        return new IAuthenticatedDataStoreCoordinator() {
            private final URI authURI = currentAuthenticatedUser().getURI();
            private final DataStoreCoordinator dsc = getCoordinator();

            @Override
            public DataContext getContext() {
                DataContext ctx = dsc.getContext();
                try {
                    User authUser = (User)ctx.objectWithURI(this.authURI);
                    ctx.setAuthenticatedUser(authUser);
                    return ctx;
                } catch (UserAuthenticationException e) {
                    throw new SolvelorException("Unable to authenticate user", e);
                }
            }

            @Override
            public void setDatabasePreference(String key, String value) {
                dsc.setDatabasePreference(key, value);
            }

            @Override
            public String getStringDatabasePreference(String key) { return dsc.getStringDatabasePreference(key); }

          @Override
          public void removeDatabasePreference(String key) {
            dsc.removeDatabasePreference(key);
          }

          @Override
            public void close() {
                dsc.close();
            }

            @Override
            public void licenseDatabase(String institution, String group, String licenseText, boolean existingDatabases) {
                dsc.licenseDatabase(institution, group, licenseText, existingDatabases);
            }

            @Override
            public void activate() {
                dsc.activate();
            }
        };
    }

    /**
     * Retrieve the names of the current authenticated user's queries
     *
     * @return Sorted array of query names
     */
    public String[] getMyQueryNames() {
        // The names are collected from a new query and sorted in natural String order.
        String[] names = Iterables.toArray(getMyQueryNamesIterable(), String.class);
        Arrays.sort(names);
        return names;
    }

    // Lazy: each iterator() call runs a new query over the authenticated user's database and maps
    // each SavedQuery to its name.
    Iterable<String> getMyQueryNamesIterable() {
        return new Iterable<String>() {
            @Override
            public Iterator<String> iterator() {
                Iterator<IEntityBase> myQueries = query(currentAuthenticatedUser().getUserDB(), SavedQuery.class, "true");
                return Iterators.transform(myQueries, new Function<IEntityBase, String>() {
                    @Override
                    public String apply(IEntityBase entityBase) {
                        if (entityBase == null)
                            throw new SolvelorException("Unexpected SavedQuery type");
                        return ((SavedQuery)entityBase).getName();
                    }
                });
            }
        };
    }

    /**
     * Retrieve the names of all users' queries
     *
     * @return Sorted array of query names
     */
    public String[] getQueryNames() {
        // All users' query names, sorted; a name shared by several users appears once per user.
        String[] names = Iterables.toArray(getQueryNamesIterable(), String.class);
        Arrays.sort(names);
        return names;
    }

    // Each iterator() call builds one query per user and chains them, so users are listed before
    // any query names are read.
    Iterable<String> getQueryNamesIterable() {
        return new Iterable<String>() {
            @Override
            public Iterator<String> iterator() {
                LinkedList<Iterator<IEntityBase>> userQueries = new LinkedList<Iterator<IEntityBase>>();

                Iterator<User> usersItr = getUsersIterator();
                while(usersItr.hasNext()) {
                    User u = usersItr.next();
                    userQueries.add(query(u.getUserDB(), SavedQuery.class, "true"));
                }

                Iterator<IEntityBase> allQueries = Iterators.concat(userQueries.iterator());
                return Iterators.transform(allQueries, new Function<IEntityBase, String>() {
                    @Override
                    public String apply(IEntityBase entityBase) {
                        if (entityBase == null)
                            throw new SolvelorException("Unexpected SavedQuery type");
                        return ((SavedQuery)entityBase).getName();
                    }
                });
            }
        };
    }

    public interface SourceInsertionResult {
        boolean isNew();
        Source getSource();
    }

    // Result for the last level of a source chain: the source, and whether it was newly inserted
    // rather than matched.
    private class SourceInsertion implements SourceInsertionResult {

        private final Source src;
        private final boolean isnew;

        SourceInsertion(Source s, boolean isNewSource) {
            this.src = s;
            this.isnew = isNewSource;
        }

        @Override
        public boolean isNew() {
            return this.isnew;
        }

        @Override
        public Source getSource() {
            return this.src;
        }
    }

    // One level of a source chain: a label plus an optional id key and value. The constructor
    // rejects a key without a value. A value without a key is accepted but ignored, because hasID
    // checks only the key.
    private class SourceInsertionDescriptor {

        private String label;
        private String idKey;
        private String idValue;

        public String getLabel() {
            return label;
        }

        public String getIdKey() {
            return idKey;
        }

        public String getIdValue() {
            return idValue;
        }

        boolean hasID() {
            return this.idKey != null;
        }

        private SourceInsertionDescriptor(String label, String idKey, String idValue) {
            this.label = label;
            this.idKey = idKey;
            this.idValue = idValue;

            if(idKey != null && idValue == null) {
                throw new SolvelorException("Source insertion descriptor has ID key, but null ID value");
            }
        }

    }

    // The arrays are parallel: index 0 describes the top-level source and each next index a child
    // of the previous one. Either id array may be null, or hold nulls, but each array present must
    // match the labels' length. An empty labels array yields a null result.
    public SourceInsertionResult sourceForInsertion(String[] labels, String[] sourceIDKeys, String[] sourceIDs) {
        if(labels == null)
            throw new IllegalArgumentException("labels must not be null");

        if(sourceIDKeys != null && sourceIDKeys.length != labels.length)
            throw new IllegalArgumentException("ID Keys array must be the same length as labels array");

        if(sourceIDs != null && sourceIDs.length != labels.length)
            throw new IllegalArgumentException("IDs array must be the same length as labels array");

        List<SourceInsertionDescriptor> descriptors = new ArrayList<SourceInsertionDescriptor>(labels.length);
        for(int i = 0; i < labels.length; ++i) {
            String idKey = sourceIDKeys == null ? null : sourceIDKeys[i];
            String idValue = sourceIDs == null ? null : sourceIDs[i];
            descriptors.add(new SourceInsertionDescriptor(labels[i], idKey, idValue));
        }

        return sourceForInsertion(descriptors);
    }

    private SourceInsertionResult sourceForInsertion(Iterable<SourceInsertionDescriptor> descriptors) {
        return _sourceForInsertion(this, descriptors);
    }

    // Recursion over the descriptors, where src is the container for the current level. With an
    // id, a source of the same label whose owner property equals the value is reused; otherwise a
    // new source is inserted. For labels a,b with ids k=1 and none, a is found or made, and a new
    // b is always inserted under it.
    private SourceInsertionResult _sourceForInsertion(SourceContainer src, Iterable<SourceInsertionDescriptor> descriptors) {
        SourceInsertionDescriptor descriptor = Iterables.getFirst(descriptors, null);
        if(descriptor == null) {
            return null;
        }

        Source existingSource = null;
        sourceCheck: {
            if (descriptor.hasID()) {
                Iterable<Source> candidates = src.getSourcesWithLabel(descriptor.getLabel());
                for (Source candidate : candidates) {
                    if (candidate.getOwnerProperty(descriptor.getIdKey()) != null &&
                            candidate.getOwnerProperty(descriptor.getIdKey()).equals(descriptor.idValue)) {
                        existingSource = candidate;
                        break sourceCheck;
                    }
                }
            }
        }

        Source s = existingSource == null ? src.insertSource(descriptor.getLabel()) : existingSource;
        // The id property is added even to a matched source, so the value is written again on
        // reuse.
        if (descriptor.hasID()) {
            s.addProperty(descriptor.getIdKey(), descriptor.getIdValue());
        }

        // The remaining descriptors are resolved inside the chosen source. The deepest level's
        // result is returned, so isNew describes only the last source.
        SourceInsertionResult childrenResult = _sourceForInsertion(s, Iterables.skip(descriptors, 1));
        return childrenResult == null ? new SourceInsertion(s, existingSource == null) : childrenResult;
    }
}
