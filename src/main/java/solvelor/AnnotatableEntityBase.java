/*
 * Keeps annotations on persistent entities separately for each user. Each User holds an
 * association map from entity to its set of annotations. The plain queries merge every user's map,
 * and the "My" queries read only the current authenticated user's map. Each query runs inside
 * transactionWrapped and returns a new HashSet, and the iterable, array, tag-filtered, note and
 * timeline variants are built on those sets. Adding and removing go through AssociationSetManager
 * in a write transaction, which updates the user's map and then calls the Annotation back so its
 * "annotated" link stays in step. Deletion signs in as each user in turn to strip that user's
 * annotations, then restores the original user.
 */
package solvelor;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.dorvevik.db.app.ManyToMany;
import com.dorvevik.db.app.Session;
import com.dorvevik.db.app.ToManyRelationship;
import com.dorvevik.db.app.ooObj;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Adds per-user annotation storage and queries to a taggable persistent entity.
 */
class AnnotatableEntityBase extends TaggableEntityBase implements IAnnotatableEntityBase
{
    protected AnnotatableEntityBase() { }

    protected AnnotatableEntityBase(Session s) { super(s); }

    protected AnnotatableEntityBase(ooObj scope, User owner) { super(scope, owner); }

    /**
     * Declares this side of the many-to-many link whose inverse is the "annotated" field of
     * solvelor.Annotation.
     */
    private static ManyToMany annotations_Relationship() {
        // Annotation.annotated_Relationship names this class and the "annotations" field in
        // return, so the two declarations pair up.
        return new ManyToMany("annotations", "solvelor.Annotation", "annotated", (byte) 3, (byte) 2, false, false, (byte) 0);
    }
    /**
     * The query methods below do not read this field; they use the per-user association maps.
     */
    protected ToManyRelationship annotations;

    protected ToManyRelationship getAnnotations_Relationship() {
        // Loads the object's persistent state before the field is read.
        fetch();
        return this.annotations;
    }

    /**
     * Gathers the distinct tag strings over every user's annotations on this entity. Each
     * annotation's KeywordTags are mapped to strings, the per-annotation iterables are
     * concatenated, and the HashSet drops repeats. For example, annotations tagged {a, b} and {b,
     * c} give {a, b, c}.
     */
    @SuppressWarnings("unchecked")
    public Set<String> getAnnotationGroupTagSet()
    {
        return Sets.newHashSet(Iterables.concat(Iterables.transform(getAnnotationsIterable(), new Function<IAnnotation, Iterable<String>>(){
            @Override
            public Iterable<String> apply(IAnnotation iAnnotation) {
                return Iterables.transform(iAnnotation.getTagSet(), new Function<KeywordTag, String>(){
                    @Override
                    public String apply(KeywordTag keywordTag) {
                        return keywordTag.getTag();
                    }
                });
            }
        })));
    }

    @Override
    public String[] getAnnotationGroupTags()
    {
        // The copy follows HashSet iteration, so the array order is unspecified.
        return new ArrayList<String>(getAnnotationGroupTagSet()).toArray(new String[]{});
    }

    /**
     * Same as getAnnotationGroupTagSet, but it reads only the current authenticated user's
     * annotations.
     */
    @SuppressWarnings("unchecked")
    public Set<String> getMyAnnotationGroupTagSet()
    {
        return Sets.newHashSet(Iterables.concat(Iterables.transform(getMyAnnotationsIterable(), new Function<IAnnotation, Iterable<String>>(){
            @Override
            public Iterable<String> apply(IAnnotation iAnnotation) {
                return Iterables.transform(iAnnotation.getTagSet(), new Function<KeywordTag, String>(){
                    @Override
                    public String apply(KeywordTag keywordTag) {
                        return keywordTag.getTag();
                    }
                });
            }
        })));
    }

    @Override
    public String[] getMyAnnotationGroupTags()
    {
        return new ArrayList<String>(getMyAnnotationGroupTagSet()).toArray(new String[]{});
    }


    public IAnnotation[] getAnnotations()
    {
        // The set is filled from Set<Annotation> map values, so each element fits the Annotation[]
        // array.
        return getAnnotationSet().toArray(new Annotation[] {});
    }

    public Iterable<IAnnotation> getAnnotationsIterable()
    {
        // Returns the set built in a read transaction, so later changes to the users' maps are not
        // seen through it.
        return getAnnotationSet();
    }

    public Iterable<IAnnotation> getMyAnnotationsIterable()
    {
        return getMyAnnotationSet();
    }

    /**
     * The tag-filtered set is built as soon as this is called, not on iteration.
     */
    public Iterable<IAnnotation> getAnnotationsIterable(final String tagName)
    {
        return getAnnotationSetWithTag(tagName);
    }

