/*
 * Gives every persistent entity its common state: a random UUID set at creation, a to-one owner
 * link, a to-one map of per-user property maps, and a to-many list of resources. Public accessors
 * each run inside transactionWrappedReturn, which begins a transaction on the session's
 * DataContext, optionally upgrades it to read-write, commits on success and aborts on exceptions.
 * Changes go through markModified, which registers the entity as dirty in the context and, except
 * during construction and setIncomplete, requires an authenticated user. Reading needs only an
 * authenticated user; writing compares user UUIDs with the owner's. Relationship fields are read
 * only through private getters that call fetch() first.
 */
package solvelor;

import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.google.common.collect.ObjectArrays;
import com.dorvevik.db.app.OneToMany;
import com.dorvevik.db.app.OneToOne;
import com.dorvevik.db.app.Session;
import com.dorvevik.db.app.ToManyRelationship;
import com.dorvevik.db.app.ToOneRelationship;
import com.dorvevik.db.app.ooObj;
import com.dorvevik.db.util.ooMap;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;

import solvelor.utils.StreamUtilities;

/**
 * Persistent base of every entity: a UUID, an owning User, per-user properties and attached
 * resources. A change marks the entity dirty in its DataContext, which validates it at the
 * outermost commit.
 */
public abstract class EntityBase extends ooObj implements IEntityBase {

    /**
     * Random UUID string assigned once in initialize; validate reports it when null or empty.
     */
    private String uuid;
    private ToOneRelationship owner;
    /** Map of user UUID to that user's property map. */
    private ToOneRelationship properties;
    private ToManyRelationship resources;
    /**
     * Defaults to false in a new object; changed only through setIncomplete and read after fetch
     * in isIncomplete.
     */
    private boolean incomplete;

    /**
     * Describes the owner field as a one-to-one link to solvelor.User.
     */
    private static OneToOne owner_Relationship() {
        return new OneToOne("owner", "solvelor.User", null, (byte) 3, (byte) 3, false, false, (byte) 0);
    }

    private static OneToOne properties_Relationship() {
        return new OneToOne("properties", "com.dorvevik.db.util.ooMap", null, (byte) 3, (byte) 3, false, false, (byte) 0);
    }

    /**
     * Unlike the two one-to-one descriptors, this one passes 2 rather than 3 as its fifth
     * argument.
     */
    private static OneToMany resources_Relationship() {
        return new OneToMany("resources", "solvelor.Resource", null, (byte) 3, (byte) 2, false, false, (byte) 0);
    }

    /**
     * Neither clusters the object nor assigns a UUID or owner; the other two constructors do both.
     */
    protected EntityBase() {
    }

    /**
     * Creates the entity in the default database of the session's federation, owned by the
     * session's authenticated user.
     */
    protected EntityBase(Session s) {
        // The object is clustered before initialize marks it modified and forms its owner link.
        s.getFD().getDefaultDB().cluster(this);
        // With no authenticated user the entity gets no owner, since initialize only sets a
        // non-null one.
        initialize(DataContext.getContextForSession(s).currentAuthenticatedUser());
    }

    /**
     * Creates the entity clustered with scope (inside it when scope is a container).
     */
    protected EntityBase(ooObj scope, User owner) {
        scope.cluster(this);
        initialize(owner);
    }

    private void initialize(User theOwner) {
        // markModified(false) skips the authentication check, so construction works without a
        // logged-in user, yet still marks this entity dirty in its context.
        markModified(false);
        // randomUUID gives the standard 36-character hyphenated hexadecimal form.
        uuid = UUID.randomUUID().toString();
        if (theOwner != null)
            setOwner(theOwner);
    }

    private ToOneRelationship getOwnerRelationship() {
        // Each of these three getters calls fetch on every call before handing out the
        // relationship field.
        fetch();
        return owner;
    }

    private ToOneRelationship getPropertiesRelationship() {
        fetch();
        return properties;
    }

    private ToManyRelationship getResourcesRelationship() {
        fetch();
        return resources;
    }

    DataContext getContext() {
        // Looked up by this object's session on every call; the entity caches no context.
        return DataContext.getContextForSession(getSession());
    }

    // Transactions

