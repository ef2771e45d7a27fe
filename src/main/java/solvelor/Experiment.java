package solvelor;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.dorvevik.db.app.Iterator;
import com.dorvevik.db.app.ManyToMany;
import com.dorvevik.db.app.OneToMany;
import com.dorvevik.db.app.ToManyRelationship;
import com.dorvevik.db.app.ooContObj;
import com.dorvevik.db.app.ooDBObj;
import com.dorvevik.db.app.ooObj;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import org.joda.time.DateTime;

/**
 * Experiments are containers for sources, projects, and epoch groups.
 * 
 */
public class Experiment extends PurposeAndNotesEntity {
	
	protected static final String EXPERIMENT_CONTAINER = "experiment";
	
	protected ToManyRelationship projects;
	protected ToManyRelationship sources;
	protected ToManyRelationship externalDevices;
	protected ToManyRelationship epochGroups;
	private boolean curated;

	
    protected Experiment(ooObj scope, User theOwner, String purpose, DateTime start, DateTime end) 
    {
    	super(scope, theOwner, purpose, start, end);
    }

	
	protected static Experiment insertExperiment(ooObj scope, User theOwner, Project p, String purpose, DateTime start, DateTime end)
	{
		final Experiment result = new Experiment(scope, theOwner, purpose, start, end);
		
		// Create the dedicated database and container for the experiment
		final ooDBObj expDB = result.getContext().DBUtilities().newDB(result.getUuid(), null);
        // The experiment lives in its own database, named after its UUID, so container() below
        // resolves inside that database rather than the shared one.
        result.move(container(expDB));
        
        // A null project is allowed here and simply leaves the experiment unattached; the includes
        // check keeps the many-to-many link free of duplicates.
        if(p != null && !result.getProjectsRelationship().includes(p)) {
            result.getProjectsRelationship().add(p);
        }
        
        return result;
		
	}
	
	/**
	 * Returns the single "experiment" container of the given database, creating it on first use;
	 * the session is only upgraded to read-write when a container must be added.
	 */
	protected static ooContObj container(final ooDBObj db) {
        return transactionWrappedReturn(db.getSession(), new Callable<ooContObj>() {
            @Override
            public ooContObj call() throws Exception {
            	// The existence check must come before addContainer, since the container name is
            	// used as a lookup key and is expected to be unique per database.
            	if (!db.hasContainer(EXPERIMENT_CONTAINER)) {
                    DataContext.getContextForSession(db.getSession()).upgradeToReadWrite();
                	db.addContainer(new ooContObj(), 0, EXPERIMENT_CONTAINER, 100, 50);
                }
                ooContObj entityContainer = db.lookupContainer(EXPERIMENT_CONTAINER);
                return entityContainer;
            }
        }, false);
	}
	   
    private static ManyToMany projects_Relationship() {
        return new ManyToMany("projects", "solvelor.Project", "experiments", 
        			(byte) 1,
        			(byte) 2, false, false, (byte) 0);
    }
    
    private static ManyToMany sources_Relationship() {
        return new ManyToMany("sources", "solvelor.Source", "experiments", 
        			(byte) 1,
        			(byte) 2, false, false, (byte) 0);
    }
    
    private static OneToMany externalDevices_Relationship() {
        return new OneToMany("externalDevices", "solvelor.ExternalDevice", "experiment", 
        			(byte) 1,
        			(byte) 2, true, false, (byte) 0);
    }
    
    private static OneToMany epochGroups_Relationship() {
        return new OneToMany("epochGroups", "solvelor.EpochGroup", "experiment", 
        			(byte) 1,
        			(byte) 2, true, false, (byte) 0);
    }
    
    private ToManyRelationship getProjectsRelationship() {
        fetch();
        return projects;
    }
    
    private ToManyRelationship getSourcesRelationship() {
        fetch();
        return sources;
    }
    
    private ToManyRelationship getExternalDevicesRelationship() {
        fetch();
        return externalDevices;
    }
    
