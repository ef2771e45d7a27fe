package solvelor;

import com.google.common.base.Function;
import com.google.common.collect.Iterables;
import com.google.common.collect.Iterators;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.ManyToMany;
import com.dorvevik.db.app.OneToMany;
import com.dorvevik.db.app.OneToOne;
import com.dorvevik.db.app.ToManyRelationship;
import com.dorvevik.db.app.ToOneRelationship;
import com.dorvevik.db.app.ooObj;
import com.dorvevik.db.util.ooMap;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import org.joda.time.DateMidnight;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Project.
 * <p>
 * Describes shared purpose for a group of experiments.
 *
 */
public class Project extends solvelor.PurposeAndNotesEntity {

    private String name;

    private ToManyRelationship experiments;
    private ToManyRelationship analysisRecords;
    private ToOneRelationship analysisRecordsMap;

    /**
     * Only reached through insertProject. A null or empty name is rejected before setName, so a
     * stored project always starts with a non-empty name.
     */
    private Project(ooObj scope, User owner, String name, String purpose,
        DateTime start, DateTime end) {
        super(scope, owner, purpose, start, end);
        if (name == null || name.isEmpty()) {
            throw new SolvelorException("Project requires a name.");
        }
        setName(name);
    }

    private static ManyToMany experiments_Relationship() {
        return new ManyToMany("experiments", "solvelor.Experiment", "projects", (byte) 3, (byte) 2, true, false,
                (byte) 0);
    }

    private static OneToMany analysisRecords_Relationship() {
        return new OneToMany("analysisRecords", "solvelor.AnalysisRecord", "project", (byte) 1, (byte) 2, true, false,
                (byte) 0);
    }

    private static OneToOne analysisRecordsMap_Relationship() {
        return new OneToOne("analysisRecordsMap", "com.dorvevik.db.util.ooMap", null, (byte) 3, (byte) 3, true, false,
                (byte) 0);
    }

    private ToManyRelationship getExperimentsRelationship() {
        fetch();
        return experiments;
    }

    private ToOneRelationship getAnalysisRecordsMapRelationship() {
        fetch();
        return analysisRecordsMap;
    }

    private ToManyRelationship getAnalysisRecordsRelationship() {
        fetch();
        return analysisRecords;
    }

    /**
     * Add a new {@link Experiment} to this {@link Project} with the given
     * start time and no end time.
     *
     * @param purpose Scientific purpose for this {@link Experiment}
     * @param start Start time of the new experiment
     * @return Newly created {@link Experiment}
     */
    public Experiment insertExperiment(final String purpose, final DateTime start) {
        // Passes a null end time, so the experiment is open-ended.
        return insertExperiment(purpose, start, null);
    }

    /**
     * Add a new {@link Experiment} to the collection of experiments for this
     * {@link Project}.
     *
     * @param purpose Purpose for the new {@link Experiment}
     *
     * @param start Start time of the new experiment
     *
     * @param end End time of the new experiment
     *
     * @return the newly created {@link Experiment}
     */
    public Experiment insertExperiment(final String purpose, final DateTime start, final DateTime end) {

        // Checked before any transaction opens, so an offline context fails fast and nothing is
        // written.
        if (!getContext().isOnline()) {
            throw new OfflineInsertException();
        }

        return writeTransactionWrapped(new Callable<Experiment>() {

            @Override
            public Experiment call() throws Exception {
                // The experiment goes into this project's container and is owned by the user
                // authenticated when the transaction runs.
                return Experiment.insertExperiment(getContainer(), getContext().currentAuthenticatedUser(), Project.this, purpose, start, end);
            }
        });
    }

    /**
     * Add an existing {@link Experiment} to this {@link Project}.
     *
     * @param e The {@link Experiment} to add to the collection of experiments
     * for this {@link Project}
     */
    public void addExperiment(final Experiment e) {
        writeTransactionWrapped(new Runnable() {

            @Override
            public void run() {
                // Checked inside the write transaction, so the validity test and the add see the
                // same database state.
                if (e == null || !e.isValid()) {
                    throw new SolvelorException("Source is not valid");
                }

                // The includes test keeps the relationship free of duplicates, so adding the same
                // experiment twice is a no-op.
                if (! getExperimentsRelationship().includes(e)) {
                    getExperimentsRelationship().add(e);
                }
            }

        });
    }