    public Iterable<IAnnotation> getMyAnnotationsIterable(final String tagName)
    {
        return getMyAnnotationSetWithTag(tagName);
    }

    /**
     * The tagged set is built at once, but the filter and cast are lazy views that run only while
     * iterating. Items that are not INoteAnnotation are skipped, so the cast cannot fail.
     */
    public Iterable<INoteAnnotation> getNoteAnnotationsIterable(final String tagName)
    {
        return Iterables.transform(Iterables.filter(getAnnotationsIterable(tagName), new Predicate<IAnnotation>() {
            @Override
            public boolean apply(final IAnnotation annotation) {
                return INoteAnnotation.class.isInstance(annotation);
            }
        }), new Function<IAnnotation, INoteAnnotation>() {
            @Override
            public INoteAnnotation apply(IAnnotation annotation) {
                return (INoteAnnotation)annotation;
            }
        });
    }

    @Override
    public INoteAnnotation[] getNoteAnnotations(String tag)
    {
        // Lists.newArrayList runs the lazy view to completion before the array copy.
        return Lists.newArrayList(getNoteAnnotationsIterable(tag)).toArray(new INoteAnnotation[]{});
    }

    /**
     * Same as getNoteAnnotationsIterable, but over the current user's tagged annotations only.
     */
    public Iterable<INoteAnnotation> getMyNoteAnnotationsIterable(final String tagName)
    {
        return Iterables.transform(Iterables.filter(getMyAnnotationsIterable(tagName), new Predicate<IAnnotation>() {
            @Override
            public boolean apply(final IAnnotation annotation) {
                return INoteAnnotation.class.isInstance(annotation);
            }
        }), new Function<IAnnotation, INoteAnnotation>() {
            @Override
            public INoteAnnotation apply(IAnnotation annotation) {
                return (INoteAnnotation)annotation;
            }
        });
    }

    @Override
    public INoteAnnotation[] getMyNoteAnnotations(String tag)
    {
        return Lists.newArrayList(getMyNoteAnnotationsIterable(tag)).toArray(new INoteAnnotation[]{});
    }

    /**
     * Same filter-and-cast pattern as the note variant, keeping ITimelineAnnotation items.
     */
    public Iterable<ITimelineAnnotation> getTimelineAnnotationsIterable(String tagName)
    {
        return Iterables.transform(Iterables.filter(getAnnotationsIterable(tagName), new Predicate<IAnnotation>(){
            @Override
            public boolean apply(IAnnotation input) {
                return ITimelineAnnotation.class.isInstance(input);
            }
        }), new Function<IAnnotation, ITimelineAnnotation>(){
            @Override
            public ITimelineAnnotation apply(IAnnotation input) {
                return (ITimelineAnnotation)input;
            }
        });
    }

    @Override
    public ITimelineAnnotation[] getTimelineAnnotations(String tag)
    {
        return Lists.newArrayList(getTimelineAnnotationsIterable(tag)).toArray(new ITimelineAnnotation[]{});
    }

    /**
     * Timeline filter over the current user's tagged annotations only.
     */
    @Override
    public Iterable<ITimelineAnnotation> getMyTimelineAnnotationsIterable(String tagName)
    {
        return Iterables.transform(Iterables.filter(getMyAnnotationsIterable(tagName), new Predicate<IAnnotation>(){
            @Override
            public boolean apply(IAnnotation input) {
                return ITimelineAnnotation.class.isInstance(input);
            }
        }), new Function<IAnnotation, ITimelineAnnotation>(){
            @Override
            public ITimelineAnnotation apply(IAnnotation input) {
                return (ITimelineAnnotation)input;
            }
        });
    }

    @Override
    public ITimelineAnnotation[] getMyTimelineAnnotations(String tag)
    {
        return Lists.newArrayList(getMyTimelineAnnotationsIterable(tag)).toArray(new ITimelineAnnotation[]{});
    }

    public IAnnotation[] getMyAnnotations()
    {
        return getMyAnnotationSet().toArray(new Annotation[] {});
    }

    public IAnnotation[] getAnnotations(final String tagName)
    {
        return getAnnotationSetWithTag(tagName).toArray(new Annotation[] {});
    }

    public IAnnotation[] getMyAnnotations(final String tagName)
    {
        return getMyAnnotationSetWithTag(tagName).toArray(new Annotation[] {});
    }