    final ToManyRelationship getEpochGroupsRelationship() {
        fetch();
        return epochGroups;
    }
    
    /**
     * Get external devices.
     * 
     * @return A collection of external devices contained in this experiment.
     */
    public ExternalDevice[] getExternalDevices() {
    	return ExternalDevice.setToArray(getExternalDeviceSet());
    }
    
    protected Set<ExternalDevice> getExternalDeviceSet() {
    	return transactionWrapped(new Callable<Set<ExternalDevice>>() {
            @SuppressWarnings("unchecked")
            @Override
            public Set<ExternalDevice> call() throws Exception {
            	// Returns null rather than an empty set when the relationship was never formed;
            	// setToArray turns that null into an empty array.
            	if (!getExternalDevicesRelationship().exists())
            		return null;
                return (Set<ExternalDevice>) setFromToManyRelationship(getExternalDevicesRelationship());
            }
        });
    	
    }

    /**
     * Associate a project with this experiment.  If the project is already
     * a member of this experiment, this method will do nothing.  If the
     * specified project is {@code null} or not valid, then an {@link SolvelorException}
     * is thrown.
     * @param p The project to add to the experiment
     * @throws SolvelorException If the project is null or not valid
     */
    public void addProject(final Project p) {
    	writeTransactionWrapped(new Runnable() {
            @Override
            public void run() {
            	// Validation runs inside the write transaction, so an invalid project aborts the
            	// transaction before any link is added.
            	if (p == null || !p.isValid())
            		throw new SolvelorException("Project is not valid");
                if(!getProjectsRelationship().includes(p)) 
                    getProjectsRelationship().add(p);
            }
        });
    }

    /**
     * Associate a source with this experiment.  If the source is already
     * a member of this experiment, this method will do nothing.  If the
     * specified source is {@code null} or not valid, then an {@link SolvelorException}
     * is thrown.
     * @throws SolvelorException If the source is null or not valid
     * @param s The source to add to the experiment
     */
    protected void addSource(final Source s) {
    	writeTransactionWrapped(new Runnable() {
            @Override
            public void run() {
            	if (s == null || !s.isValid())
            		throw new SolvelorException("Source is not valid");
                // Only the root of the source's tree is linked, so adding two children of the same
                // root stores that root once.
                final Source root = s.getParentRoot();
                if(!getSourcesRelationship().includes(root)) {
                    getSourcesRelationship().add(root);
                }
            }
        });
    }
    
    /**
     * Get the root sources associated with this experiment.  It is possible for
     * an experiment to have an empty set of sources.
     * @return The sources associated with the experiment
     */
    public Source[] getSources() {
    	   return getSourceSet().toArray(new Source[]{});
    }
    
    protected Set<Source> getSourceSet() {
    	return transactionWrapped(new Callable<Set<Source>>() {
            @SuppressWarnings("unchecked")
            @Override
            public Set<Source> call() throws Exception {
                // The set is built fresh on each call; wrapping it unmodifiable keeps callers from
                // assuming edits reach the database.
                final HashSet<Source> s = setFromToManyRelationship(getSourcesRelationship());
                return Collections.unmodifiableSet(s);
            }
        });
    }
    
    /**
     * Get all sources with the given <code>label</code> that are associated with this experiment. It is possible for
     * an experiment to have an empty set of associated sources.
     * 
     * @return All sources associated with this experiment with the given <code>label</code>.
     */
    public Source[] getSources(final String label) {
    	return getSourceSet(label).toArray(new Source[] {});
    }
    
    protected Set<Source> getSourceSet(final String label) {
    	return transactionWrapped(new Callable<Set<Source>>() {
            @SuppressWarnings("unchecked")
            @Override
            public Set<Source> call() throws Exception {
                final HashSet<Source> s = setFromToManyRelationship(getSourcesRelationship());
                java.util.Iterator<Source> itr = s.iterator();
                while (itr.hasNext()) {
                    // sameValue lets a null label match sources whose label is null, instead of
                    // throwing.
                    if (!sameValue(label, itr.next().getLabel()))
                        itr.remove();
                }
                return Collections.unmodifiableSet(s);
            }
        });
    }
    
