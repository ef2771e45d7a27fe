package solvelor;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.ooDBObj;

/**
 * Records the encryption key of a database in an EncryptionKeyIdentifier named in that database.
 * A database keeps its key: giving it another one fails.
 */
class EncryptionKeyUtilities {

    private static final String DEFAULT_KEY_PREFERENCE = "SOLVELOR_DEFAULT_ENCRYPTION_KEY_ID";

    /**
     * Gives the database the federation's default key.
     */
    static void setDefaultEncryptionKey(ooDBObj db) {
        setDefaultEncryptionKey(db, null);
    }

    /**
     * Gives the database keyID. A null keyID stands for the federation's default key (the
     * preference SOLVELOR_DEFAULT_ENCRYPTION_KEY_ID), which a database that has a key, or a
     * federation without a default, leaves as it is.
     */
    static void setDefaultEncryptionKey(final ooDBObj db, final String keyID) {
        // Runs in a read transaction, upgraded only just before a key is written.
        EntityBase.transactionWrapped(db.getSession(), new Runnable() {
            @Override
            public void run() {
                DataContext ctx = DataContext.getContextForSession(db.getSession());
                EncryptionKeyIdentifier current = keyIdentifier(db);
                String key = keyID;
                if (key == null) {
                    // With a null keyID, a key already present or a federation without preferences
                    // ends here before the preference is read.
                    if (current != null || !Preferences.hasFederatedDatabasePreferences(ctx))
                        return;
                    key = Preferences.federatedDatabasePreferences(ctx).getStringForKey(DEFAULT_KEY_PREFERENCE);
                    // Federation preferences without this key also leave the database unchanged.
                    if (key == null)
                        return;
                }
                if (current != null) {
                    // The same key given again passes and writes nothing; only a different key
                    // fails.
                    if (!key.equals(current.getKeyIdentifier()))
                        throw new EncryptionKeyIdentifierException("Database " + db.getName() + " already has encryption key " + current.getKeyIdentifier());
                    return;
                }
                // Upgraded only here, so a call that changes nothing stays read-only.
                ctx.upgradeToReadWrite();
                // Stored in the default container under the fixed name that keyIdentifier looks
                // up.
                db.nameObj(new EncryptionKeyIdentifier(db.getDefaultContainer(), key), EncryptionKeyIdentifier.KEY_IDENTIFIER_NAME);
            }
        });
    }

    private static EncryptionKeyIdentifier keyIdentifier(ooDBObj db) {
        // lookupObj signals a missing name by throwing.
        try {
            return (EncryptionKeyIdentifier) db.lookupObj(EncryptionKeyIdentifier.KEY_IDENTIFIER_NAME);
        } catch (ObjyRuntimeException e) {
            return null;
        }
    }
}
