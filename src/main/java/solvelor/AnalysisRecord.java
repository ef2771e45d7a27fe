/*
 * Persistent entity recording one analysis run: its name, entry function, source-control URL and
 * revision, notes, a parameter map, and links to input epochs, a project, and input and output
 * records of the same type. Scalar fields and relationship handles are read only after fetch(),
 * and each setter calls markModified() before changing a field. Public accessors do their work
 * inside transactionWrapped or writeTransactionWrapped callbacks, and the private relationship
 * getters are called from within such callbacks. Array getters copy relationship sets, while the
 * Iterable getters re-resolve the record by URI inside a context's session.
 */
package solvelor;

import com.google.common.base.Function;
import com.google.common.collect.Iterables;
import com.dorvevik.db.app.ManyToMany;
import com.dorvevik.db.app.ManyToOne;
import com.dorvevik.db.app.OneToOne;
import com.dorvevik.db.app.ToManyRelationship;
import com.dorvevik.db.app.ToOneRelationship;
import com.dorvevik.db.app.ooObj;
import com.dorvevik.db.util.ooMap;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * AnalysisRecord entity class
 *
 * <p>
 * An AnalysisRecord records inputs and outputs of analyses performed.
 * </p>
 *
 */
public class AnalysisRecord extends AnnotatableEntityBase {

    private String name;
    private String notes;
    private String scmRev;
    private String scmURL;
    private String entryFunctionName;

    private ToOneRelationship analysisParameters;
    private ToManyRelationship epochs;
    private ToOneRelationship project;
    private ToManyRelationship input;
    private ToManyRelationship output;

    /**
     * C'tor
     *
     * @param scope	            		The current scope for object creation.
     *                         
     * @param owner                     Owner of the object.
     * 
     * @param name						Name of the AnalysisRecord
     * 
     * @param epochs 					Input epochs for the AnalysisRecord
     * 
     * @param inputs 					Input AnalysisRecords for the AnalysisRecord
     * 
     * @param entryFunctionName 		Name of the entry point function for
     * 									the analysis.
     * 
     * @param parameters 				Parameters to the analysis.
     * 
     * @param scmURL					Source control URL for the analysis
     * 									source code
     * 
     * @param scmRevision				Revision for the analysis
     * 									source code
     */
    protected AnalysisRecord(ooObj scope, User owner, String name, Iterator<Epoch> epochs,
            Iterator<AnalysisRecord> inputs, String entryFunctionName,
            Map<String, Object> parameters, String scmURL, String scmRevision) throws SolvelorException {
        // The superclass constructor runs first, so the field setters below act on an initialised
        // entity.
        super(scope, owner);
        
        setName(name);
        setEntryFunctionName(entryFunctionName);
        // These private setters run directly, without their own transaction, and are called only
        // from this constructor.
        setScmRevision(scmRevision);
        
        try {
            // The string is parsed here so a malformed URL fails construction with a
            // SolvelorException wrapping the cause. Only the external form of the parsed URL is
            // stored.
            setScmURL(new URL(scmURL));
        } catch (MalformedURLException e) {
            throw new SolvelorException("SCM URL is malformed", e);
        }
        
        // A null iterator adds no epochs. The contains check skips duplicates, so an epoch given
        // twice is linked once.
        if (epochs != null) {
            while (epochs.hasNext()){
                Epoch e = epochs.next();
                if (!getEpochsRelationship().contains(e)) {
                    getEpochsRelationship().add(e);
                }
            }
        }

        // Input records get the same treatment as epochs: a null iterator is skipped and
        // duplicates are linked once.
        if (inputs != null) {
            while (inputs.hasNext()) {
                AnalysisRecord r = inputs.next();
                if (!getInputsRelationship().contains(r)) {
                    getInputsRelationship().add(r);
                }
            }
        }

        // With a null map the constructor ends here and no parameter is written.
        if (parameters == null) {
            return;
        }
        
        // Each entry goes through addAnalysisParameter, so each key is written in its own wrapped
        // call.
        for (String parameter : parameters.keySet()) {
            addAnalysisParameter(parameter, parameters.get(parameter));
        }
    }

