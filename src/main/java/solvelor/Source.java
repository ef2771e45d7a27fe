/*
 * Stores a labelled Source in a tree of Sources and links it to a parent, children, Experiments
 * and EpochGroups. Reads of persistent fields run inside transactionWrapped, and each relationship
 * getter calls fetch() before returning its field. addExperiment and insertSource(label) change
 * data under writeTransactionWrapped. New Sources come only from the static insertSource
 * factories, one of which the instance insertSource calls with this Source as parent. Tree-wide
 * queries walk the children, recursively or through a queue, and merge the results into sets.
 * Lists are sorted with TimelineElement.startTimeComparator, and both lists and sets are returned
 * unmodifiable.
 */
package solvelor;

import com.dorvevik.db.app.ManyToMany;
import com.dorvevik.db.app.ManyToOne;
import com.dorvevik.db.app.OneToMany;
import com.dorvevik.db.app.ToManyRelationship;
import com.dorvevik.db.app.ToOneRelationship;
import com.dorvevik.db.app.ooObj;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * The Source class represents the subject of an {@link Experiment}.
 * 
 * Sources can be hierarchically organized: each Source has at most one parent and zero or more
 * children.
 */
public class Source extends AnnotatableEntityBase implements Comparable<Source>, SourceContainer {

    /**
     * Relationship fields are read only through the private getters below, which call fetch()
     * first.
     */
    protected ToManyRelationship experiments;
    protected ToOneRelationship parent;
    protected ToManyRelationship children;
    protected ToManyRelationship epochGroups;

    /**
     * Persistent label, read by getLabel after fetch() and written by setLabel after
     * markModified().
     */
    private String label;

    /**
     * Private, so Sources are built only by the insertSource factories.
     */
    private Source(ooObj scope, User owner) {
        super(scope, owner);
    }

    /* package */static Source insertSource(ooObj scope, User owner, String label) {
        // Source with no parent and no Experiment link.
        Source s = new Source(scope, owner);
        s.setLabel(label);
        return s;
    }

    /* Package */static Source insertSource(ooObj scope, User owner, Experiment experiment,
            String label) {
        Source s = new Source(scope, owner);
        // The Experiment link is added before the label is set.
        s.getExperimentsRelationship().add(experiment);
        s.setLabel(label);
        return s;
    }

    /* Package */static Source insertSource(ooObj scope, User owner, Source parent, String label) {
        Source s = new Source(scope, owner);
        // Forms the parent link; the inverse children link is named in parent_Relationship.
        s.getParentRelationship().form(parent);
        s.setLabel(label);
        return s;
    }

    private static ManyToOne parent_Relationship() {
        // Declares parent as a many-to-one to Source whose inverse is named children;
        // children_Relationship names parent in turn.
        return new ManyToOne("parent", "solvelor.Source", "children", (byte) 1, (byte) 2, false,
                false, (byte) 0);
    }

    private static OneToMany children_Relationship() {
        return new OneToMany("children", "solvelor.Source", "parent", (byte) 1, (byte) 2, true,
                false, (byte) 0);
    }

    private static OneToMany epochGroups_Relationship() {
        return new OneToMany("epochGroups", "solvelor.EpochGroup", "source", (byte) 1, (byte) 2,
                true, false, (byte) 0);
    }

    /**
     * Experiments link is many-to-many, with the inverse named sources on Experiment.
     */
    private static ManyToMany experiments_Relationship() {
        return new ManyToMany("experiments", "solvelor.Experiment", "sources", (byte) 1, (byte) 2,
                false, false, (byte) 0);
    }

    private ToOneRelationship getParentRelationship() {
        fetch();
        return parent;
    }

    @Override
    public int compareTo(Source otherSource) {
        String thisLabel = getLabel();
        String otherLabel = otherSource.getLabel();
        // A null label compares as the text null. For example, "b" against a null label gives
        // "b".compareTo("null"), which is negative, so "b" sorts first.
        thisLabel = (thisLabel == null) ? "null" : thisLabel;
        otherLabel = (otherLabel == null) ? "null" : otherLabel;
        return thisLabel.compareTo(otherLabel);
    }

    protected Set<Source> getAllChildren() {

        return transactionWrapped(new Callable<Set<Source>>() {

            @Override
            public Set<Source> call() throws Exception {
                // Starts with the direct children, then adds each child's own descendants
                // recursively, so the set holds every descendant but not this Source.
                HashSet<Source> result = new HashSet<Source>(getChildrenSet());
                for (Source s : getChildrenSet()) {
                    result.addAll(s.getAllChildren());
                }
                return result;
            }
        });
    }