    /**
     * Returns the name of this {@link Project}.
     *
     * @return String containing name of project.
     */
    public String getName() {
        return transactionWrapped(new Callable<String>() {

            @Override
            public String call() throws Exception {
                fetch();
                return name;
            }
        });
    }

    /**
     * This is not guarded against null or empty, unlike the constructor. validate() reports such a
     * name under "Name".
     */
    public void setName(final String newName) {
        transactionWrapped(new Runnable() {

            @Override
            public void run() {
                markModified();
                name = newName;
            }
        });
    }

    /**
     * Creates a new {@link Project}.
     *
     * @param scope The scope in which the new object should be inserted
     * @param owner The {@link User} owner of the new object
     * @param purpose The scientific purpose for the new object
     * @param name The name of the new object
     * @param start Start time of the new object
     * @param end End time of the new object
     * @return the new object
     */
    static Project insertProject(ooObj scope, User owner, String purpose,
        String name, DateTime start, DateTime end) {
        // The argument order differs from the constructor (purpose before name). The swap here
        // maps each one to the right parameter.
        return new Project(scope, owner, name, purpose, start, end);
    }

    @Override
    public String toString() {
        String s = super.toString();
        return s + "Name: " + getName() + "\n";
    }

    public AnalysisRecord insertAnalysisRecord(final String name,
        final Epoch[] epochs,
        final String entryFunction, final Map<String, Object> parameters,
        final String scmURL, final String scmRevision) {
        return insertAnalysisRecord(name,
            Iterators.forArray(epochs), entryFunction, parameters,
            scmURL, scmRevision);
    }

    AnalysisRecord insertAnalysisRecord(final String name, final Set<Epoch> epochs,
        final String entryFunction, final Map<String, Object> parameters,
        final String scmURL, final String scmRevision) {
        return insertAnalysisRecord(name, epochs.iterator(), entryFunction, parameters,
            scmURL, scmRevision);
    }

    @Deprecated
    public AnalysisRecord insertAnalysisRecord(final String name,
        final Epoch[] epochs,
        final String entryFunction, final Map<String, Object> parameters,
        final String scmURL, final int scmRevision) {

        return insertAnalysisRecord(name,
            Iterators.forArray(epochs),
            entryFunction, parameters,
            scmURL, String.valueOf(scmRevision));
    }

    public AnalysisRecord insertAnalysisRecord(final String name, final Iterator<Epoch> epochs,
        final Iterator<AnalysisRecord> inputs,
        final String entryFunction, final Map<String, Object> parameters,
        final String scmURL, final String scmRevision) {

        // Names must be unique per user only. The check reads the current user's name map, so
        // another user may already hold the same name. It runs outside the write transaction that
        // inserts the record.
        if (getAnalysisRecordNamesSet(getContext().currentAuthenticatedUser()).contains(name)) {
            throw new SolvelorException("AnalysisRecord with given name already exists!");
        }
        return writeTransactionWrapped(new Callable<AnalysisRecord>() {

            @Override
            public AnalysisRecord call() throws Exception {
                // The record is stored in the current user's default container, not in this
                // project's container.
                AnalysisRecord a = new AnalysisRecord(getContext().currentAuthenticatedUser().getUserDB().getDefaultContainer(), getContext().currentAuthenticatedUser(),
                    name, epochs, inputs,
                    entryFunction, parameters,
                    scmURL, scmRevision);
                // Both indexes must be updated: the user's project-to-records association map and
                // the per-user name map read by getMyAnalysisRecord and the name queries.
                addToDistributedAssociationMap(a);
                // getAnalysisRecordsooMap creates the current user's entry if missing, so this
                // lookup has a map to add into.
                addObjectToMap((ooMap) getAnalysisRecordsooMap().lookup(getContext().currentAuthenticatedUser().getUuid()),
                    a.getName(),
                    a);
                return a;
            }
        });
    }

    public AnalysisRecord insertAnalysisRecord(final String name, final Iterator<Epoch> epochs, final String entryFunction, final Map<String, Object> parameters, final String scmURL, final String scmRevision) {
        return insertAnalysisRecord(name, epochs, null, entryFunction, parameters, scmURL, scmRevision);
    }