    protected <T> T transactionWrapped(Callable<T> block) {
        // All wrappers funnel into transactionWrappedReturn; the Runnable forms wrap the block in
        // a Callable that returns null.
        return transactionWrappedReturn(getSession(), block, false);
    }

    protected void transactionWrapped(Runnable block) {
        transactionWrapped(getSession(), block, false);
    }

    protected <T> T writeTransactionWrapped(Callable<T> block) {
        return transactionWrappedReturn(getSession(), block, true);
    }

    protected void writeTransactionWrapped(Runnable block) {
        transactionWrapped(getSession(), block, true);
    }

    /**
     * Static form for callers holding only a session; it never asks for a read-write upgrade
     * itself.
     */
    static void transactionWrapped(Session s, Runnable block) {
        transactionWrapped(s, block, false);
    }

    private static void transactionWrapped(Session s, final Runnable block, boolean update) {
        transactionWrappedReturn(s, new Callable<Object>() {
            @Override
            public Object call() {
                block.run();
                return null;
            }
        }, update);
    }

    /**
     * Runs block in a transaction of the session's context (nested in an open one), upgraded to
     * read-write when update is set. Any failure aborts; checked exceptions come out as
     * SolvelorException.
     */
    static <T> T transactionWrappedReturn(Session s, Callable<T> block, boolean update) {
        DataContext ctx = DataContext.getContextForSession(s);
        ctx.beginTransaction();
        // The upgrade is requested after begin, inside the transaction it applies to.
        if (update)
            ctx.upgradeToReadWrite();
        try {
            // commitTransaction sits inside the try, so a commit that throws is aborted by the
            // catch blocks as well.
            T result = block.call();
            ctx.commitTransaction();
            return result;
        } catch (RuntimeException e) {
            ctx.abortTransaction();
            throw e;
        } catch (Exception e) {
            ctx.abortTransaction();
            throw new SolvelorException(e.getMessage(), e);
        }
    }

    // Modification and access

    @Override
    public void markModified() {
        // The public form always enforces authentication.
        markModified(true);
    }

    /**
     * Marks this entity changed and dirty in its context. With checkAuthentication set, an
     * authenticated user is required; write permission is checked where an operation needs it.
     */
    void markModified(boolean checkAuthentication) {
        DataContext ctx = getContext();
        // The check runs before super.markModified, so an unauthenticated call changes nothing.
        if (checkAuthentication && ctx.currentAuthenticatedUser() == null)
            throw new UserAccessException("An authenticated user is required to modify " + getClass().getSimpleName());
        super.markModified();
        ctx.markDirty(this);
    }

    @Override
    public boolean canRead() {
        // The owner is not consulted; any authenticated user may read.
        return getContext().currentAuthenticatedUser() != null;
    }

    /**
     * Only the owner may write; an entity without owner may be written by any authenticated user.
     */
    @Override
    public boolean canWrite() {
        // Opens its own transactions through getOwner and getUuid.
        User current = getContext().currentAuthenticatedUser();
        User theOwner = getOwner();
        // Users are matched by UUID, not identity, so two User objects for one stored user match.
        // Example: no owner and a logged-in user gives true; no logged-in user gives false even
        // without owner.
        return current != null && (theOwner == null || theOwner.getUuid().equals(current.getUuid()));
    }

    @Override
    public void checkWrite() throws UserAccessException {
        // The message includes the class simple name and the UUID, read in a transaction of its
        // own.
        if (!canWrite())
            throw new UserAccessException("Write permission was not granted for " + getClass().getSimpleName() + " " + getUuid());
    }

    @Override
    public void checkRead() throws UserAccessException {
        if (!canRead())
            throw new UserAccessException("Read permission was not granted for " + getClass().getSimpleName() + " " + getUuid());
    }

    /**
     * An annotation may be changed only by its owner.
     */
    boolean userCanWrite(User user, IAnnotation annotation) {
        User annotationOwner = annotation.getOwner();
        // Same rule as canWrite, but for the given user and the annotation's owner: an annotation
        // without owner may be changed by any non-null user.
        return user != null && (annotationOwner == null || annotationOwner.getUuid().equals(user.getUuid()));
    }

    @Override
    public String getUuid() {
        // Each accessor opens its own transaction, so it works whether or not one is already open;
        // fetch precedes the field read.
        return transactionWrapped(new Callable<String>() {
            @Override
            public String call() throws Exception {
                fetch();
                return uuid;
            }
        });
    }

