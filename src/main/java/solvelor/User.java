/*
 * Stores a user's name and a PBKDF2-SHA256 password hash, salted with the user's UUID, and builds
 * the per-user database, containers and association maps on demand. The constructor hashes the
 * password and creates the database named by the UUID; getUserDB later finds that database again
 * by the same name. Persistent fields are read after fetch and written after markModified, always
 * inside transactionWrapped. userContainer and associationMap create what is missing the first
 * time they are asked, after upgrading the context to read-write. Later calls return the stored
 * object.
 */
package solvelor;

import com.dorvevik.db.app.Iterator;
import com.dorvevik.db.app.ManyToMany;
import com.dorvevik.db.app.OneToOne;
import com.dorvevik.db.app.ToManyRelationship;
import com.dorvevik.db.app.ToOneRelationship;
import com.dorvevik.db.app.ooContObj;
import com.dorvevik.db.app.ooDBObj;
import com.dorvevik.db.util.ooHashMapX;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.apache.commons.codec.binary.Hex;

/**
 * A user of the database. Each user owns itself and a database of its own, named by its UUID,
 * which holds the user's tags, annotations, queries and analysis records, and the maps that
 * associate them with the entities they belong to.
 */
public class User extends EntityBase {

    /**
     * These names are passed to userContainer and become container names inside the user's own
     * database, not the shared one.
     */
    private static final String TAGS_CONTAINER = "tags";
    private static final String ANNOTATIONS_CONTAINER = "annotations";
    /**
     * The iteration count is part of every stored hash, so changing it makes checkPassword reject
     * every existing password.
     */
    private static final int PASSWORD_HASH_ITERATIONS = 210000;

    /**
     * userWithName matches this value exactly, and validate rejects it when it is null or empty.
     */
    private String userName;
    /** PBKDF2 (HMAC-SHA256) of the password, salted with the UUID. */
    private String passwordHash;

    /**
     * This is filled through the many-to-many relationship that groups_Relationship declares by
     * field name.
     */
    protected ToManyRelationship groups;
    /**
     * Each of these three to-one fields points at one ooHashMapX, which associationMap forms on
     * first request; the matching _Relationship method names the field and the map class.
     */
    private ToOneRelationship keywordsAssociationMap;
    private ToOneRelationship annotationsAssociationMap;
    private ToOneRelationship analysisRecordsAssociationMap;

    /**
     * Runs inside the caller's write transaction, which need not be authenticated: the first user
     * is added to an empty database.
     */
    User(ooContObj scope, String username, String password) {
        // The user is its own owner, and that owner exists only once the base is built, so null
        // goes in here and setOwner(this) supplies it next.
        super(scope, null);
        setOwner(this);
        userName = username;
        // This must come after super(...): hash salts with getUuid(), the same value that names
        // the database created on the next line.
        passwordHash = hash(password);
        // getUserDB and all the lazily made containers and maps depend on this database existing
        // under the UUID.
        getContext().DBUtilities().newDB(getUuid());
    }

    /**
     * Declared as the inverse of Group.users.
     */
    private static ManyToMany groups_Relationship() {
        return new ManyToMany("groups", "solvelor.Group", "users", (byte) 1, (byte) 2, false, false, (byte) 0);
    }

    private static OneToOne keywordsAssociationMap_Relationship() {
        return new OneToOne("keywordsAssociationMap", "com.dorvevik.db.util.ooHashMapX", null, (byte) 3, (byte) 3, false, false, (byte) 0);
    }

    private static OneToOne annotationsAssociationMap_Relationship() {
        return new OneToOne("annotationsAssociationMap", "com.dorvevik.db.util.ooHashMapX", null, (byte) 3, (byte) 3, false, false, (byte) 0);
    }

    private static OneToOne analysisRecordsAssociationMap_Relationship() {
        return new OneToOne("analysisRecordsAssociationMap", "com.dorvevik.db.util.ooHashMapX", null, (byte) 3, (byte) 3, false, false, (byte) 0);
    }

    /**
     * The user with this name in the users container, or null.
     */
    static User userWithName(ooContObj usersContainer, String username) {
        // The name is escaped before it is spliced into the single-quoted predicate, so quotes or
        // backslashes in it cannot end the literal early.
        Iterator itr = usersContainer.scan("solvelor.User", "userName == '"
                + DataContext.escapeSingleQuotes(DataContext.escapeBackslashCharacter(username)) + "'");
        // Only the first match is taken. If two users shared a name, the one returned would depend
        // on scan order.
        User result = itr.hasNext() ? (User) itr.next() : null;
        itr.close();
        return result;
    }