    /**
     * The AssociationSetManager is given callbacks that link or unlink the record and this project
     * when the association set changes.
     */
    protected void addToDistributedAssociationMap(final AnalysisRecord a) {
        transactionWrapped(new Runnable() {
            @Override
            public void run() {
                Map<Project, Set<AnalysisRecord>> agMap = getContext().currentAuthenticatedUser().getAnalysisRecordsAssociationMap();
                new AssociationSetManager<Project, AnalysisRecord>(Project.this, agMap, new Action<Project>() {
                    @Override
                    public void operate(Project in) {
                        a.addProject(in);
                    }
                }, new Action<Project>() {
                    @Override
                    public void operate(Project in) {
                        a.removeProject(in);
                    }
                }).add(a);
            }
        });
    }

    public AnalysisRecord[] getAnalysisRecords(final String name) {
        return getAnalysisRecordSet(name).toArray(new AnalysisRecord[0]);
    }

    /**
     * Get all {@link AnalysisRecord}s of all users that match {@code name}
     */
    protected Set<AnalysisRecord> getAnalysisRecordSet(final String name) {
        // Users with no entry in the per-user map get one built from their association map and
        // stored here, so this read may also write.
        return transactionWrapped(new Callable<Set<AnalysisRecord>>() {

            @Override
            public Set<AnalysisRecord> call() {

                Set<AnalysisRecord> s = new HashSet<AnalysisRecord>();

                // UserUUID->ooMap<AnalysisRecordName,AnalysisRecord>
                ooMap userToMap = getAnalysisRecordsooMap();
                Iterator<User> i = getContext().getUsersIterator();
                while (i.hasNext()) {
                    User u = i.next();
                    ooMap stringToAnalysisRecord; // name to record

                    try {
                        // In this code a missing key shows up as ObjyRuntimeException from lookup,
                        // and the catch blocks treat it as "absent".
                        stringToAnalysisRecord = (ooMap) userToMap.lookup(u.getUuid());
                    } catch (ObjyRuntimeException e) {
                        getContext().upgradeToReadWrite();
                        stringToAnalysisRecord = addAllAnalysisRecordsForUser(u);
                        userToMap.add(stringToAnalysisRecord, u.getUuid());
                    }

                    try {
                        AnalysisRecord ar = (AnalysisRecord) stringToAnalysisRecord.lookup(name);
                        // The result holds at most one record per user. A user with no record by
                        // this name adds nothing.
                        s.add((AnalysisRecord) stringToAnalysisRecord.lookup(name));
                    } catch (ObjyRuntimeException e) {
                        /* not a member, do nothing */
                    }

                }
                return s;
            }
        });
    }

    public AnalysisRecord getMyAnalysisRecord(final String name) {
        return transactionWrapped(new Callable<AnalysisRecord>() {
            @Override
            public AnalysisRecord call() throws Exception {

                // The current user's entry is always present here, because getAnalysisRecordsooMap
                // creates it. A missing name gives null, not an exception.
                ooMap nameToDerivedResponse = (ooMap) getAnalysisRecordsooMap().lookup(getContext().currentAuthenticatedUser().getUuid());
                if (!nameToDerivedResponse.isMember(name)) {
                    return null;
                }
                return (AnalysisRecord) nameToDerivedResponse.lookup(name);
            }
        });
    }

    protected Set<AnalysisRecord> getAnalysisRecordSet() { // getAnalysisRecords on everything
        return transactionWrapped(new Callable<Set<AnalysisRecord>>() {
            @Override
            public Set<AnalysisRecord> call() throws Exception {
                // Reads the analysisRecords relationship directly, not the per-user name maps that
                // the other getters use.
                return (Set<AnalysisRecord>) setFromToManyRelationship(getAnalysisRecordsRelationship());
            }
        });
    }

    /**
     * Get all {@link AnalysisRecord}s of all users for this {@link Project}
     */
    public Iterable<AnalysisRecord> getAnalysisRecordIterable() {
        return getAnalysisRecordIterable(getAnalysisRecordNamesSet());
    }

