/*
 * Represents a labelled group of epochs as a persistent object in an experiment database, with
 * links to an experiment, an optional source, a parent group, child groups and epochs.
 * insertEpochGroup creates groups in a shared per-database container and links them to the
 * experiment; getExperiment falls back to the parent chain when no experiment link exists.
 * Accessors load persistent fields with fetch() inside a transaction wrapper, and setLabel marks
 * the object modified before writing. The group also hands out storage: insertEpoch creates its
 * epochs through Epoch.insertEpoch, and getResponseContainer provides the per-group container that
 * URLResponse uses for responses of its epochs.
 */
package solvelor;

import com.google.common.base.Function;
import com.dorvevik.db.app.ManyToOne;
import com.dorvevik.db.app.OneToMany;
import com.dorvevik.db.app.ToManyRelationship;
import com.dorvevik.db.app.ToOneRelationship;
import com.dorvevik.db.app.ooContObj;
import com.dorvevik.db.app.ooDBObj;
import com.dorvevik.db.app.ooObj;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import org.joda.time.DateTime;

/**
 * A labelled group of epochs in an experiment, optionally recorded from a source. Top-level groups
 * are linked to their experiment; nested groups hang off a parent group.
 */
public class EpochGroup extends TimelineElement {

    /**
     * Name under which container() looks up or adds the shared group container, one per experiment
     * database.
     */
    private static final String EPOCH_GROUP_CONTAINER = "epochGroup_container";

    private String label;
    private ToOneRelationship experiment;
    private ToOneRelationship source;
    private ToOneRelationship parent;
    private ToManyRelationship children;
    private ToManyRelationship epochs;

    /**
     * Private, so new groups come only from insertEpochGroup; the label is written through
     * setLabel so the write is marked modified.
     */
    private EpochGroup(ooObj scope, User owner, String label, DateTime start, DateTime end) {
        super(scope, owner, start, end);
        setLabel(label);
    }

    /**
     * Inserts a top-level group into the experiment's epoch group container. Epoch groups cannot
     * be inserted offline.
     */
    static EpochGroup insertEpochGroup(User owner, Experiment experiment, Source source, String label, DateTime start, DateTime end) {
        // Checked first, so an offline call fails before the container is looked up or added.
        if (!experiment.getContext().isOnline())
            throw new OfflineInsertException();

        // The experiment link is formed only after the object exists in the container; a null
        // source leaves the source link unformed, which getSource then reports as null.
        EpochGroup result = new EpochGroup(container(experiment.getExperimentDB()), owner, label, start, end);
        result.getExperimentRelationship().form(experiment);
        if (source != null)
            result.getSourceRelationship().form(source);
        return result;
    }

    /**
     * The epoch group container of an experiment database, added on first use.
     */
    static ooContObj container(final ooDBObj db) {
        return transactionWrappedReturn(db.getSession(), new Callable<ooContObj>() {
            @Override
            public ooContObj call() throws Exception {
                // The context is upgraded to read-write before the add, which changes the
                // database; once the container exists, later calls only look it up.
                if (!db.hasContainer(EPOCH_GROUP_CONTAINER)) {
                    DataContext.getContextForSession(db.getSession()).upgradeToReadWrite();
                    db.addContainer(new ooContObj(), 0, EPOCH_GROUP_CONTAINER, 100, 50);
                }
                return db.lookupContainer(EPOCH_GROUP_CONTAINER);
            }
        }, false);
    }

    /**
     * Relationship descriptors give field name, target class and inverse field; parent and
     * children both point at EpochGroup and name each other, so the group tree is one pair of
     * links.
     */
    private static ManyToOne experiment_Relationship() {
        return new ManyToOne("experiment", "solvelor.Experiment", "epochGroups", (byte) 1, (byte) 2, false, false, (byte) 0);
    }

    private static ManyToOne source_Relationship() {
        return new ManyToOne("source", "solvelor.Source", "epochGroups", (byte) 1, (byte) 2, false, false, (byte) 0);
    }

    private static ManyToOne parent_Relationship() {
        return new ManyToOne("parent", "solvelor.EpochGroup", "children", (byte) 1, (byte) 2, false, false, (byte) 0);
    }

    private static OneToMany children_Relationship() {
        return new OneToMany("children", "solvelor.EpochGroup", "parent", (byte) 1, (byte) 2, true, false, (byte) 0);
    }

    private static OneToMany epochs_Relationship() {
        return new OneToMany("epochs", "solvelor.Epoch", "epochGroup", (byte) 1, (byte) 2, true, false, (byte) 0);
    }

    /**
     * Each relationship getter calls fetch() first so that the field is loaded before it is
     * returned.
     */
    private ToOneRelationship getExperimentRelationship() {
        fetch();
        return experiment;
    }

    private ToOneRelationship getSourceRelationship() {
        fetch();
        return source;
    }

    private ToOneRelationship getParentRelationship() {
        fetch();
        return parent;
    }

    private ToManyRelationship getChildrenRelationship() {
        fetch();
        return children;
    }

    private ToManyRelationship getEpochsRelationship() {
        fetch();
        return epochs;
    }

    /**
     * Read inside a transaction after fetch(); validate, getSerializedLocation and tohdf5 all
     * depend on it.
     */
    public String getLabel() {
        return transactionWrapped(new Callable<String>() {
            @Override
            public String call() throws Exception {
                fetch();
                return label;
            }
        });
    }

    private void setLabel(final String value) {
        transactionWrapped(new Runnable() {
            @Override
            public void run() {
                markModified();
                label = value;
            }
        });
    }

