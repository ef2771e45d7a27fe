package solvelor;

/**
 * <p>Main interface to an Solvelor data store.</p>
 *
 * <p>An IDataStoreCoordinator client provides methods for opening and
 * closing databases to retrieve a {@link DataContext}.</p>
 *
 * @see DataStoreCoordinator
 *
 */
public interface IDataStoreCoordinator {

    /**
     * Returns the DataContext used to read and write entities in this data store.
     */
    DataContext getContext();

    /**
     * Sets a preference with a string value.
     *
     * @param key The name of the preference
     * @param value The string value of the preference
     */
    void setDatabasePreference(String key, String value);

    /**
     * Returns the string preference for the provided key.
     *
     * @param key The name of the preference
     * @return The string value of the preference
     */
    String getStringDatabasePreference(String key);

    /**
     * Remove a preference.
     *
     * @param key
     */
    void removeDatabasePreference(String key);


    /**
     * Close the database.
     */
    void close();

    /**
     * Licenses the database for a specific user and domain.
     *
     * @param key
     * @param userId
     * @param domain
     * @param consumeLicense
     */
    public void licenseDatabase(String key, String userId, String domain, boolean consumeLicense);

    /**
     * Activates the database license.
     */
    public void activate();
}
