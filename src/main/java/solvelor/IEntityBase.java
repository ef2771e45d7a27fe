package solvelor;

import com.dorvevik.db.iapp.IooObj;

import java.net.URI;
import java.util.Map;

/**
 *
 * This is the base interface representing common data for all core entities.
 *
 * Entities are concrete data classes that derive from this interface and represent
 * the basic components of metadata provided by Solvelor.
 *
 * For instance, Source entities represent biological sources and are used to represent what has been measured.
 *
 *
 */
public interface IEntityBase extends IooObj {
    /**
     * Returns a ValidationResult whose entries name the fields that failed; subclasses add their
     * own entries.
     */
    public ValidationResult validate();

    /**
     * @return true if the current user may read this entity
     */
    public boolean canRead();

    /**
     * @return true if the current user may write this entity
     */
    public boolean canWrite();


    /**
     * @see IooObj#declareWrite()
     * @throws UserAccessException
     */
    public void checkWrite() throws UserAccessException;

    /**
     * @see IooObj#declareRead()
     * @throws UserAccessException
     */
    public void checkRead() throws UserAccessException;

    /**
     * Gets all user-defined properties
     *
     * @return The properties
     */
    public Map<String, Object[]> getProperties();

    /**
     * Get user-defined properties - for only the current user
     *
     * @return The properties of the current user
     */
    public Map<String, Object> getMyProperties();

    /**
     * Annotate with a key, value pair
     *
     * @param key The annotation's key
     * @param value The annotation's value
     */
    public void addProperty(String key, Object value);

    /**
     * This overload takes a single char as the key instead of a String.
     */
    public void addProperty(char key, Object value);

    /**
     * Removes the property with the provided key (or a no-op if not set)
     *
     * @param key The property to remove
     */
    public void removeProperty(String key);

    /**
     * Returns the owner
     *
     * @return The owner (a User)
     */
    public User getOwner();

    /**
     * Pairs with complete(): true while the entity is still in its incomplete state.
     */
    public boolean isIncomplete();

    /**
     * @internal
     */
    public void complete();

    /**
     * Get resource names; can be null.
     * @return
     */
    public String[] getResourceNames();

    /**
     * Get resource
     *
     * @param resourceName resource name
     * @return
     */
    public Resource getResource(String resourceName);


    /**
     * Get resources
     *
     */
    public Iterable<Resource> getResourcesIterable(); //May be null


    /**
     * Get uuid
     *
     * @return
     */
    public String getUuid();

    /**
     * The uti argument gives the resource's metadata type identifier.
     */
    public Resource addResource(String resourceName, String uti);

    public Resource addResource(String resourceName);

    public Resource addResource(String resourceName, String metadataUTI, byte[] resourceData);

    public void addResource(Resource resourceSpecification);

    public void removeResource(Resource resourceSpecification);

    @Override
    public String toString();

    public void help();

    public URI getURI();

    public String getURIString();

    public Object[] getProperty(String key);

    public Object getMyProperty(String key);

    @Override
    public void delete();

    public Map<String, Object> getOwnerProperties();

    public Object getOwnerProperty(String key);

    public Map<String, Object> getUserProperties(User user);

    /**
     * Adds a resource that refers to a URL string instead of carrying its own data bytes.
     */
    Resource addURLResource(String resourceName, String urlString);

    Resource addURLResource(String resourceName, String urlString, String uti);

}