    /**
     * Recursively enumerates all descendants of this Source, returning each childless one.
     * 
     * @return the leaf descendants
     */
    public Source[] getChildLeafDescendants() {
        return getLeafSet().toArray(new Source[0]);
    }

    protected Set<Source> getLeafSet() {

        HashSet<Source> result = new HashSet<Source>();
        // Filters all descendants to those with no children; a Source with no children gives an
        // empty set, not itself.
        for (Source child : getAllChildren()) {
            if (!child.hasChildren()) {
                result.add(child);
            }
        }
        return result;
    }

    /**
     * @return true if this Source has at least one child
     */
    protected boolean hasChildren() {
        return transactionWrapped(new Callable<Boolean>() {

            @Override
            public Boolean call() throws Exception {
                // True as soon as the iterator yields one child, so the children are not loaded
                // into a set.
                return (getChildrenRelationship().iterator().hasNext());
            }
        });
    }

    /**
     * Associates an {@link Experiment} with a {@link Source}.
     * 
     * @param e
     *            a valid {@link Experiment}. Null or invalid Experiments and duplicate
     *            relationships are silently ignored.
     */
    public void addExperiment(final Experiment e) {
        writeTransactionWrapped(new Runnable() {

            @Override
            public void run() {
                if (e == null || !e.isValid())
                    return;
                // The contains check and the add run in the same write transaction.
                if (!getExperimentsRelationship().contains(e)) {
                    getExperimentsRelationship().add(e);
                }
            }
        });
    }

    public Source[] getChildren() {
        return getChildrenSet().toArray(new Source[0]);
    }

    protected Set<Source> getChildrenSet() {
        return transactionWrapped(new Callable<Set<Source>>() {

            @Override
            public Set<Source> call() throws Exception {
                // Wraps the set built from the children relationship so callers cannot change it.
                return Collections.unmodifiableSet(setFromToManyRelationship(getChildrenRelationship()));
            }

        });
    }

    @Override
    public Iterable<Source> getSourcesWithLabel(String label) {
        // Matches only direct children with exactly this label, not deeper descendants.
        return getChildrenSet(label);
    }

    public Source[] getChildren(String label) {
        return getChildrenSet(label).toArray(new Source[0]);
    }

    protected Set<Source> getChildrenSet(final String label) {
        return transactionWrapped(new Callable<Set<Source>>() {

            @Override
            public Set<Source> call() throws Exception {
                // The label is escaped so it can sit inside the single-quoted predicate.
                return Collections.unmodifiableSet(setFromToManyRelationship(getChildrenRelationship(), "label == '"
                        + escapeLabel(label) + "'"));
            }

        });

    }

    // Escapes a label for use inside a single-quoted query predicate
    private static String escapeLabel(String label) {
        // A null label is passed through unescaped.
        if (label == null) {
            return null;
        }
        // Backslashes are escaped first, then single quotes.
        String escaped = DataContext.escapeBackslashCharacter(label);
        return DataContext.escapeSingleQuotes(escaped);
    }

    public Source[] getSources() {
        // Same result as getChildren().
        return getChildrenSet().toArray(new Source[0]);
    }

    public Source[] getSources(String label) {
        // Same result as getChildren(label).
        return getChildrenSet(label).toArray(new Source[0]);
    }

    public EpochGroup[] getEpochGroups() {
        return getEpochGroupList().toArray(new EpochGroup[0]);
    }

    protected List<EpochGroup> getEpochGroupList() {
        return transactionWrapped(new Callable<List<EpochGroup>>() {

            @Override
            public List<EpochGroup> call() throws Exception {
                List<EpochGroup> result = new ArrayList<EpochGroup>(
                        setFromToManyRelationship(getEpochGroupsRelationship()));

                // Orders the groups by start time, using TimelineElement's comparator.
                Collections.sort(result, TimelineElement.startTimeComparator());

                return Collections.unmodifiableList(result);
            }

        });

    }
    
    public EpochGroup[] getEpochGroups(final String label) {
        return getEpochGroupList(label).toArray(new EpochGroup[0]);
    }
    
