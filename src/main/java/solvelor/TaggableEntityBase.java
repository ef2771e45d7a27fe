/*
 * Computes and edits the keyword tags attached to a persistent entity, where each user keeps a map
 * from entity to that user's tag set. Reads either merge every user's tags for this entity or look
 * only at the current authenticated user's map, and writes always go through the current user's
 * map. Additions and removals run inside write transactions and hand the current user's map and
 * link and unlink callbacks to an AssociationSetManager. Deletion has to clear the tags of every
 * user before the entity itself goes, so it switches the authenticated user in turn and then puts
 * the original user back.
 */
package solvelor;

import com.dorvevik.db.app.ManyToMany;
import com.dorvevik.db.app.Session;
import com.dorvevik.db.app.ToManyRelationship;
import com.dorvevik.db.app.ooObj;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

class TaggableEntityBase extends EntityBase implements ITaggableEntityBase {
    
    /**
     * Persistent to-many link from this entity to its KeywordTag objects; it is read through
     * getKeywordsRelationship, which calls fetch first.
     */
    protected ToManyRelationship keywords;
    
    protected TaggableEntityBase() { }
    
    protected TaggableEntityBase(Session s) {
        super(s);
    }
    
    public TaggableEntityBase(ooObj scope, User owner) {
        super(scope, owner);
    }
    
    private static ManyToMany keywords_Relationship() {
        return new ManyToMany("keywords", "solvelor.KeywordTag", "tagged", (byte) 3, (byte) 2, false, false , (byte) 0);
    }
    
    private ToManyRelationship getKeywordsRelationship() {
        fetch();
        return keywords;
    }
    
    @Override
    public KeywordTag[] getKeywordTags() { 
        return getTagSet().toArray(new KeywordTag[0]);
    }
    
    @Override
    public KeywordTag[] getMyKeywordTags() {
        return getMyTagSet().toArray(new KeywordTag[0]);
    }
    
    /**
     * Tag strings from all users, with duplicates merged through the string set and sorted
     * alphabetically, so the order does not depend on HashSet order.
     */
    @Override
    public String[] getTags() {
        String[] result = getTagStringSet(getTagSet()).toArray(new String[0]);
        Arrays.sort(result);
        return result;
    }

    /**
     * Same as getTags but limited to the current authenticated user's tags.
     */
    @Override
    public String[] getMyTags() {
        String[] result =  getTagStringSet(getMyTagSet()).toArray(new String[0]);
        Arrays.sort(result);
        return result;
    }

    /**
     * Builds the union over every user: for each user whose association map has an entry for this
     * entity, all of that user's tags for it are added. The result is a new set, so callers may
     * change it without touching the stored maps.
     */
    @Override
    public Set<KeywordTag> getTagSet() {
        return transactionWrapped(new Callable<Set<KeywordTag>>() {
            @Override
            public Set<KeywordTag> call() throws Exception {
                Set<KeywordTag> result = new HashSet<>();
                Iterator<User> userIter = getContext().getUsersIterator();
                while (userIter.hasNext()) {
                    Map<TaggableEntityBase, Set<KeywordTag>> kwMap = userIter.next().getKeywordsAssociationMap();
                    if (kwMap.containsKey(TaggableEntityBase.this))
                        result.addAll(kwMap.get(TaggableEntityBase.this));
                }
                return result;
            }
        });
    }
    
    /**
     * Maps tags to their strings; two tag objects with the same string collapse into one entry.
     */
    protected Set<String> getTagStringSet(Set<KeywordTag> tagSet) {
        Set<String> result = new HashSet<>();
        for (KeywordTag kw : tagSet) {
            result.add(kw.getTag());
        }
        return result;
    }
    
    /**
     * Returns a fresh copy of the current user's tag set for this entity, or an empty set when
     * that user has no entry for it.
     */
    protected Set<KeywordTag> getMyTagSet() {
        return transactionWrapped(new Callable<Set<KeywordTag>>() {
            @Override
            public Set<KeywordTag> call() throws Exception {
                Map<TaggableEntityBase, Set<KeywordTag>> kwMap = getContext().currentAuthenticatedUser().getKeywordsAssociationMap();
                Set<KeywordTag> result = new HashSet<>();
                if (!kwMap.containsKey(TaggableEntityBase.this))
                    return new HashSet<KeywordTag>();

                result.addAll(kwMap.get(TaggableEntityBase.this));
                return result;
            }
        });
    }
    
    /**
     * Gets a KeywordTag for the string and the current user, then has an AssociationSetManager add
     * it to this entity's entry in that user's map. The two callbacks link and unlink the tag to
     * this entity, which keeps the tag's own tagged side in step with the map. Returns the tag it
     * looked up.
     */
    @Override
    public KeywordTag addTag(final String tag) {
        return writeTransactionWrapped(new Callable<KeywordTag>() {
            @SuppressWarnings("unchecked")
            @Override
            public KeywordTag call() throws Exception {
                final KeywordTag kw = KeywordTag.keywordTagWithTag(tag, getContext().currentAuthenticatedUser());
                Map<TaggableEntityBase,Set<KeywordTag>> kwMap =  getContext().currentAuthenticatedUser().getKeywordsAssociationMap();
                new AssociationSetManager<TaggableEntityBase, KeywordTag>(TaggableEntityBase.this, kwMap, new Action<TaggableEntityBase>() {
                    @Override
                    public void operate(TaggableEntityBase in) {
                        kw.addTagged(in);
                    }}, new Action<TaggableEntityBase>() {
                    @Override
                    public void operate(TaggableEntityBase in) {
                        kw.removeTagged(in);
                    }}).add(kw);
                return kw;
            }
        });
    }