    /**
     * True if the object graph rooted at this Experiment has been curated.
     */
    public synchronized boolean isCurated() {
    	return transactionWrapped(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                fetch();
            	return curated;
            }
        });
    }
    
    /**
     * Set the curation state for this graph.
     */
    public void setCurated(final boolean value) {
    	transactionWrapped(new Runnable() {
            @Override
            public void run() {
                // markModified is called before the field is written so the change is recorded by
                // the store; this variant also performs the authentication check.
                markModified();
                curated = value;
            }
        });
    }

    /**
     * Set the curation state for this graph. Unlike setCurated(), this method
     * does not cause an authentication check.
     */
    protected void setCuratedWithoutAuthentication(final boolean value) {
    	transactionWrapped(new Runnable() {
            @Override
            public void run() {
                // Same as setCurated, but markModified(false) skips the authentication check; keep
                // its callers limited to internal paths.
                markModified(false);
                curated = value;
            }
        });
    }
    /**
     * Insert a new Source in this experiment.
     * 
     * @throws OfflineInsertException if a new Source cannot be persisted because this is an
     * offline {@link DataContext}.
     */
    @Deprecated
    public Source insertSource(final String sourceLabel) {
    	// The online check happens before opening a write transaction, so offline contexts fail
    	// without touching the database.
    	if (!getContext().isOnline())
    		throw new OfflineInsertException();

        return writeTransactionWrapped(new Callable<Source>() {
            @Override
            public Source call() throws Exception {
            	return Source.insertSource(getContext().DBUtilities().getSourcesContainer(), 
                								getContext().currentAuthenticatedUser(), 
                								Experiment.this, 
                								sourceLabel);
            }
        });
    }
    
    /**
     * Insert a new EpochGroup in this experiment.
     * 
     * @param source The source associated with the epoch group.
     * @param label The label of the epoch group.
     * @param start The start time of the epoch group.
     * @return An new epoch group in this experiment.
     */
    public EpochGroup insertEpochGroup(Source source, String label, DateTime start) {
        return insertEpochGroup(source, label, start, null);
    }
    
    /**
     * Insert a new EpochGroup in this experiment with a {@code null} source.
     * 
     * @param label The label of the epoch group.
     * @param start The start time of the epoch group.
     * @return An new epoch group in this experiment.
     */
    public EpochGroup insertEpochGroup(String label, DateTime start) {
        return insertEpochGroup(null, label, start, null);
    }
    
    /**
     * Insert a new EpochGroup in this experiment with a {@code null} source.
     * 
     * @param label The label of the epoch group.
     * @param start The start time of the epoch group.
     * @param end The end time of the epoch group, or {@code null} for open-ended epoch groups.
     * @return An new epoch group in this experiment.
     */
    public EpochGroup insertEpochGroup(String label, DateTime start, DateTime end) {
        return insertEpochGroup(null, label, start, end);
    }
    
    /**
     * Insert a new EpochGroup in this experiment.
     * 
     * @param source The source associated with the epoch group.
     * @param label The label of the epoch group.
     * @param start The start time of the epoch group.
     * @param end The end time of the epoch group, or {@code null} for open-ended epoch groups.
     * @return An new epoch group in this experiment.
     */
    public EpochGroup insertEpochGroup(final Source source, final String label, final DateTime start, final DateTime end) {
        return writeTransactionWrapped(new Callable<EpochGroup>() {
            @Override
            public EpochGroup call() throws Exception {
                return EpochGroup.insertEpochGroup(getContext().currentAuthenticatedUser(), Experiment.this, source, label, start, end);
            }
        });
    }

    /**
     * Get the projects associated with this experiment.
     * 
     * @return An array of projects the experiment belongs to or an empty array if it does not belong to any projects.
     */
    public Project[] getProjects() {
        return getProjectSet().toArray(new Project[]{});
    }
    
    protected Set<Project> getProjectSet() {
        return transactionWrapped(new Callable<Set<Project>>() {
            @Override
            public Set<Project> call() throws Exception {
                final Set<Project> result = new HashSet<Project>();
                for(Object o : getProjectsRelationship().toArray()) {
                    Project p = (Project)o;
                    result.add(p);
                }
                return result;
            }
        });
    }

    /**
     * Get an external device in this experiment by name and manufacturer, or create a new one if it doesn't exist.
     * 
     * @param devName Name of the external device.
     * @param devManufacturer Manufacturer of the external device.
     * @return An external device matching the arguments or a new external device if one does not exist.
     */
    public ExternalDevice externalDevice(String devName, String devManufacturer) {
    	// Lookup and insert run in separate transactions; the insert repeats the duplicate check
    	// and throws if a device appeared in between.
    	ExternalDevice result = getExternalDevice(devName, devManufacturer);
    	if (result == null) {
    		result = insertExternalDevice(devName, devManufacturer);
    	}    	
    	return result;
    }
    /**
     * Insert a new external device into this experiment.
     * 
     * @param devName Name of the external device.
     * @param devManufacturer Manufacturer of the external device.
     * @return A new external device belonging to the experiment.
     * @throws SolvelorException If an external device with specified name and manufacturer already
     * exists in this experiment.
     */
    public ExternalDevice insertExternalDevice(final String devName, final String devManufacturer) {
        if(!DataContext.currentContextForThread().isOnline())
            throw new OfflineInsertException();
        
        return writeTransactionWrapped(new Callable<ExternalDevice>() {
            @Override
            public ExternalDevice call() throws Exception {
                // The duplicate check runs inside the same write transaction as the insert, so
                // name and manufacturer together stay unique per experiment.
                if(findExternalDevice(devName, devManufacturer) != null) {

                    throw new SolvelorException("External device "+devName+"(" + devManufacturer + ") already exists.");
                }
                
                return ExternalDevice.insertExternalDevice(getContext().currentAuthenticatedUser(),
                        Experiment.this,
                        devName,
                        devManufacturer);
            }
        });
    }

    /**
     * Get an external device in this experiment by name and manufacturer.
     * 
     * @param devName Name of the external device.
     * @param devManufacturer Manufacturer of the external device.
     * @return An external device matching the arguments or {@code null} if it is not found.
     */
    public ExternalDevice getExternalDevice(final String devName, final String devManufacturer) {
    	return transactionWrapped(new Callable<ExternalDevice>() {
            @Override
            public ExternalDevice call() throws Exception {
                return findExternalDevice(devName, devManufacturer);
            }
        });
    }

    private ExternalDevice findExternalDevice(String devName, String devManufacturer) {
        java.util.Iterator<EntityBase> itr = getExternalDevicesRelationship().iterator();
        while (itr.hasNext()) {
            ExternalDevice next = (ExternalDevice) itr.next();
            if (sameValue(devName, next.getName()) && sameValue(devManufacturer, next.getManufacturer()))
                return next;
        }
        return null;
    }

    /**
     * Null-safe equality: two nulls match, and a null never matches a non-null value.
     */
    private static boolean sameValue(String expected, String actual) {
        return expected == null ? actual == null : expected.equals(actual);
    }
    
    /**
     * Get the epoch container for the given protocol in this experiment's database.
     * 
     * @param protocolID
     * @return 
     */
    ooContObj epochContainerForProtocolID(String protocolID) {
    	// Always creates the container when it is missing.
    	return epochContainerForProtocolID(protocolID, true);
    }
    
    /** 
     * Get the epoch container for the given protocol in this experiment's database,
     * creating it if it does not exist.
     * 
     * @param protocolID
     * @return
     */
    protected ooContObj epochContainerForProtocolID(final String protocolID, final boolean create) {
    	return transactionWrapped(new Callable<ooContObj>() {
            @Override
            public ooContObj call() throws Exception {
                    ooContObj result = null;
                    
                    final ooDBObj experimentDB = getContainer().getDB();
                    // The container is named after the protocol ID, giving each protocol its own
                    // epoch container inside the experiment's database. The create flag is not
                    // consulted, so a missing container is always added.
                    if(!experimentDB.hasContainer(protocolID)) {
                        getContext().upgradeToReadWrite();
                    	result = new ooContObj();
                        // The last two arguments are 0, unlike the 100 and 50 used for the
                        // experiment and device containers.
                        experimentDB.addContainer(result, 0, protocolID, 0, 0);
                    } else {
                    	result = experimentDB.lookupContainer(protocolID);
                    }
                
                return result;
            }
        });
    }
    
    
    /**
     * Retrieve the epoch groups belonging to this experiment that are not
     * themselves children of epoch group parents. The epoch groups at the
     * root level are sorted according to their start times.
     * 
     * @return List of epoch groups for this experiment
     */
    public EpochGroup[] getEpochGroups() 
    {
    	// The relationship set has no order, so the groups are copied into a list and sorted by
    	// start time.
    	ArrayList<EpochGroup> l = new ArrayList<EpochGroup>(getEpochGroupSet());
    	Collections.sort(l, TimelineElement.startTimeComparator());
    	return l.toArray(new EpochGroup[]{});
    }
    
    protected Set<EpochGroup> getEpochGroupSet() {
    	   return transactionWrapped(new Callable<Set<EpochGroup>>() {
               @SuppressWarnings("unchecked")
               @Override
               public Set<EpochGroup> call() throws Exception {
                   return (Set<EpochGroup>) setFromToManyRelationship(getEpochGroupsRelationship());
               }
           });
    }

    /**
     * Retrieve all epoch groups belonging to this experiment. The returned Set
     * contains the top-level epoch groups returned by {@link #getEpochGroups()}, and
     * all of the children found by:
     * 
     * <pre>
     * epochGroup.getAllChildren()
     * </pre>
     * 
     * @return Set of all epoch groups for this experiment.
     */
    protected Set<EpochGroup> getAllEpochGroups() {
        // A HashSet collapses any group reached both as a top-level group and as some group's
        // child.
        final HashSet<EpochGroup> result = new HashSet<EpochGroup>();
        for(EpochGroup g : getEpochGroupSet()) {
            result.add(g);
            result.addAll(g.getAllChildren());
        }
        return result;
    }

    /**
     * Retrieve the epoch groups with the specified <code>label</code> belonging to this experiment that are not
     * themselves children of epoch group parents. The epoch groups at the
     * root level are sorted according to their start times.
     * 
     * @return Array of epoch groups with the given label
     */
	public EpochGroup[] getEpochGroups(final String label) {
		ArrayList<EpochGroup> l = new ArrayList<EpochGroup>(getEpochGroupSet(label));
		Collections.sort(l, TimelineElement.startTimeComparator());
		return l.toArray(new EpochGroup[] {});
	}

	public Iterable<EpochGroup> getEpochGroupsWithLabel(final String label) {
	
		return Iterables.filter(getEpochGroupsIterable(), new Predicate<EpochGroup>() {
	
			@Override
			public boolean apply(EpochGroup epochGroup) {
				// Null groups are skipped; a group whose label is null would still throw here,
				// unlike the sameValue matching used for sources.
				if (epochGroup == null) {
					return false;
				}
				return epochGroup.getLabel().equals(label);
			}
		});
	}

	protected Set<EpochGroup> getEpochGroupSet(final String label) {
		return transactionWrapped(new Callable<Set<EpochGroup>>() {
		
			@Override
			public Set<EpochGroup> call() throws Exception {
				
				java.util.Iterator<EntityBase> itr = getEpochGroupsRelationship().iterator();
				Set<EpochGroup> s = new HashSet<EpochGroup>();
				while (itr.hasNext()){
					EpochGroup next = (EpochGroup) itr.next();
					// Calls equals on the stored label, so a group with a null label throws rather
					// than being skipped.
					if (next.getLabel().equals(label))
						s.add(next);
				}
				
				return s;
			}
		});
	}

    /**
     * Get the epochs in this experiment.
     * 
     * @return An iterator that can be used to traverse this experiment's epochs. 
     */
	public java.util.Iterator<Epoch> getEpochs() {
        return getEpochsIterable().iterator();
    }
	
    
    @Override
    public String toString() {
        String s = super.toString();
        
        // Sorting before counting does not fix output order, because the counts are printed by
        // iterating a HashMap.
        List<Source> sources = new ArrayList<Source>(getSourceSet());
        if (!sources.isEmpty()) {
        	Collections.sort(sources);
        	s += "Sources: ";
        	Map<String, Integer> sourceMap = new HashMap<String, Integer>();
        	for (Source src : sources) {
        		Integer number = null;
        		if (sourceMap.containsKey(src.getLabel())) {
        			number = sourceMap.get(src.getLabel()) + 1;
        		} else {
        			number = 1;
        		}
        		sourceMap.put(src.getLabel(), number);
        	}
        	for (String key : sourceMap.keySet()) {
        		String dups = "";
        		// A label seen more than once is printed with its count, e.g. two sources labelled
        		// "mouse" give "mouse (2)".
        		if (sourceMap.get(key) > 1) {
        			dups = " (" + sourceMap.get(key) + ")";
        		}
        		s += key + dups + "\n";
        	}
        }
        return s;
    }
    
	@Override
	public void delete() {
		deleteObject();
	}
	
	@Override
	protected void accept(SolvelorVisitor v, boolean followAllLinks) {
		super.accept(v, followAllLinks);

		// Pushes directly linked objects only; children of epoch groups are reached when the
		// visitor processes each group.
		for (Project p : getProjects()) {
			v.push(p);
		}
		for (Source s : getSources()) {
			v.push(s);
		}
		for (ExternalDevice ed : getExternalDevices()) {
			v.push(ed);
		}
		for (EpochGroup eg : getEpochGroups()) {
			v.push(eg);
		}
	}
	
	@Override
	public String getSerializedLocation() {
		return "/Experiment_" + getUuid();
	}
	
	@Override
	public SerializedObject tohdf5() {
		SerializedObject s = super.tohdf5();
		
		s.addAttribute(getProjects(), "projects");

		Map<String, String> devices = new HashMap<String, String>();
		devices.put("name", "manufacturer");
		s.addAttribute(getExternalDevices(), "devices");
		
		return s;
	}

	ooDBObj getExperimentDB() {
		DataContext dc = getContext();
		// The experiment database is found by the experiment's UUID, the same name used when
		// insertExperiment created it.
		return dc.getFD().lookupDB(getUuid());
	}
	

	/*
	 * Get an Iterable over the epochs of all top-level epoch groups, concatenated.
	*/
	public Iterable<Epoch> getEpochsIterable() {
		// A HashSet holds the per-group iterables, so the order in which groups' epochs are
		// concatenated is not defined.
		Set<Iterable<Epoch>> iterables =  new HashSet<Iterable<Epoch>>();
		for (EpochGroup g: getEpochGroupsIterable()) {
			iterables.add(g.getEpochsIterable()); 
		}
		return Iterables.concat(iterables);
	}
	
	// Iterate over the top-level epoch groups, resolving the experiment from its URI.
    private Iterable<EpochGroup> getEpochGroupsIterable() {
    	// The experiment is resolved again from its URI inside the iterable context, so iteration
    	// does not hold on to this instance's session.
    	return getRelationshipIterable(getURI(), 
    								new Function<RelationshipIterableContext, Iterable<Object>> () {

                                        @Override
                                        public Iterable<Object> apply(RelationshipIterableContext relationshipIterableContext) {
                                            if (relationshipIterableContext == null)
                                                throw new IllegalArgumentException("Context must not be null");

                                            Experiment exp = (Experiment) relationshipIterableContext.getContext().objectWithURI(relationshipIterableContext.getURI());
                                            return exp.getEpochGroupsRelationship();
                                        }
                                    });
    }
}