    /**
     * Visits every user in the context and merges whatever annotations that user's map holds for
     * this entity. The work therefore grows with the number of users. An annotation that appears
     * under two users is kept once.
     */
    Set<IAnnotation> getAnnotationSet()
    {
        return transactionWrapped(new Callable<Set<IAnnotation>>()
        {
            @Override
            public Set<IAnnotation> call() throws Exception
            {
                Set<IAnnotation> result = new HashSet<IAnnotation>();
                Iterator<User> userIter = getContext().getUsersIterator();
                while(userIter.hasNext()) {
                    Map<AnnotatableEntityBase, Set<Annotation>> agMap = userIter.next().getAnnotationsAssociationMap();
                    // Users who never annotated this entity have no key, and this check skips
                    // them.
                    if (agMap.containsKey(AnnotatableEntityBase.this)) {
                        result.addAll(agMap.get(AnnotatableEntityBase.this));
                    }
                }
                return result;
            }
        });
    }

    protected Set<IAnnotation> getAnnotationSetWithTag(final String tag)
    {
        return transactionWrapped(new Callable<Set<IAnnotation>>()
        {
            @Override
            public Set<IAnnotation> call() throws Exception
            {
                Set<IAnnotation> result = new HashSet<IAnnotation>();
                Iterator<User> userIter = getContext().getUsersIterator();
                while(userIter.hasNext()) {
                    Map<AnnotatableEntityBase, Set<Annotation>> agMap = userIter.next().getAnnotationsAssociationMap();
                    if (agMap.containsKey(AnnotatableEntityBase.this)) {
                        Set<Annotation> annotations = agMap.get(AnnotatableEntityBase.this);
                        for (Annotation a : annotations) {
                            if (a.getTagStringSet(a.getTagSet()).contains(tag)) {
                                result.add(a);
                            }
                        }
                    }
                }
                return result;
            }
        });
    }

    /**
     * Reads only the current authenticated user's map. A null lookup means that user has no
     * annotations here, which gives an empty set.
     */
    Set<IAnnotation> getMyAnnotationSet()
    {
        return transactionWrapped(new Callable<Set<IAnnotation>>()
        {
            @Override
            public Set<IAnnotation> call() throws Exception
            {
                Set<IAnnotation> result = new HashSet<IAnnotation>();
                Set s = getContext().currentAuthenticatedUser().getAnnotationsAssociationMap().get(AnnotatableEntityBase.this);
                if (s != null) {
                    result.addAll(getContext().currentAuthenticatedUser().getAnnotationsAssociationMap().get(AnnotatableEntityBase.this));
                }
                return result;
            }
        });
    }

    Set<IAnnotation> getMyAnnotationSetWithTag(final String tag)
    {
        return transactionWrapped(new Callable<Set<IAnnotation>>()
        {
            @Override
            public Set<IAnnotation> call() throws Exception
            {
                Set<IAnnotation> result = new HashSet<IAnnotation>();
                // A missing entry gives null and leads to an empty result.
                Set<Annotation> annotations = getContext().currentAuthenticatedUser().getAnnotationsAssociationMap().get(
                        AnnotatableEntityBase.this);
                if (annotations != null) {
                    for (Annotation a : annotations) {
                        if (a.getTagStringSet(a.getTagSet()).contains(tag)) {
                            result.add(a);
                        }
                    }
                }
                return result;
            }
        });
    }


    @Override
    public INoteAnnotation addNote(String text)
    {
        // A null tag makes the Annotation constructor skip addTag, so the note has no tags.
        return addNote(text, null);
    }

    @Override
    public INoteAnnotation addNote(final String text, final String tag)
    {
        // The note is created in its own write transaction. It is placed in the current user's
        // annotations container and owned by that user, then attached by a second write
        // transaction in addNote(Note).
        Note note = writeTransactionWrapped(new Callable<Note>(){
            @Override
            public Note call() throws Exception
            {
                return new Note(getContext().currentAuthenticatedUser().getAnnotationsContainer(), getContext().currentAuthenticatedUser(), text, tag);
            }
        });
        return addNote(note);
    }

    @Override
    public INoteAnnotation addNote(final Note note)
    {
        // addBaseAnnotation returns the annotation passed in, so this yields the same note.
        return (INoteAnnotation)addBaseAnnotation(note);
    }
    /**
     * Records a on this entity in the current user's map and links it back.
     * AssociationSetManager.add creates the value set if this entity has none, adds a, then runs
     * the add action, which calls a.addAnnotated(this). The manager constructor throws unless the
     * map is an ooHashMapX. addAnnotated ignores an entity already linked, so adding twice does
     * not duplicate the back link.
     */
    IAnnotation addBaseAnnotation(final Annotation a)
    {
        return writeTransactionWrapped(new Callable<Annotation>()
        {
            @Override
            public Annotation call() throws Exception {
                // The annotation is filed under the current user, so it appears in that user's
                // "My" queries.
                final Map<AnnotatableEntityBase, Set<Annotation>> agMap = getContext().currentAuthenticatedUser().getAnnotationsAssociationMap();
                new AssociationSetManager<AnnotatableEntityBase, Annotation>(AnnotatableEntityBase.this, agMap,
                    new Action<AnnotatableEntityBase> () {
                        @Override
                        public void operate(AnnotatableEntityBase in) {
                            a.addAnnotated(in);
                        }
                    },
                    new Action<AnnotatableEntityBase> () {
                        @Override
                        public void operate(AnnotatableEntityBase in) {
                            a.removeAnnotated(in);
                        }
                    }
                ).add(a);

                // The caller gets the same instance it passed in.
                return a;
            }
        });
    }