    private String hash(String password) {
        try {
            // The UUID's UTF-8 bytes are the salt. The 256-bit key gives 32 bytes, which
            // hex-encode to a 64-character string.
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), getUuid().getBytes(StandardCharsets.UTF_8),
                    PASSWORD_HASH_ITERATIONS, 256);
            return Hex.encodeHexString(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded());
        } catch (GeneralSecurityException e) {
            // Wrapping the checked exception lets the constructor, checkPassword and setPassword
            // throw only SolvelorException.
            throw new SolvelorException("Unable to hash the password. " + e.getMessage(), e);
        }
    }

    public String getUsername() {
        return transactionWrapped(new Callable<String>() {
            @Override
            public String call() throws Exception {
                fetch();
                return userName;
            }
        });
    }

    boolean checkPassword(final String password) {
        return transactionWrapped(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                fetch();
                // The stored hash cannot be reversed, so the password is hashed again with the
                // same salt and iteration count and the two hex strings are compared.
                return hash(password).equals(passwordHash);
            }
        });
    }

    void setPassword(final String password) {
        transactionWrapped(new Runnable() {
            @Override
            public void run() {
                // markModified comes before the assignment, so the new hash is recorded as a
                // change to this object.
                markModified();
                passwordHash = hash(password);
            }
        });
    }

    ooDBObj getUserDB() {
        return transactionWrapped(new Callable<ooDBObj>() {
            @Override
            public ooDBObj call() throws Exception {
                // The database is looked up by name on every call and not cached on the user.
                return getContext().getFD().lookupDB(getUuid());
            }
        });
    }

    ooContObj getTagsContainer() {
        return userContainer(TAGS_CONTAINER);
    }

    ooContObj getAnnotationsContainer() {
        return userContainer(ANNOTATIONS_CONTAINER);
    }

    /**
     * The named container of the user database, added on first use.
     */
    private ooContObj userContainer(final String name) {
        return transactionWrapped(new Callable<ooContObj>() {
            @Override
            public ooContObj call() throws Exception {
                ooDBObj db = getUserDB();
                // The upgrade to read-write happens only when the container is missing, so
                // repeated calls can stay in a read transaction.
                if (!db.hasContainer(name)) {
                    getContext().upgradeToReadWrite();
                    db.addContainer(new ooContObj(), 0, name, 100, 50);
                }
                // The container is looked up by name on both paths, so a new container comes back
                // the same way as an existing one.
                return db.lookupContainer(name);
            }
        });
    }

    Map<TaggableEntityBase, Set<KeywordTag>> getKeywordsAssociationMap() {
        return associationMap(getKeywordsAssociationMapRelationship());
    }

    Map<AnnotatableEntityBase, Set<Annotation>> getAnnotationsAssociationMap() {
        return associationMap(getAnnotationsAssociationMapRelationship());
    }

    Map<Project, Set<AnalysisRecord>> getAnalysisRecordsAssociationMap() {
        return associationMap(getAnalysisRecordsAssociationMapRelationship());
    }

    /**
     * The map held by the relationship: a persistent ooHashMapX in the user database, created on
     * first use, as AssociationSetManager requires.
     */
    @SuppressWarnings("unchecked")
    private <K, V> Map<K, Set<V>> associationMap(final ToOneRelationship map) {
        return transactionWrapped(new Callable<Map<K, Set<V>>>() {
            @Override
            public Map<K, Set<V>> call() throws Exception {
                // exists() is false only until the first call forms the relationship. After that,
                // every call returns the same stored map.
                if (!map.exists()) {
                    getContext().upgradeToReadWrite();
                    ooHashMapX m = new ooHashMapX();
                    // Clustering into the user database makes the map persistent there before the
                    // relationship is made to point at it.
                    getUserDB().cluster(m);
                    map.form(m);
                }
                // The cast is unchecked. The key and value types come from the calling getter, and
                // no code here checks the stored entries against them.
                return (Map<K, Set<V>>) map.get();
            }
        });
    }

    private ToOneRelationship getKeywordsAssociationMapRelationship() {
        fetch();
        return keywordsAssociationMap;
    }

    private ToOneRelationship getAnnotationsAssociationMapRelationship() {
        fetch();
        return annotationsAssociationMap;
    }

    private ToOneRelationship getAnalysisRecordsAssociationMapRelationship() {
        fetch();
        return analysisRecordsAssociationMap;
    }

    @Override
    public ValidationResult validate() {
        ValidationResult m = super.validate();
        // Each getUsername call runs its own wrapped transaction, up to three here. An invalid
        // name is recorded under "Username" with its null or empty value.
        if (getUsername() == null || getUsername().isEmpty())
            m.put("Username", getUsername());
        return m;
    }
}