    protected List<EpochGroup> getEpochGroupList(final String label) {
        return transactionWrapped(new Callable<List<EpochGroup>>() {

            @Override
            public List<EpochGroup> call() throws Exception {
                // Same as getEpochGroupList but restricted by a label predicate, escaped the same
                // way as for children.
                List<EpochGroup> result = new ArrayList<EpochGroup>(
                        setFromToManyRelationship(getEpochGroupsRelationship(), "label == '"+escapeLabel(label)+"'"));

                Collections.sort(result, TimelineElement.startTimeComparator());

                return Collections.unmodifiableList(result);
            }

        });

    }

    private ToManyRelationship getChildrenRelationship() {
        fetch();
        return children;
    }

    private ToManyRelationship getEpochGroupsRelationship() {
        fetch();
        return epochGroups;
    }

    private ToManyRelationship getExperimentsRelationship() {
        fetch();
        return experiments;
    }

    public String getLabel() {
        return transactionWrapped(new Callable<String>() {

            @Override
            public String call() throws Exception {
                fetch();
                return label;
            }
        });
    }

    public void setLabel(final String value) {
        transactionWrapped(new Runnable() {

            @Override
            public void run() {
                markModified();
                label = value;
            }
        });
    }

    /**
     * @return the direct parent of the current Source, or null if no parent.
     */
    public Source getParent() {
        return transactionWrapped(new Callable<Source>() {

            @Override
            public Source call() throws Exception {
                // Returns null instead of calling get() on a missing parent link.
                if (!getParentRelationship().exists()) {
                    return null;
                }
                return (Source) getParentRelationship().get();
            }

        });

    }

    public Experiment[] getExperiments() {

        return getExperimentList().toArray(new Experiment[0]);
    }

    protected List<Experiment> getExperimentList() {

        return transactionWrapped(new Callable<List<Experiment>>() {

            @Override
            public List<Experiment> call() throws Exception {
                // If no Experiments are linked directly, compute the set of unique experiments
                // by looking at the EpochGroup links.
                Set<Experiment> s = setFromToManyRelationship(getExperimentsRelationship());
                // Fallback used only when no Experiment is linked directly; it collects the
                // distinct Experiments of this Source's EpochGroups.
                if (s.isEmpty()) {
                    s = new HashSet<Experiment>();
                    List<EpochGroup> egs = getEpochGroupList();
                    for (EpochGroup eg : egs) {
                        Experiment ex = eg.getExperiment();
                        s.add(ex);
                    }
                }
                final List<Experiment> result = new ArrayList<Experiment>(s);

                // Whichever set was used, the result is sorted by start time.
                Collections.sort(result, TimelineElement.startTimeComparator());

                return Collections.unmodifiableList(result);
            }

        });
    }

    /**
     * Enumerates all Experiments for this Source and all of its descendants.
     * 
     * @return the Experiments of this Source and its descendants
     */
    public Experiment[] getAllExperiments() {
        return getAllExperimentSet().toArray(new Experiment[0]);
    }

    protected Set<Experiment> getAllExperimentSet() {

        return transactionWrapped(new Callable<Set<Experiment>>() {

            @Override
            public Set<Experiment> call() throws Exception {
                // Breadth-first walk: childrenStack is used as a queue, since remove(0) takes the
                // oldest entry and addAll appends grandchildren.
                Set<Experiment> result = new HashSet<Experiment>(getExperimentList());
                ArrayList<Source> childrenStack = new ArrayList<Source>(getChildrenSet());
                while (!childrenStack.isEmpty()) {
                    Source child = childrenStack.remove(0);
                    // An invalid child is skipped together with its whole subtree, because its
                    // children are never queued.
                    if (child.isValid()) {
                        childrenStack.addAll(child.getChildrenSet());
                        result.addAll(child.getExperimentList());
                    }
                }
                return Collections.unmodifiableSet(result);
            }

        });
    }

    @Override
    public Source insertSource(final String label) {
        // ensure context is not offline
        if (!DataContext.currentContextForThread().isOnline()) {
            throw new OfflineInsertException();
        }

        return writeTransactionWrapped(new Callable<Source>() {

            @Override
            public Source call() throws Exception {
                DataContext c = DataContext.getContextForSession(getSession());
                // The new Source goes into the database's sources container, owned by the current
                // authenticated user, with this Source as its parent.
                return insertSource(c.DBUtilities().getSourcesContainer(),
                        getContext().currentAuthenticatedUser(), Source.this, label);
            }

        });
    }