    private Iterable<AnalysisRecord> getAnalysisRecordIterable(final Set<String> names) { // getAnalysisRecords on everything
        // Each name is resolved across all users, and the per-name sets are flattened into one
        // iterable.
        return Iterables.concat(new NamedDistributedAssociationIterable<AnalysisRecord>(names, new NamedDistributedAssociationFunc<AnalysisRecord>() {

            @Override
            public Iterable<AnalysisRecord> get(String name) {
                return getAnalysisRecordSet(name);
            }
        }));
    }

    public Iterable<AnalysisRecord> getMyAnalysisRecordIterable() {
        return getMyAnalysisRecordIterable(getAnalysisRecordNamesSet(getContext().currentAuthenticatedUser()));
    }

    /**
     * Each getMyAnalysisRecord call opens its own transaction as the iterator advances, not one
     * transaction for the whole iteration.
     */
    private Iterable<AnalysisRecord> getMyAnalysisRecordIterable(final Set<String> names) {
        return new Iterable<AnalysisRecord>() {
            @Override
            public Iterator<AnalysisRecord> iterator() {
                return new NamedAssociationIterator<AnalysisRecord>(names.iterator(),
                    new NamedAssociationGetter<AnalysisRecord>() {
                        @Override
                        public AnalysisRecord get(String name) {
                            return getMyAnalysisRecord(name);
                        }
                    }
                );
            }
        };
    }

    protected Set<AnalysisRecord> getMyAnalysisRecordSet() { // getAnalysisRecords on everything current user
        return transactionWrapped(new Callable<Set<AnalysisRecord>>() {

            @Override
            public Set<AnalysisRecord> call() throws Exception {
                return getAnalysisRecordSet(getContext().currentAuthenticatedUser());
            }
        });
    }

    /**
     * For a single {@link User}, get all {@link AnalysisRecord}s at {@code this}
     */
    protected Set<AnalysisRecord> getAnalysisRecordSet(User user) {

        // Always returns a new set, so changes by the caller never reach the stored association
        // map. A missing or empty entry gives an empty set.
        Set<AnalysisRecord> result = new HashSet<AnalysisRecord>();
        // AssociationMap: project-> Set<AnalysisRecord>
        Set s = (Set) user.getAnalysisRecordsAssociationMap().get(this);
        if (s != null && !s.isEmpty()) {
            result.addAll(s);
            return result;
        }
        return result;

    }

    @Override
    public ValidationResult validate() {
        return transactionWrapped(new Callable<ValidationResult>() {

            @Override
            public ValidationResult call() throws Exception {
                ValidationResult m = Project.super.validate();
                if (getName() == null || getName().isEmpty()) {
                    m.put("Name", getName());
                }
                return m;
            }
        });
    }

    /**
     * Get the collection of {@link Experiment} objects for this {@link Project},
     * sorted by start time.
     *
     * @return The array containing all
     * {@link Experiment} objects for this {@link Project}
     */
    public Experiment[] getExperiments() {

        return getExperimentList().toArray(new Experiment[0]);
    }

    /**
     * Get the collection of {@link Experiment} objects for this {@link Project}.
     *
     * @return The {@link List<Experiment>} containing all {@link Experiment}
     * objects for this {@link Project}
     */
    protected List<Experiment> getExperimentList() {
        return transactionWrapped(new Callable<List<Experiment>>() {

            @Override
            public List<Experiment> call() throws Exception {
                // The relationship set is copied so it can be sorted. The result is read-only.
                List<Experiment> result = new LinkedList(setFromToManyRelationship(getExperimentsRelationship()));
                java.util.Collections.sort(result, TimelineElement.startTimeComparator());
                return Collections.unmodifiableList(result);
            }
        });
    }

    /**
     * Get the {@link Experiment} objects of this {@link Project} that start
     * on the day of {@code start}.
     * The returned collection is sorted by experiment start time in ascending
     * order.
     *
     * @return The {@link Experiment[]} containing the matching {@link Experiment}
     * objects
     */
    public Experiment[] getExperiments(DateTime start) {

        // The time is truncated to midnight in the DateTime's own zone. For example, 14:30 on a
        // day selects the experiments that start on that day.
        DateTime startDate = start.toDateMidnight().toDateTime();
        return Iterables.toArray(getExperimentsIterable(startDate), Experiment.class);
    }

