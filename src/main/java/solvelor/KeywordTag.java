package solvelor;

import com.dorvevik.db.app.Iterator;
import com.dorvevik.db.app.ManyToMany;
import com.dorvevik.db.app.ToManyRelationship;
import com.dorvevik.db.app.ooObj;

import java.util.Set;
import java.util.concurrent.Callable;

/**
 * A tag which can be used to categorize and search for other entities in the datastore.
 * <br><br>
 * Tags are defined by a string, and each {@link User} has a separate set of tags.
 * 
 */
public class KeywordTag extends EntityBase {
	
	private ToManyRelationship tagged;
	
	private String tag;
	
	private KeywordTag(ooObj scope, User owner, String tag) {
		super(scope, owner);
		setTag(tag);
	}
	
	/**
	 * Create a KeywordTag with value <code>tag</code> for specified user, or return existing if one exists (only one Tag with a specified tag string per user).
	 *
	 * @param tag tag value
	 * @param owner user to be "owner" of the tag
	 * @return a KeywordTag with value <code>tag</code>
	 */
	public static KeywordTag keywordTagWithTag(String tag, User owner) {
		
		DataContext ctx = owner.getContext();
		
		ctx.beginTransaction();
		
		try {
			// The tag is escaped before it is placed inside the single-quoted query literal.
			String pql = "tag == '" + pqlStringLiteral(tag) + "'";
			Iterator itr = owner.getTagsContainer().scan("solvelor.KeywordTag", pql);
			
			if(itr.hasNext()) {
				KeywordTag kw = (KeywordTag) itr.next();
				ctx.commitTransaction();
				return kw;
			}
			
			// The transaction becomes read-write only when a new tag must be created.
			ctx.upgradeToReadWrite();
			
			KeywordTag newTag = new KeywordTag(owner.getTagsContainer(), owner, tag);
			
			ctx.commitTransaction();
			
			return newTag;
		} catch (Exception e) {
			// The transaction is ended with the error message before the error is rethrown as an
			// SolvelorException.
			ctx.commitTransaction( e.getMessage());
			throw(new SolvelorException(e.getMessage()));
		}
		
		
	}
	
	/**
	 * Escapes a value for use inside a single-quoted PQL string literal.
	 * @param value raw string value
	 * @return escaped string value
	 */
	private static String pqlStringLiteral(String value) {
		// Backslashes are escaped first and then quotes; doing it the other way round would double
		// the backslashes added for the quotes. A null tag becomes the text "null".
		return DataContext.escapeBackslashCharacter(String.valueOf(value)).replace("'", "\\'");
	}
	
	/**
	 * Create a KeywordTag with value <code>tag</code> for current authenticated user, or return existing if one exists (only one Tag with a specified tag string per user). 
	 *
	 * @param tag tag value
	 * @return a KeywordTag with value <code>tag</code>
	 */
	public static KeywordTag keywordTagWithTag(String tag) {
		return keywordTagWithTag(tag, DataContext.currentContextForThread().currentAuthenticatedUser());
	}
	
	private static ManyToMany tagged_Relationship (){ return new ManyToMany("tagged", "solvelor.TaggableEntityBase", "keywords", (byte) 3, (byte) 2, false, false, (byte) 0); }
	
	private ToManyRelationship getTaggedRelationship() {
		fetch();
		return tagged;
	}
	
	/**
	 * Entities that are associated with this tag.
	 * @return an Array of objects that are associated with this tag.
	 */
	public TaggableEntityBase[] getTagged() {
		return getTaggedSet().toArray(new TaggableEntityBase[0]);
	}
	
	protected Set<? extends TaggableEntityBase> getTaggedSet() { 
		return transactionWrapped( new Callable<Set<TaggableEntityBase>>() {
			
			@Override
			public Set<TaggableEntityBase> call() throws Exception {
				return (Set<TaggableEntityBase>) setFromToManyRelationship( getTaggedRelationship() ); 
			}
			
		});
	}
	
	/**
	 * Get the collection of TaggableEntityBase s of this Keyword
	 * @param theClass of the external API Class wrapping these DW objects
	 * @return the set of tagged entities
	 */
	Set<? extends ITaggableEntityBase> getTaggedSet( final Class theClass) { 
		return transactionWrapped( new Callable<Set<TaggableEntityBase>>() {
			
			@Override
			public Set<TaggableEntityBase> call() throws Exception {
				return (Set<TaggableEntityBase>) setFromToManyRelationship( getTaggedRelationship(), theClass ); 
			}
			
		});
	}
	
	/**
	 * The String value of this tag
	 * @return tag value
	 */
	public String getTag() { 
		return transactionWrapped( new Callable<String>() {
			
			@Override
			public String call() throws Exception {
				fetch(); 
				return tag; 
			}
			
		}); 
	}
	
	private void setTag( String value ) {
		markModified(); tag = value;
	}
	
	@Override
	public ValidationResult validate() {
		ValidationResult m = super.validate();
		// A null or empty tag is recorded as a validation error.
		if( getTag() == null || getTag().isEmpty() )
			m.put("Tag", getTag());
		return m;
	}
		
	@Override
	public String toString() {
		return getTag();
	}
	
	@Override
	protected void accept(SolvelorVisitor v, boolean followAllLinks) {
		super.accept(v, followAllLinks);
		
		// Also visit the tagged entities when following all links
		if(followAllLinks) {
			for(TaggableEntityBase t : getTagged()) {
				v.push(t);
			}
		}		
	}
	
	void addTagged(final TaggableEntityBase t){
		writeTransactionWrapped( new Runnable() {

			@Override
	    public void run() {
	      // Checking contains first keeps each entity in the tagged set only once.
	      if(! getTaggedRelationship().contains(t)){
	        getTaggedRelationship().add(t);
	      }
			}

		});
	}
	
	void removeTagged(final TaggableEntityBase t) {
		writeTransactionWrapped( new Runnable() {
			
			@Override
			public void run() {
				if(getTaggedRelationship().contains(t)) {
					getTaggedRelationship().remove(t);
				}
			}
			
		});
	}
	
}