    /**
     * The experiment of the top-level group this group belongs to.
     */
    public Experiment getExperiment() {
        return transactionWrapped(new Callable<Experiment>() {
            @Override
            public Experiment call() throws Exception {
                // A group's own experiment link wins; otherwise the call recurses up the parents,
                // e.g. group C under B under A, with A linked to experiment X, returns X after
                // three calls, and a chain with no link at all returns null.
                if (getExperimentRelationship().exists())
                    return (Experiment) getExperimentRelationship().get();
                return getParentRelationship().exists() ? ((EpochGroup) getParentRelationship().get()).getExperiment() : null;
            }
        });
    }

    public Source getSource() {
        return transactionWrapped(new Callable<Source>() {
            @Override
            public Source call() throws Exception {
                return getSourceRelationship().exists() ? (Source) getSourceRelationship().get() : null;
            }
        });
    }

    /**
     * Every group nested below this one, at any depth.
     */
    protected Set<EpochGroup> getAllChildren() {
        return transactionWrapped(new Callable<Set<EpochGroup>>() {
            @SuppressWarnings("unchecked")
            @Override
            public Set<EpochGroup> call() throws Exception {
                // Depth-first union: e.g. A with children B and C and with D under B gives {B, C,
                // D}; a group reached twice appears once in the HashSet, and recursion stops at
                // groups with no children.
                Set<EpochGroup> direct = setFromToManyRelationship(getChildrenRelationship());
                Set<EpochGroup> result = new HashSet<EpochGroup>(direct);
                for (EpochGroup g : direct)
                    result.addAll(g.getAllChildren());
                return result;
            }
        });
    }

    /**
     * Inserts an epoch of this group into the experiment's container for its protocol. Epochs
     * cannot be inserted offline.
     */
    public Epoch insertEpoch(final DateTime start, final DateTime end, final String protocolID) {
        // Checked outside the write transaction, so an offline call fails before one opens.
        if (!getContext().isOnline())
            throw new OfflineInsertException();

        return writeTransactionWrapped(new Callable<Epoch>() {
            @Override
            public Epoch call() throws Exception {
                // The current authenticated user becomes the owner of the new epoch.
                return Epoch.insertEpoch(getContext().currentAuthenticatedUser(), EpochGroup.this, start, end, protocolID);
            }
        });
    }

    protected Set<Epoch> getEpochSet() {
        return transactionWrapped(new Callable<Set<Epoch>>() {
            @SuppressWarnings("unchecked")
            @Override
            public Set<Epoch> call() throws Exception {
                // Only direct epochs; those of nested groups are not included.
                return setFromToManyRelationship(getEpochsRelationship());
            }
        });
    }

    /**
     * The epochs, resolving this group again from its URI on each iteration.
     */
    public Iterable<Epoch> getEpochsIterable() {
        // The function receives a context and this group's URI and returns the epochs relationship
        // itself as the Iterable, so iteration works on the group as loaded from that context
        // rather than on this instance.
        return getRelationshipIterable(getURI(), new Function<RelationshipIterableContext, Iterable<Object>>() {
            @Override
            public Iterable<Object> apply(RelationshipIterableContext c) {
                return ((EpochGroup) c.getContext().objectWithURI(c.getURI())).getEpochsRelationship();
            }
        });
    }

    /**
     * The container of this group's responses, named by the group's UUID in the experiment
     * database and added on first use.
     */
    ooContObj getResponseContainer() {
        return transactionWrapped(new Callable<ooContObj>() {
            @Override
            public ooContObj call() throws Exception {
                // A container in the group's own database, named by the group's UUID, so groups
                // with different UUIDs get separate response containers; as in container(), adding
                // it first needs read-write access.
                ooDBObj db = getContainer().getDB();
                String name = getUuid();
                if (!db.hasContainer(name)) {
                    getContext().upgradeToReadWrite();
                    db.addContainer(new ooContObj(), 0, name, 0, 0);
                }
                return db.lookupContainer(name);
            }
        });
    }

    @Override
    public ValidationResult validate() {
        return transactionWrapped(new Callable<ValidationResult>() {
            @Override
            public ValidationResult call() throws Exception {
                // Adds to the TimelineElement checks: a null label is reported as missing, an
                // empty one as invalid, and a group whose parent chain reaches no experiment gets
                // "Experiment is missing".
                ValidationResult m = EpochGroup.super.validate();
                if (getLabel() == null || getLabel().isEmpty())
                    m.put("Label", getLabel());
                if (getExperiment() == null)
                    m.put("Experiment", null);
                return m;
            }
        });
    }

    @Override
    protected void accept(SolvelorVisitor v, boolean followAllLinks) {
        // Experiment and source are always pushed, even when the source is null; with
        // followAllLinks, every nested group at any depth and this group's own epochs follow.
        super.accept(v, followAllLinks);
        v.push(getExperiment());
        v.push(getSource());
        if (followAllLinks) {
            for (EpochGroup g : getAllChildren())
                v.push(g);
            for (Epoch e : getEpochSet())
                v.push(e);
        }
    }

    @Override
    public String getSerializedLocation() {
        // E.g. label "control" gives "<experiment path>/EpochGroup_control_<uuid>"; getExperiment
        // must find an experiment for this to work.
        return getExperiment().getSerializedLocation() + "/EpochGroup_" + getLabel() + "_" + getUuid();
    }

    @Override
    public SerializedObject tohdf5() {
        // The label goes into the object dataset and the source into an attribute named "source".
        SerializedObject s = super.tohdf5();
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("label", getLabel());
        s.addToObjectDataset(data);
        s.addAttribute(getSource(), "source");
        return s;
    }
}