    public Experiment[] getExperiments(int year, int month, int day, String timezone) {
        // Month is 1-based, as in Joda-Time. An unknown timezone id makes forID throw.
        DateTime start = new DateTime(year, month, day, 0, 0, 0, 0, DateTimeZone.forID(timezone));
        DateTime startDate = start.toDateMidnight().toDateTime();
        return Iterables.toArray(getExperimentsIterable(startDate), Experiment.class);
    }

    Iterable<Experiment> getExperimentsIterable(String pql) {
        return getRelationshipIterable(getURI(),  new Function<RelationshipIterableContext, Iterable<Object>>() {

            @Override
            public Iterable<Object> apply(final RelationshipIterableContext relationshipIterableContext) {
                if (relationshipIterableContext == null) {
                    throw new IllegalArgumentException("RelationshipIterableContext must not be null.");
                }
                final IAuthenticatedDataStoreCoordinator dsc = relationshipIterableContext.getContext().getAuthenticatedDataStoreCoordinator();
                final URI objectURI = relationshipIterableContext.getURI();

                return new Iterable<Object>() {

                    @Override
                    public Iterator<Object> iterator() {
                        // The project is fetched again by URI inside the iterator, so each
                        // iteration runs the scan against the context's live object.
                        return ((Project)dsc.getContext().objectWithURI(objectURI)).getExperimentsRelationship().scan(pql);

                    }
                };
            }
        });
    }

    /**
     * This is optimized for year/month/day granularity.  This does not handle hours, minutes, seconds properly.
     * It also assumes standard date rollover logic for the user's timezone.
     */

    Iterable<Experiment> getExperimentsIterable(final DateTime start) {
        final DateMidnight startMidnight = start.toDateMidnight();
        // The range is half-open, [midnight, next midnight), so an experiment starting exactly at
        // the next midnight belongs to the next day.
        final DateMidnight endMidnight = start.plusDays(1).toDateMidnight();
        return transactionWrapped(new Callable<List<Experiment>>() {

            @Override
            public List<Experiment> call() throws Exception {

                Iterator<Experiment> iter = getExperimentsRelationship().iterator();
                List<Experiment> result = new LinkedList<Experiment>();
                while (iter.hasNext()) {
                    Experiment e = iter.next();
                    DateTime experimentStart = e.getStartTime();
                    // This is a linear scan of every experiment in the project.
                    if (!experimentStart.isBefore(startMidnight) && experimentStart.isBefore(endMidnight)) {
                        result.add(e);
                    }
                }

                Collections.sort(result, startTimeComparator());
                return Collections.unmodifiableList(result);
            }
        });
    }

    @Override
    public void delete() {
        // Only experiments count. A project with analysis records but no experiments can still be
        // deleted.
        if (isEmpty()) {
            deleteObject();
        } else {
            throw new SolvelorException("Only empty projects can be deleted.");
        }
    }

    /**
     * Empty status depends on experiments only
     *
     * @return {@code true} if this project has no contents, {@code false} otherwise
     */
    public boolean isEmpty() {
        return getExperimentList().isEmpty();
    }

    @Override
    protected void accept(SolvelorVisitor v, final boolean followAllLinks) {
        super.accept(v, followAllLinks);
        if (followAllLinks) {
            // Experiments are pushed before analysis records, and each group uses the same order
            // as its getter.
            for (Experiment e : getExperiments()) {
                v.push(e);
            }

            for (AnalysisRecord a : getAnalysisRecordSet()) { // getAnalysisRecords
                v.push(a);
            }
        }
    }

    @Override
    public String getSerializedLocation() {
        return "/Project_" + getName() + "_" + getUuid();
    }

    @Override
    public SerializedObject tohdf5() {
        SerializedObject s = super.tohdf5();
        Map projectData = new HashMap();
        projectData.put("name", getName());
        s.addToObjectDataset(projectData);

        return s;
    }