    public EpochGroup[] getAllEpochGroups() {
        return getAllEpochGroupSet().toArray(new EpochGroup[0]);
    }

    protected Set<EpochGroup> getAllEpochGroupSet() {
        return transactionWrapped(new Callable<Set<EpochGroup>>() {

            @Override
            public Set<EpochGroup> call() throws Exception {
                // Starts with this Source's groups and their same-Source descendants. For each
                // child it adds the same kind of list, then the child's full recursive set; the
                // set removes duplicates.
                Set<EpochGroup> result = new HashSet<EpochGroup>(getEpochGroupsInclusiveList());
                for (Source child : getChildrenSet()) {
                    result.addAll(child.getEpochGroupsInclusiveList());
                    result.addAll(child.getAllEpochGroupSet());
                }
                return Collections.unmodifiableSet(result);
            }
        });
    }

    @Override
    public ValidationResult validate() {
        return transactionWrapped(new Callable<ValidationResult>() {

            @Override
            public ValidationResult call() throws Exception {
                ValidationResult m = Source.super.validate();
                // A null or empty label is reported under the Label key.
                if ((getLabel() == null) || getLabel().isEmpty()) {
                    m.put("Label", getLabel());
                }
                return m;
            }

        });
    }

    @Override
    public String toString() {
        String s = super.toString();
        String labelHierarchy = getLabel();
        Source c = this;
        // Climbs to the root, putting each ancestor's label in front. For a root A, its child B
        // and this Source C, the result is "A => B => C".
        while (c.getParent() != null) {
            c = c.getParent();
            labelHierarchy = c.getLabel() + " => " + labelHierarchy;
        }
        // The hierarchy line is appended only when this Source's own label is non-null.
        if (getLabel() != null) {
            s += "Source: " + labelHierarchy + "\n";
        }

        return s;
    }

    public Source getParentRoot() {
        // Recurses through the parents until it reaches a Source with no parent.
        if (getParent() == null) {
            return this;
        } else {
            return getParent().getParentRoot();
        }
    }

    @Override
    protected void accept(SolvelorVisitor v, boolean followAllLinks) {
        super.accept(v, followAllLinks);
        // Children, Experiments and EpochGroups are pushed only when followAllLinks is set.
        if (followAllLinks) {
            for (Source s : getChildren()) {
                v.push(s);
            }
            for (Experiment e : getExperiments()) {
                v.push(e);
            }
            for (EpochGroup eg : getEpochGroups()) {
                v.push(eg);
            }
        }
        // The parent is pushed in every case, and is null for a root Source.
        v.push(getParent());
    }

    @Override
    public String getSerializedLocation() {
        // Builds the path from the root down. A root labelled A with uuid u1 gives "/Source_A_u1",
        // and its child B with uuid u2 gives "/Source_A_u1/B_u2".
        if (getParent() != null) {
            return getParent().getSerializedLocation() + "/" + getLabel() + "_"
                    + getUuid();
        } else {
            return "/Source_" + getLabel() + "_" + getUuid();
        }
    }

    @Override
    public SerializedObject tohdf5() {
        SerializedObject s = super.tohdf5();
        Map experimentData = new HashMap();
        // Only the label goes into the object dataset; the Experiments are added as a separate
        // attribute.
        experimentData.put("label", getLabel());
        s.addToObjectDataset(experimentData);
        s.addAttribute(getExperiments(), "experiments");
        return s;
    }

    protected Set<EpochGroup> getEpochGroupsInclusiveList() {
        Set<EpochGroup> result = new HashSet<EpochGroup>();

        // Each direct EpochGroup is included, along with those of its descendant groups whose
        // Source has the same uuid as this Source.
        for (EpochGroup eg : getEpochGroupList()) {
            result.add(eg);
            Set<EpochGroup> children = eg.getAllChildren();
            for (EpochGroup child : children) {
                Source s = child.getSource();
                if (s == null || !s.getUuid().equals(getUuid())) {
                    // skip child groups that belong to no Source or to another Source
                    continue;
                }
                result.add(child);
            }
        }

        return result;
    }

    @Override
    public void delete() {
        // You can only delete a source that doesn't have Experiments or EpochGroups
        if (getEpochGroupList().isEmpty() && getExperimentList().isEmpty()) {
            deleteObject();
            return;
        }

        // Deletion is refused with an exception instead of leaving the linked objects dangling.
        throw new SolvelorException("Source has EpochGroup and/or Experiment relationships");
    }

}