    @Override
    public void removeAnnotations(final String tag)
    {
        // Only the current user's annotations with this tag are removed; other users' annotations
        // are untouched. The set is a separate copy, so removing inside the loop does not change
        // what is being iterated. Each removal opens its own write transaction.
        for (IAnnotation an : getMyAnnotationSetWithTag(tag)) {
            removeAnnotation((Annotation)an);
        }
    }

    @Override
    public void removeAnnotation(final IAnnotation an)
    {
        // Permission is checked before any transaction starts, and a refusal throws
        // SolvelorException.
        if (!userCanWrite(getContext().currentAuthenticatedUser(), an))
            throw new SolvelorException("User can't write to this object");
        writeTransactionWrapped(new Runnable(){
            @Override
            public void run() {
                final Map<AnnotatableEntityBase, Set<Annotation>> agMap = getContext().currentAuthenticatedUser().getAnnotationsAssociationMap();
                // Removes an from the current user's set and then calls an.removeAnnotated(this).
                // If the current user's map has no entry for this entity, the manager returns
                // before touching the annotation's back link.
                new AssociationSetManager<AnnotatableEntityBase, Annotation>(AnnotatableEntityBase.this, agMap,
                    new Action<AnnotatableEntityBase> () {
                        @Override
                        public void operate(AnnotatableEntityBase in) {
                            ((Annotation)an).addAnnotated(in);
                        }
                    },
                    new Action<AnnotatableEntityBase> () {
                        @Override
                        public void operate(AnnotatableEntityBase in) {
                            ((Annotation)an).removeAnnotated(in);
                        }
                    }
                ).remove((Annotation) an);
            }
        });
    }

    @Override
    public String toString()
    {
        return super.toString();
    }

    @Override
    protected void accept(SolvelorVisitor v, boolean tree)
    {
        super.accept(v, tree);

        // After the base visit, each annotation from every user's map is pushed onto the visitor.
        for (final IAnnotation a : getAnnotationSet()) {
            v.push((ooObj) a);
        }
    }

    public SerializedObject tohdf5()
    {
        final SerializedObject s = super.tohdf5();
        // Serializes the annotations from all users, not only the current user's.
        s.addAttribute(getAnnotations(), "annotations");
        return s;
    }

    /**
     * Works only when canWrite() allows it. getMyAnnotationSet and removeAnnotation read the
     * authenticated user, so the loop signs in as each user in turn to clear that user's map. A
     * user who cannot be authenticated is logged and skipped, and that user's annotations stay.
     * The finally block restores the original user even if a removal throws. The base delete runs
     * only after that.
     */
    @Override
    protected void deleteObject(final boolean throwException)
    {
        writeTransactionWrapped(new Runnable(){
            @Override
            public void run() {
                if(canWrite()) {
                    User current = getContext().currentAuthenticatedUser();
                    try {
                    Iterator<User> userItr = getContext().getUsersIterator();
                    while(userItr.hasNext())
                    {
                        User tmpUser = userItr.next();
                        try {
                            getContext().setAuthenticatedUser(tmpUser);
                        } catch (UserAuthenticationException e) {
                            Solvelor.getLogger().error("Cannot connect to user database for User '" + tmpUser.getUsername() + "'");
                            continue;
                        }
                        for (IAnnotation ann : getMyAnnotationSet()) {
                            removeAnnotation(ann);
                        }
                    }
                    } finally {
                    try {
                        // If the original user cannot be restored, deletion stops with
                        // SolvelorException.
                        getContext().setAuthenticatedUser(current);
                    } catch (UserAuthenticationException e) {
                        throw new SolvelorException("Error deleting: Could not authenticate '" + current.getUsername() + "'");
                    }
                    }
                    // Deletes the entity itself once every reachable user's annotations are
                    // removed.
                    AnnotatableEntityBase.super.deleteObject(throwException);
                } else if (throwException) {
                    // Without write permission and with throwException false, the call does
                    // nothing.
                    throw new SolvelorException("Write permission was not granted. By default, only the owner of an object can delete it");
                }
            }
        });
    }

}