    /**
     * Returns the map of user UUID to name-to-record map, creating it and the
     * current user's entry if missing.
     */
    protected ooMap getAnalysisRecordsooMap() {
        return transactionWrapped(new Callable<ooMap>() {
            @Override
            public ooMap call() throws Exception {
                // On first use the top map is created and clustered near this project. The context
                // is upgraded to read-write first, because a plain read transaction may be active.
                if (!getAnalysisRecordsMapRelationship().exists()) {
                    getContext().upgradeToReadWrite();
                    ooMap m1 = new ooMap();
                    cluster(m1);
                    getAnalysisRecordsMapRelationship().form(m1);
                }

                ooMap userToMap = (ooMap) getAnalysisRecordsMapRelationship().get();

                User current = getContext().currentAuthenticatedUser();

                ooMap nameToAnalysisRecord = null;

                try {
                    // A user with no entry gets one built from their existing association map, so
                    // older records become findable by name.
                    nameToAnalysisRecord = (ooMap) userToMap.lookup(current.getUuid());
                } catch (ObjyRuntimeException e) {
                    getContext().upgradeToReadWrite();
                    nameToAnalysisRecord = addAllAnalysisRecordsForUser(current);
                    userToMap.add(nameToAnalysisRecord, current.getUuid());
                }

                return userToMap;
            }
        });

    }

    private ooMap addAllAnalysisRecordsForUser(User u) {
        ooMap m = new ooMap();
        // The per-user name map is clustered in that user's own database, while the top map sits
        // with the project.
        u.getUserDB().cluster(m);
        //for each AnalysisRecord of User u, add it to the map
        for (AnalysisRecord a : getAnalysisRecordSet(u)) { // getAnalysisRecords
            // The record name is the map key. If two records share a name, which one is stored is
            // up to ooMap.add.
            m.add(a, a.getName());
        }

        return m;
    }

    /**
     * Get the {@link AnalysisRecord} names at {@link solvelor.Project} for the current
     * {@link solvelor.User}
     */
    public String[] getMyAnalysisRecordNames() {
        List<String> names = new ArrayList<String>(getAnalysisRecordNamesSet(getContext().currentAuthenticatedUser()));
        Collections.sort(names);
        return names.toArray(new String[0]);
    }

    /**
     * Get all {@link AnalysisRecord}s for a single {@link User}
     */
    public Iterable<AnalysisRecord> getAnalysisRecordIterable(User user) {
        return getAnalysisRecordIterable(getAnalysisRecordNamesSet(user));
    }

    /**
     * For a single {@link User} u, get all {@link AnalysisRecord} names for
     * {@link Project}
     */
    Set<String> getAnalysisRecordNamesSet(final User u) {
        return transactionWrapped(new Callable<Set<String>>() {
            @Override
            public Set<String> call() throws Exception {
                Set<String> names = new HashSet<String>();
                String userUUID = u.getUuid();
                // isMember is checked first to avoid the lookup exception. getAnalysisRecordsooMap
                // may itself create the current user's entry.
                if (getAnalysisRecordsooMap().isMember(userUUID)) {
                    Iterator<String> i = ((ooMap) getAnalysisRecordsooMap().lookup(userUUID)).keys();
                    while (i.hasNext()) {
                        names.add(i.next());
                    }
                }

                return names;
            }
        });
    }

    /**
     * Get all {@link AnalysisRecord} names for {@link Project}
     */
    public String[] getAnalysisRecordNames() { // getAnalysisRecords
        List<String> names = new ArrayList<String>(getAnalysisRecordNamesSet());
        Collections.sort(names);
        return names.toArray(new String[0]);
    }

    /**
     * Get all {@link AnalysisRecord} names for {@link Project}
     */
    public Iterable<String> getAnalysisRecordNamesIterable() { // getAnalysisRecords
        return new Iterable<String>() {
            @Override
            public Iterator<String> iterator() {
                return getAnalysisRecordNamesSet().iterator();
            }
        };
    }

    /**
     * Get all {@link AnalysisRecord} names for {@link Project}
     */
    Set<String> getAnalysisRecordNamesSet() { // getAnalysisRecords
        return transactionWrapped(new Callable<Set<String>>() {
            @Override
            public Set<String> call() throws Exception {
                Set<String> names = new HashSet<String>();

                // This is the union across all users, so a name used by several users appears
                // once.
                Iterator<User> i = getContext().getUsersIterator();
                while (i.hasNext()) {
                    names.addAll(getAnalysisRecordNamesSet(i.next()));
                }

                return names;
            }
        });
    }
}