    /**
     * Descriptor for the single link to the parameter map, whose class is given as ooMap and whose
     * inverse name is null.
     */
    private static OneToOne analysisParameters_Relationship() {
        return new OneToOne(
                "analysisParameters",
                "com.dorvevik.db.util.ooMap",
                null,
                (byte) 3,
                (byte) 3,
                true,
                false,
                (byte) 0);
    }

    /**
     * Many-to-many link to epochs, with "analysisRecords" given as the name on the Epoch side.
     */
    private static ManyToMany epochs_Relationship() {
        return new ManyToMany(
                "epochs",
                "solvelor.Epoch",
                "analysisRecords",
                (byte) 3,
                (byte) 2,
                false,
                false,
                (byte) 0);
    }

    /**
     * Many-to-one link: many records can point at one Project, with "analysisRecords" given as the
     * name on the project side.
     */
    private static ManyToOne project_Relationship() {
        return new ManyToOne(
                "project",
                "solvelor.Project",
                "analysisRecords",
                (byte) 3,
                (byte) 2,
                false,
                false,
                (byte) 0);
    }

    /**
     * Input and output descriptors each name the other as their third argument, pairing the two
     * sides of the record-to-record link.
     */
    private static ManyToMany input_Relationship() {
        return new ManyToMany(
                "input",
                "solvelor.AnalysisRecord",
                "output",
                (byte) 3,
                (byte) 2,
                false,
                false,
                (byte) 0);
    }

    private static ManyToMany output_Relationship() {
        return new ManyToMany(
                "output",
                "solvelor.AnalysisRecord",
                "input",
                (byte) 3,
                (byte) 2,
                false,
                false,
                (byte) 0);
    }

    /**
     * Returns null when no parameter map is linked. getAnalysisParameter and accept rely on this
     * null.
     */
    ooMap getAnalysisParametersooMap() {
        return transactionWrapped(new Callable<ooMap>() {
            @Override
            public ooMap call() throws Exception {
                if (! getAnalysisParametersRelationship().exists()) {
                    return null;
                }
                return (ooMap) getAnalysisParametersRelationship().get();
            }
        });
        
    }

