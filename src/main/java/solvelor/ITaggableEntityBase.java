package solvelor;

import com.dorvevik.db.iapp.IooObj;

import java.util.Set;

/**
 *
 * Interface defining objects that can be tagged
 *
 * Tags are arbitrary strings that are associated with instances of classes deriving from ITaggableEntityBase.
 *
 * @see #addTag(String)
 *
 */
public interface ITaggableEntityBase extends IooObj, IEntityBase {
    /**
     * Names starting with "My" return only the items owned by the current user.
     */
    public KeywordTag[] getKeywordTags();

    public KeywordTag[] getMyKeywordTags();

    public String[] getTags();

    public String[] getMyTags();

    public Set<KeywordTag> getTagSet();

    /**
     * Tags the object with the provided tag
     *
     * @param tag
     *
     */
    public KeywordTag addTag(String tag);

    /**
     * Removes a tag, given either by its string or by the KeywordTag object.
     */
    void removeTag(String arg);

    void removeTag(KeywordTag arg);

    @Override
    String toString();
}