    @Override
    public User getOwner() {
        return transactionWrapped(new Callable<User>() {
            @Override
            public User call() throws Exception {
                // exists() is checked first so an unset owner yields null instead of calling get
                // on an empty link.
                return getOwnerRelationship().exists() ? (User) getOwnerRelationship().get() : null;
            }
        });
    }

    void setOwner(User theOwner) {
        // Forms the link without a transaction or permission check of its own.
        getOwnerRelationship().form(theOwner);
    }

    @Override
    public boolean isIncomplete() {
        return transactionWrapped(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                fetch();
                return incomplete;
            }
        });
    }

    @Override
    public void complete() {
        // No authentication is needed, since setIncomplete uses markModified(false).
        setIncomplete(false);
    }

    void setIncomplete(final boolean value) {
        transactionWrapped(new Runnable() {
            @Override
            public void run() {
                // Marked dirty before the field changes, with the authentication check skipped.
                markModified(false);
                incomplete = value;
            }
        });
    }

    @Override
    public ValidationResult validate() {
        return transactionWrapped(new Callable<ValidationResult>() {
            @Override
            public ValidationResult call() throws Exception {
                fetch();
                ValidationResult m = new ValidationResult(EntityBase.this.getClass().getSimpleName() + " " + uuid);
                // put is called for a null or empty uuid under key UUID, and for an absent owner
                // under key Owner with a null value.
                if (uuid == null || uuid.isEmpty())
                    m.put("UUID", uuid);
                if (!getOwnerRelationship().exists())
                    m.put("Owner", null);
                return m;
            }
        });
    }

    // Identity

    /**
     * The object id in the form #db-oc-page-slot.
     */
    String getOidString() {
        return transactionWrapped(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return getOid().getString();
            }
        });
    }

    /**
     * solvelor:/uuid/#db-oc-page-slot, as read back by DataContext.objectWithURI.
     */
    @Override
    public URI getURI() {
        try {
            // Host is null, path is /uuid/ and the fragment is the oid string minus its leading
            // '#'. Example: uuid abc and oid #2-3-4-5 give solvelor:/abc/#2-3-4-5.
            return new URI("solvelor", null, "/" + getUuid() + "/", getOidString().substring(1));
        } catch (URISyntaxException e) {
            throw new SolvelorException("Unable to build the URI of " + getUuid(), e);
        }
    }

    @Override
    public String getURIString() {
        return getURI().toString();
    }

    @Override
    public void help() {
        ApiHelpLoader.BrowseClassJavaDoc(getClass());
    }

    @Override
    public String toString() {
        // getOwner and getUuid each open a separate transaction; the Owner line is left out when
        // there is no owner.
        User theOwner = getOwner();
        return getClass().getSimpleName() + " " + getUuid() + "\n"
                + (theOwner == null ? "" : "Owner: " + theOwner.getUsername() + "\n");
    }

    // Deletion

    @Override
    public void delete() {
        deleteObject();
    }

    protected void deleteObject() {
        deleteObject(true);
    }

    protected void deleteObject(final boolean throwException) {
        writeTransactionWrapped(new Runnable() {
            @Override
            public void run() {
                // canWrite is checked inside the write transaction; with throwException false a
                // refused delete returns silently.
                if (canWrite())
                    EntityBase.super.delete();
                else if (throwException)
                    throw new SolvelorException("Write permission was not granted. By default, only the owner of an object can delete it");
            }
        });
    }

    // Properties: each user keeps a property map of its own on the entity

    private ooMap userPropertiesMap(User user) {
        // Null for a null user, an entity that never had properties, or a user without a map of
        // their own.
        if (user == null || !getPropertiesRelationship().exists())
            return null;
        ooMap users = (ooMap) getPropertiesRelationship().get();
        // isMember is checked first so a missing user gives null.
        return users.isMember(user.getUuid()) ? (ooMap) users.lookup(user.getUuid()) : null;
    }

    @Override
    public Map<String, Object> getUserProperties(final User user) {
        return transactionWrapped(new Callable<Map<String, Object>>() {
            @Override
            public Map<String, Object> call() throws Exception {
                ooMap m = userPropertiesMap(user);
                // An empty map when the user has none; otherwise an unmodifiable snapshot taken
                // inside the transaction.
                return m == null ? Collections.<String, Object>emptyMap() : mapFromooMap(m);
            }
        });
    }

    @Override
    public Map<String, Object> getMyProperties() {
        // With no authenticated user this passes null and so gives an empty map.
        return getUserProperties(getContext().currentAuthenticatedUser());
    }

    @Override
    public Map<String, Object> getOwnerProperties() {
        // An entity without owner likewise gives an empty map.
        return getUserProperties(getOwner());
    }

    @Override
    public Object getMyProperty(String key) {
        return getMyProperties().get(key);
    }

    @Override
    public Object getOwnerProperty(String key) {
        return getOwnerProperties().get(key);
    }

    /**
     * Every user's values, by key.
     */
    @Override
    public Map<String, Object[]> getProperties() {
        return transactionWrapped(new Callable<Map<String, Object[]>>() {
            @Override
            public Map<String, Object[]> call() throws Exception {
                Map<String, Object[]> result = new HashMap<String, Object[]>();
                if (!getPropertiesRelationship().exists())
                    return result;
                ooMap users = (ooMap) getPropertiesRelationship().get();
                Iterator userItr = users.keys();
                while (userItr.hasNext()) {
                    Map<String, Object> m = mapFromooMap((ooMap) users.lookup((String) userItr.next()));
                    for (Map.Entry<String, Object> e : m.entrySet()) {
                        Object[] values = result.get(e.getKey());
                        // concat returns a new array one longer, so values of one key from several
                        // users accumulate in the order of the user keys. Example: A with {x:1}
                        // and B with {x:2} give x mapped to [1,2] or [2,1].
                        result.put(e.getKey(), ObjectArrays.concat(values == null ? new Object[0] : values, e.getValue()));
                    }
                }
                return result;
            }
        });
    }

    @Override
    public Object[] getProperty(String key) {
        Object[] values = getProperties().get(key);
        // Never null: an unknown key gives an empty array.
        return values == null ? new Object[0] : values;
    }

    @Override
    public void addProperty(final String key, final Object value) {
        writeTransactionWrapped(new Runnable() {
            @Override
            public void run() {
                // markModified() requires authentication, so currentAuthenticatedUser on the next
                // line is non-null.
                markModified();
                String userUuid = getContext().currentAuthenticatedUser().getUuid();
                // The outer map is created on first use; a user's inner map is then created,
                // clustered with this entity and keyed by user UUID if missing.
                ooMap users = formedMap(getPropertiesRelationship());
                if (!users.isMember(userUuid)) {
                    ooMap m = new ooMap();
                    cluster(m);
                    users.add(m, userUuid);
                }
                putValue((ooMap) users.lookup(userUuid), key, value);
            }
        });
    }

    @Override
    public void addProperty(char key, Object value) {
        // A char key is stored as its one-character string, so 'a' and "a" share one entry.
        addProperty(String.valueOf(key), value);
    }

    @Override
    public void removeProperty(final String key) {
        writeTransactionWrapped(new Runnable() {
            @Override
            public void run() {
                // Only the current user's map is touched; a missing map or key leaves everything
                // as it is.
                ooMap m = userPropertiesMap(getContext().currentAuthenticatedUser());
                if (m != null && m.isMember(key))
                    m.remove(key);
            }
        });
    }

    // Maps of values held through a to-one relationship

    /**
     * The map held by the relationship, created and clustered with this entity on first use.
     */
    private ooMap formedMap(ToOneRelationship map) {
        if (!map.exists()) {
            // The read-write upgrade is requested only when the map has to be created.
            getContext().upgradeToReadWrite();
            ooMap m = new ooMap();
            cluster(m);
            map.form(m);
        }
        return (ooMap) map.get();
    }

    private static void putValue(ooMap map, String key, Object value) {
        MapValueBase v = MapValueBase.mapValueForValue(value, map);
        // A value without a MapValueBase form is rejected before the map is touched.
        if (v == null)
            throw new PropertyConversionException();
        // Replace for an existing key and add otherwise, so each key holds a single value.
        if (map.isMember(key))
            map.replace(v, key);
        else
            map.add(v, key);
    }

    protected void writeProperty(String key, Object value, ToOneRelationship map) {
        // Creates the map if needed, then stores with the same conversion and replace-or-add rules
        // as addProperty.
        putValue(formedMap(map), key, value);
    }

    protected void removePropertyFromMapRelationship(String key, ToOneRelationship map) {
        // A missing map or key is left as it is; the map is not created.
        if (map.exists() && ((ooMap) map.get()).isMember(key))
            ((ooMap) map.get()).remove(key);
    }

    /**
     * A read-only snapshot of the map with its values unwrapped.
     */
    protected Map<String, Object> mapFromooMap(ooMap map) {
        Map<String, Object> result = new Hashtable<String, Object>();
        Iterator mapItr = map.keys();
        while (mapItr.hasNext()) {
            String key = (String) mapItr.next();
            // Each stored value is a MapValueBase; getObjectValue unwraps it.
            result.put(key, ((MapValueBase) map.lookup(key)).getObjectValue());
        }
        return Collections.unmodifiableMap(result);
    }

    /**
     * Stores the entity itself under key, replacing an earlier entry.
     */
    protected void addObjectToMap(ooMap map, String key, EntityBase value) {
        // Unlike putValue, the entity is stored as it is, without MapValueBase conversion.
        if (map.isMember(key))
            map.replace(value, key);
        else
            map.add(value, key);
    }

    // Relationships

    protected HashSet setFromToManyRelationship(ToManyRelationship r) {
        HashSet result = new HashSet();
        // Copied into a HashSet, so duplicates collapse and relationship order is not kept.
        Collections.addAll(result, r.toArray());
        return result;
    }

    protected HashSet setFromToManyRelationship(ToManyRelationship r, String pql) {
        HashSet result = new HashSet();
        // The pql string is passed to scan, and only the items it iterates are collected.
        Iterator itr = r.scan(pql);
        while (itr.hasNext())
            result.add(itr.next());
        return result;
    }

    protected HashSet setFromToManyRelationship(ToManyRelationship r, Class c) {
        HashSet result = new HashSet();
        for (Object o : r.toArray()) {
            // Keeps items that are instances of c or of its subclasses.
            if (c.isInstance(o))
                result.add(o);
        }
        return result;
    }

    /**
     * An Iterable over what relationship gives for the entity at uri. Each iteration resolves the
     * entity again in the thread's current context, so the Iterable holds no session. The items are
     * read in one transaction (its commit closes the engine's iterators); every step of the
     * iterator runs in a transaction of its own.
     */
    @SuppressWarnings("unchecked")
    protected <T> Iterable<T> getRelationshipIterable(final URI uri, final Function<RelationshipIterableContext, Iterable<Object>> relationship) {
        return new Iterable<T>() {
            @Override
            public Iterator<T> iterator() {
                // The context comes from the thread that starts the iteration, not from this
                // entity's session.
                DataContext ctx = DataContext.currentContextForThread();
                ctx.beginTransaction();
                try {
                    // Copying into a list reads every item before the commit.
                    Iterator<T> itr = Lists.newArrayList((Iterable<T>) (Iterable) relationship.apply(new RelationshipIterableContext(ctx, uri))).iterator();
                    ctx.commitTransaction();
                    return new TransactionWrappedIterator<T>(itr, ctx);
                } catch (RuntimeException e) {
                    // A failure while reading aborts and rethrows.
                    ctx.abortTransaction();
                    throw e;
                }
            }
        };
    }

    // Resources

    Set<Resource> getResourceSet() {
        return transactionWrapped(new Callable<Set<Resource>>() {
            @SuppressWarnings("unchecked")
            @Override
            public Set<Resource> call() throws Exception {
                return setFromToManyRelationship(getResourcesRelationship());
            }
        });
    }

    @Override
    public String[] getResourceNames() {
        Set<Resource> resourceSet = getResourceSet();
        // Names are sorted in natural String order. Example: resources b.txt and a.png give
        // [a.png, b.txt]; two resources of one name both appear.
        String[] names = new String[resourceSet.size()];
        int i = 0;
        for (Resource r : resourceSet)
            names[i++] = r.getName();
        Arrays.sort(names);
        return names;
    }

    @Override
    public Resource getResource(String resourceName) {
        for (Resource r : getResourceSet()) {
            // Linear scan; among several resources of one name, the one found first follows
            // HashSet order.
            if (r.getName().equals(resourceName))
                return r;
        }
        return null;
    }

    @Override
    public Iterable<Resource> getResourcesIterable() {
        return getRelationshipIterable(getURI(), new Function<RelationshipIterableContext, Iterable<Object>>() {
            @Override
            public Iterable<Object> apply(RelationshipIterableContext c) {
                // Resolves the entity afresh from its URI in the iteration's context and hands
                // back its resources relationship as the Iterable.
                return ((EntityBase) c.getContext().objectWithURI(c.getURI())).getResourcesRelationship();
            }
        });
    }

    @Override
    public void addResource(final Resource resource) {
        writeTransactionWrapped(new Runnable() {
            @Override
            public void run() {
                // The contains check keeps one resource from being linked twice.
                if (!getResourcesRelationship().contains(resource))
                    getResourcesRelationship().add(resource);
            }
        });
    }

    @Override
    public Resource addResource(final String resourceName, final String uti, final byte[] resourceData) {
        return writeTransactionWrapped(new Callable<Resource>() {
            @Override
            public Resource call() throws Exception {
                // The new resource is owned by the current authenticated user.
                return Resource.insertResource(EntityBase.this, getContext().currentAuthenticatedUser(), uti, resourceData, resourceName);
            }
        });
    }

    /**
     * Adds the file at path resourceName, named by its file name.
     */
    @Override
    public Resource addResource(String resourceName, String uti) {
        // The whole file is read into memory by readSmallFile before the write transaction begins.
        return addResource(new File(resourceName).getName(), uti, StreamUtilities.readSmallFile(resourceName));
    }

    /**
     * Adds the file at path resourceName, with the UTI of its extension.
     */
    @Override
    public Resource addResource(String resourceName) {
        // The UTI is picked from the text after the last dot of the path.
        return addResource(resourceName, Resource.UTIForExtension(extension(resourceName)));
    }

    @Override
    public Resource addURLResource(String resourceName, String urlString) {
        // The UTI is picked likewise from the URL string's text after its last dot.
        return addURLResource(resourceName, urlString, Resource.UTIForExtension(extension(urlString)));
    }

    @Override
    public Resource addURLResource(final String resourceName, final String urlString, final String uti) {
        return writeTransactionWrapped(new Callable<Resource>() {
            @Override
            public Resource call() throws Exception {
                return URLResource.insertURLResource(EntityBase.this, getContext().currentAuthenticatedUser(), uti, urlString, resourceName);
            }
        });
    }

    private static String extension(String path) {
        // lastIndexOf gives -1 when there is no dot, so the whole path comes back. Example:
        // dir/a.tar.gz gives gz, README gives README.
        return path.substring(path.lastIndexOf('.') + 1);
    }

    /**
     * Detaches the resource and deletes it.
     */
    @Override
    public void removeResource(final Resource resource) {
        writeTransactionWrapped(new Runnable() {
            @Override
            public void run() {
                // The resource is deleted even when it was not attached to this entity.
                if (getResourcesRelationship().contains(resource))
                    getResourcesRelationship().remove(resource);
                resource.delete();
            }
        });
    }

    // Visitors and export

    protected void accept(SolvelorVisitor v, boolean followAllLinks) {
        // Pushes each attached resource onto the visitor, in HashSet order.
        for (Resource r : getResourceSet())
            v.push(r);
    }

    public SerializedObject tohdf5() {
        // uuid goes into the object dataset; the owner and the merged properties of every user
        // become attributes.
        SerializedObject s = new SerializedObject(this);
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("uuid", getUuid());
        s.addToObjectDataset(data);
        s.addAttribute(getOwner(), "owner");
        s.addAttribute(getProperties(), "properties");
        return s;
    }

    public String getSerializedLocation() {
        // Example: class Item with uuid abc gives /Item_abc.
        return "/" + getClass().getSimpleName() + "_" + getUuid();
    }

    String getSerializedName() {
        String location = getSerializedLocation();
        // Keeps the text after the last '/', giving Item_abc for /Item_abc.
        return location.substring(location.lastIndexOf('/') + 1);
    }

    String getSerializedType() {
        // The class simple name alone, without package.
        return getClass().getSimpleName();
    }
}