    /**
     * Removes every tag of the current user whose string matches. The loop is safe against changes
     * to the set because getMyTagSet returns a copy, not the stored set.
     */
    @Override
    public void removeTag(String tag) {
        for (KeywordTag t : getMyTagSet())
            if (t.getTag().equals(tag))
                removeTag(t);
    }
    
    /**
     * Does nothing when the current user has not attached this tag, so removing a tag that belongs
     * only to another user has no effect.
     */
    @Override
    public void removeTag(final KeywordTag tag) {
        if (!getMyTagSet().contains(tag))
            return;
        writeTransactionWrapped(new Runnable() {
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
            Map<TaggableEntityBase,Set<KeywordTag>> kwMap =  getContext().currentAuthenticatedUser().getKeywordsAssociationMap();
            new AssociationSetManager<TaggableEntityBase, KeywordTag>(TaggableEntityBase.this, kwMap, new Action<TaggableEntityBase>() {
                @Override
                public void operate(TaggableEntityBase in) {
                    tag.addTagged(in);
                }}, new Action<TaggableEntityBase>() {
                @Override
                public void operate(TaggableEntityBase in) {
                    tag.removeTagged(in);
                }}).remove(tag);
            }
        });
    }

    /**
     * Adds a sorted, de-duplicated keyword line, so tags "b" and "a" give "Keywords: [ a, b ]\n".
     * The substring drops the trailing ", " from the last entry. With no tags the text from super
     * is returned unchanged, which also keeps the substring from cutting into it.
     */
    @Override
    public String toString() {
        String s = super.toString();
        Set<KeywordTag> keywordSet = getTagSet();
        if (keywordSet.isEmpty()) {
            return s;
        }
        Set<String> uniqueKeywords = new HashSet<>();
        for (KeywordTag kw: keywordSet) {
            uniqueKeywords.add(kw.getTag());
        }
        List<String> sorted = new ArrayList<>(uniqueKeywords);
        Collections.sort(sorted);
        
        s += "Keywords: [ ";
        for(String keyword: sorted) {
            s += keyword + ", ";
        }
        return s.substring(0, s.length() - 2) + " ]\n";
    }
    
    /**
     * After the base traversal, every tag from any user is pushed onto the visitor, whatever the
     * value of followAllLinks.
     */
    @Override
    protected void accept(SolvelorVisitor v, boolean followAllLinks) {
        super.accept(v, followAllLinks);
        
        for (KeywordTag tag: getTagSet()) {
            v.push(tag);
        }
    }
    
    /**
     * Stores the sorted tag strings of all users as the "tags" attribute.
     */
    @Override
    public SerializedObject tohdf5() {
        SerializedObject s = super.tohdf5();
        s.addAttribute(getTags(), "tags");
        return s;
    }
    
    /**
     * Only a caller with write permission may delete. Without it the call either fails quietly or
     * throws, depending on throwException.
     */
    @Override
    protected void deleteObject(final boolean throwException) {
    	transactionWrapped(new Runnable() {
			@Override
			public void run() {
            	if (canWrite()) {
            		// Saved so that the finally block can restore it. removeTag acts only on the
            		// current authenticated user's map, so each user has to be made current in
            		// turn.
            		User current = getContext().currentAuthenticatedUser();
            		try {
                	Iterator<User> userItr = getContext().getUsersIterator();
                	while (userItr.hasNext()) {
                		User tmpUser = userItr.next();
                		try {
							getContext().setAuthenticatedUser(tmpUser);
						} catch (UserAuthenticationException e) {
							// A user who cannot be authenticated is logged and skipped, and that
							// user's tags stay on the entity.
							Solvelor.getLogger().error("Cannot connect to user database for User '"+ tmpUser.getUsername() + "'");
							continue;
						}
                		// getMyTagSet returns a copy, so removing tags inside this loop does not
                		// disturb the iteration.
                		for (KeywordTag tag: getMyTagSet())
                			TaggableEntityBase.this.removeTag(tag);
                	}
            		} finally {
                	try {
                		// Preserve active user.
						getContext().setAuthenticatedUser(current);
					} catch (UserAuthenticationException e) {
						// A failure to restore the original user aborts the deletion before the
						// base delete runs.
						throw new SolvelorException("Error deleting: Could not authenticate '" + current.getUsername()+ "'");
					}
            		}
            		// The entity is deleted only after the tags of every reachable user are gone.
            		TaggableEntityBase.super.deleteObject(throwException);
            	} else if (throwException) {
                    throw new SolvelorException("Write permission was not granted. By default, only the owner of an object can delete it");
                }
			}
		});
    }

    
}