    /**
     * @return the entryFunctionName
     */
    public String getEntryFunctionName() {
        return transactionWrapped(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // fetch() runs before the field is read, and the getters below follow the same
                // pattern.
                fetch();
                return entryFunctionName;
            }
        });
    }

    /**
     * @param functionName the entryFunctionName to set
     */
    private void setEntryFunctionName(String functionName) {
        // Marks the object modified before the assignment, as every setter here does.
        markModified();
        entryFunctionName = functionName;
    }

    /**
     * @return the name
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
     * @param value the name to set
     */
    private void setName(String value) {
        markModified();
        name = value;
    }

    /**
     * @return the notes
     */
    public String getNotes() {
        return transactionWrapped(new Callable<String>() {
            @Override
            public String call() throws Exception {
                fetch();
                return notes;
            }
        });
    }

    /**
     * @param value the notes to set
     */
    public void setNotes(final String value) {
        // Unlike the private setters, this public setter is wrapped, because it can be called
        // after construction.
        transactionWrapped(new Runnable() {
            @Override
            public void run() {
                markModified();
                notes = value;                
            }
        });

    }

    /**
     * @return the SCM revision
     */
    public String getScmRevision() {
        return transactionWrapped(new Callable<String>() {
            @Override
            public String call() throws Exception {
                fetch();
                return scmRev;
            }
        });
    }

    /**
     * Stores the revision as its decimal text, so 42 becomes "42".
     */
    private void setScmRevision(int value) {
        markModified();
        scmRev = String.valueOf(value);
    }
    
    private void setScmRevision(String value) {
        markModified();
        scmRev= value;
    }
    
    /**
     * @return the scmURL
     */
    public URL getScmURL() {
        // Rebuilds a URL from the stored string. If parsing fails, the message is logged at debug
        // level and null is returned.
        return transactionWrapped(new Callable<URL>() {
            @Override
            public URL call() throws Exception {
                try {
                    return new URL(getScmURLString());
                } catch (MalformedURLException e) {
                    Solvelor.getLogger().debug(e.getMessage());
                    return null;
                }
            }
        });
    }

    /**
     * Not wrapped, so it is only called from inside other wrapped callbacks, such as getScmURL and
     * validate.
     */
    private String getScmURLString() {
        fetch();
        return scmURL;
    }

    /**
     * @param value the scmURL to set
     */
    private void setScmURL(URL value) {
        markModified();
        // The URL is kept as a string. getScmURL parses it back on every call.
        scmURL = value.toExternalForm();
    }

    /**
     * Each private relationship getter calls fetch() before returning the handle, so the handle
     * reflects loaded state.
     */
    private ToOneRelationship getAnalysisParametersRelationship() {
        fetch();
        return analysisParameters;
    }

    private ToManyRelationship getEpochsRelationship() {
        fetch();
        return epochs;
    }

    private ToOneRelationship getProjectRelationship() {
        fetch();
        return project;
    }

    private ToManyRelationship getInputsRelationship() {
        fetch();
        return input;
    }

    private ToManyRelationship getOutputsRelationship() {
        fetch();
        return output;
    }

    /**
     * Get the Project to which this AnalysisRecord belongs.
     *
     * @return The project
     */
    public Project getProject() {
        return transactionWrapped(new Callable<Project>() {
            @Override
            public Project call() throws Exception {
                // Returns null when no project is linked.
                if (!getProjectRelationship().exists()) {
                    return null;
                }
                return (Project) getProjectRelationship().get();
            }
        });
    }

    /**
     * Associate the AnalysisRecord with a project.
     *
     * @param p The Project
     */
    public void setProject(final Project p) {
        // An existing project link is cleared before the new one is formed, so the record ends
        // with exactly the given project.
        writeTransactionWrapped(new Runnable() {
            @Override
            public void run() {
                if (getProjectRelationship().exists()) {
                    getProjectRelationship().clear();
                }
                getProjectRelationship().form(p);
                
            }
        });

    }

    /**
     * Add a named parameter to the analysis record.
     * 
     * @param key
     *            Parameter name
     * @param value
     *            Parameter value
     */
    public void addAnalysisParameter(final String key, final Object value) {
        transactionWrapped(new Runnable() {
            @Override
            public void run() {
                // The key, the value and the parameter-map relationship are passed to
                // writeProperty, which does the storing.
                writeProperty(key, value, getAnalysisParametersRelationship());
            }
        });
    }

    /**
     * Remove an analysis parameter by name
     * @param key Parameter name
     */
    public void removeAnalysisParameter(final String key) {
        final String fKey = key;
        transactionWrapped(new Runnable() {
            @Override
            public void run() {
                // Removal delegates to removePropertyFromMapRelationship on the same parameter-map
                // relationship that addAnalysisParameter writes to.
                removePropertyFromMapRelationship(fKey, getAnalysisParametersRelationship());
            }
        });
    }

    // Inputs
    /**
     * The epochs that are an input to the analysis. The epochs are ordered by
     * their start time.
     *
     * @return Array of epochs, empty if there are no epoch inputs.
     */
    public Epoch[] getEpochs() {
        // Copies the set into a list and sorts it with the start-time comparator. An empty set
        // yields an empty array.
        ArrayList<Epoch> l = new ArrayList<Epoch>(getEpochSet());
        Collections.sort(l, TimelineElement.startTimeComparator());

        return l.toArray(new Epoch[0]);
    }

    /** Get input Epochs in a set */
    protected Set<Epoch> getEpochSet() {
        return transactionWrapped(new Callable<Set<Epoch>>() {
            @SuppressWarnings("unchecked")
            @Override
            public Set<Epoch> call() throws Exception {
                // The unchecked cast assumes the epochs relationship holds only Epoch objects.
                return (Set<Epoch>) setFromToManyRelationship(getEpochsRelationship());
            }
            
        });
    }

    /**
     * Add a number of epochs to the AnalysisRecord's inputs. If any of the epochs are
     * already associated with the analysisRecord, they will be unchanged.
     *
     * @param epochs
     *            The epochs
     */
    private void addEpochs(final Epoch[] epochs) {
        transactionWrapped(new Runnable() {
            @Override
            public void run() {
                // contains is checked first so epochs already linked stay unchanged.
                for (Epoch e : epochs) {
                    if (!getEpochsRelationship().contains(e)) {
                        getEpochsRelationship().add(e);
                    }                    
                }
            }
        });
    }

    /**
     * Remove epochs from the AnalysisRecord's inputs. If any of the epochs were not
     * already associated with the AnalysisRecord, they will be ignored.
     *
     * @param epochs
     *            The epochs to remove
     */
    private void removeEpochs(final Epoch[] epochs) {
        transactionWrapped(new Runnable() {
            @Override
            public void run() {
                // Epochs that are not linked are skipped rather than passed to remove.
                for (Epoch e: epochs) {
            
                    if (getEpochsRelationship().contains(e))
                        getEpochsRelationship().remove(e);
                }                
            }
        });
    }

    /**
     * Add an epoch to the AnalysisRecord's inputs.
     *
     * @param e The epoch.
     */
    private void addEpoch(final Epoch e) {
        transactionWrapped(new Runnable() {
            @Override
            public void run() {
                // Same duplicate guard as addEpochs, for a single epoch.
                if (!getEpochsRelationship().contains(e)) {
                    getEpochsRelationship().add(e);
                }                  
            }
        });

    }

    /**
     * Remove an epoch from the AnalysisRecord's inputs. If the epoch is not
     * already associated with the analysisRecord it will be ignored.
     *
     * @param e The epoch to remove.
     */
    private void removeEpoch(final Epoch e) {
        transactionWrapped(new Runnable() {
            @Override
            public void run() {
                // An epoch that is not linked is ignored.
                if (getEpochsRelationship().contains(e))
                    getEpochsRelationship().remove(e);
                
            }
        });
    }

    //Validation{

    /** Validate an AnalysisRecord. */
    @Override
    public ValidationResult validate() {
        return transactionWrapped(new Callable<ValidationResult>() {
            @Override
            public ValidationResult call() throws Exception {
                // Builds on the superclass result and adds an entry for each failed check. For
                // example, a name of "" adds "Name" with value "".
                ValidationResult v = AnalysisRecord.super.validate();
                if (getName() == null || getName().isEmpty())
                    v.put("Name", getName());

                // Checks the raw stored string, so no URL parsing happens during validation.
                if (getScmURLString() == null || getScmURLString().isEmpty())
                    v.put("Scm URL", getScmURLString());

                // Each linked epoch whose isValid() is false adds an entry with the given
                // explanation.
                Set<Epoch> epochs = getEpochSet();
                if (epochs != null) {
                    for (Epoch e : epochs) {
                        if (!e.isValid())
                            v.put("Epoch in epoch set", e, "It might have been deleted by another user");
                    }
                }
                return v;
            }
        });
    }
    
    // }

    // Object Methods{

    /**
     * Get a string representation of the AnalysisRecord.
     *
     * @return String representing ThisAnalysisRecord
     */
    @Override
    public String toString() {
        // TODO Should list all input epochs and outputs as well
        String s = super.toString();
        // Appends the name and then the revision on a new line. Each getter opens its own wrapped
        // call.
        s += getName();
        s += "\n Revision:" + getScmRevision();
        return s;
    }
    // }

    // Delete {
    @Override
    public void delete() {
        // Counts outputs through the lazy iterable. Any output at all raises
        // IllegalOperationException before deleteObject runs, so a record can be deleted only
        // after all records that use it as input are gone.
        if (Iterables.size(getOutputsIterable()) > 0) {
            // TODO or recursive delete outputs?
            throw new IllegalOperationException(
                    "Attempted to delete an AnalysisRecord with outputs. Delete outputs first.");
        }
        deleteObject();
    }

    public Map<String, Object> getAnalysisParameters() {
        return transactionWrapped(new Callable<Map<String, Object>>() {
            @Override
            public Map<String, Object> call() throws Exception {
                // Returns null when no map is linked, otherwise a Map converted from the stored
                // ooMap by mapFromooMap.
                if (!getAnalysisParametersRelationship().exists()) {
                    return null;
                }
                return mapFromooMap((ooMap)getAnalysisParametersRelationship().get());
            }
        });
    }

    public Object getAnalysisParameter(final String key) {
        return transactionWrapped(new Callable<Object>() {
            @Override
            public Object call() throws Exception {

                // With no parameter map or a missing key the result is null.
                ooMap params = getAnalysisParametersooMap();
                // Both a missing parameter map and a missing key give null.
                if (params == null || !params.isMember(key)) {
                    return null;
                }
                // Stored values are cast to MapValueBase and unwrapped with getObjectValue.
                return ((MapValueBase)params.lookup(key)).getObjectValue();
            }
        });

    }

    /** @return SerializedObject */
    @Override
    public SerializedObject tohdf5() {
        // Starts from the superclass serialization and adds a dataset of name, revision and URL
        // string.
        SerializedObject s = super.tohdf5();
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("name", getName());
        data.put("scmRevision", getScmRevision());
        data.put("scmURL", getScmURL().toExternalForm());
        s.addToObjectDataset(data);

        // The epochs attribute uses getEpochs, so epochs are written in start-time order.
        Epoch[] epochs = getEpochs();
        s.addAttribute(epochs, "epochs");
        return s;
    }

    @Override
    public String getSerializedLocation() {
        // For a record named "fit", the path is "/AnalysisRecord_fit_" followed by the UUID.
        return "/AnalysisRecord_" + getName() + "_" + getUuid();
    }

    // }

    /**
     * Run <code>v</code> over the object graph starting with the
     * AnalysisRecord.
     *
     * @param v The visitor
     * @param followAllLinks Passed on to the superclass traversal
     */
    @Override
    protected void accept(SolvelorVisitor v, boolean followAllLinks) {
        super.accept(v, followAllLinks);
        // Pushes the parameter map and the project, then each epoch in start-time order. Inputs
        // and outputs are not pushed here.
        v.push(getAnalysisParametersooMap());
        v.push(getProject());

        for (Epoch e : getEpochs())
            v.push(e);
    }

    /* package */void addProject(final Project p) {
        transactionWrapped(new Runnable() {
            @Override
            public void run() {
                // Unlike setProject, this forms the link without clearing an existing one first.
                getProjectRelationship().form(p);
            }
        });
    }

    /* package */void removeProject(final Project p) {
        transactionWrapped(new Runnable() {
            @Override
            public void run() {
                // The callback throws whenever it runs, so detaching a project through this method
                // is refused.
                throw new SolvelorException("Cannot remove a project from an AnalysisRecord");
            }
        });
    }

    public Iterable<Epoch> getEpochsIterable() {

        // The function receives a context and a URI. It looks up the record in that context and
        // returns its epochs relationship, doing the lookup through transactionWrappedReturn on
        // the context's session.
        return getRelationshipIterable(this.getURI(),
                new Function<RelationshipIterableContext, Iterable<Object>>() {

                    @Override
                    public ToManyRelationship apply(final RelationshipIterableContext iterableContext) {
                        return transactionWrappedReturn(iterableContext.getContext().getSession(),
                                new Callable<ToManyRelationship>() {
                                    @Override
                                    public ToManyRelationship call() throws Exception {
                                        if (iterableContext == null) {
                                            throw new IllegalArgumentException(
                                                    "RelationshipIterableContext must not be null.");
                                        } else {
                                            // The record is re-resolved by URI instead of using
                                            // this instance, so the relationship is read in the
                                            // context that is iterating.
                                            return ((AnalysisRecord) iterableContext.getContext().objectWithURI(
                                                    iterableContext.getURI())).getEpochsRelationship();
                                        }
                                    }
                                }, false);
                    }
                });
    }

    /**
     * @return Input AnalysisRecords, empty if there are none
     */
    public AnalysisRecord[] getInputs() {
        // Copies the inputs set into an array. No sort is applied, so order follows the set.
        ArrayList<AnalysisRecord> l = new ArrayList<AnalysisRecord>(getInputsSet());

        return l.toArray(new AnalysisRecord[0]);
    }

    protected Set<AnalysisRecord> getInputsSet() {

        return transactionWrapped(new Callable<Set<AnalysisRecord>>() {
            @SuppressWarnings("unchecked")
            @Override
            public Set<AnalysisRecord> call() throws Exception {
                return (Set<AnalysisRecord>) setFromToManyRelationship(getInputsRelationship());
            }
        });
    }

    public Iterable<AnalysisRecord> getInputsIterable() {
        // Same re-resolve-by-URI pattern as getEpochsIterable, returning the inputs relationship.
        return getRelationshipIterable(this.getURI(),
                new Function<RelationshipIterableContext, Iterable<Object>>() {

                    @Override
                    public ToManyRelationship apply(final RelationshipIterableContext relationshipIterableContext) {

                        return transactionWrappedReturn(relationshipIterableContext.getContext().getSession(),
                                new Callable<ToManyRelationship>() {
                                    @Override
                                    public ToManyRelationship call() throws Exception {
                                        if (relationshipIterableContext == null) {
                                            throw new IllegalArgumentException(
                                                    "RelationshipIterableContext must not be null.");
                                        } else {
                                            return ((AnalysisRecord) relationshipIterableContext.getContext()
                                                    .objectWithURI(relationshipIterableContext.getURI()))
                                                    .getInputsRelationship();
                                        }
                                    }
                                }, false);
                    }
                });
    }

    // }

    // Outputs {

    /**
     * @return Output AnalysisRecords, empty if there are none
     */
    public AnalysisRecord[] getOutputs() {
        // Copies the outputs set into an array, unsorted.
        ArrayList<AnalysisRecord> l = new ArrayList<AnalysisRecord>(getOutputsSet());

        return l.toArray(new AnalysisRecord[0]);
    }

    protected Set<AnalysisRecord> getOutputsSet() {

        return transactionWrapped(new Callable<Set<AnalysisRecord>>() {
            @SuppressWarnings("unchecked")
            @Override
            public Set<AnalysisRecord> call() throws Exception {
                return (Set<AnalysisRecord>) setFromToManyRelationship(getOutputsRelationship());
            }
        });
    }

    public Iterable<AnalysisRecord> getOutputsIterable() {
        // Same pattern again, returning the outputs relationship. delete uses this iterable to
        // count outputs.
        return getRelationshipIterable(this.getURI(),
                new Function<RelationshipIterableContext, Iterable<Object>>() {

                    @Override
                    public ToManyRelationship apply(final RelationshipIterableContext relationshipIterableContext) {

                        return transactionWrappedReturn(relationshipIterableContext.getContext().getSession(),
                                new Callable<ToManyRelationship>() {
                                    @Override
                                    public ToManyRelationship call() throws Exception {
                                        if (relationshipIterableContext == null) {
                                            throw new IllegalArgumentException(
                                                    "RelationshipIterableContext must not be null.");
                                        } else {
                                            return ((AnalysisRecord) relationshipIterableContext.getContext()
                                                    .objectWithURI(relationshipIterableContext.getURI()))
                                                    .getOutputsRelationship();
                                        }
                                    }
                                }, false);
                    }
                });
    }

}
