/*
 * Persistent object holding one encryption key identifier string. The constructor clusters the new
 * object into the given container and then sets the identifier. Both the read and the write run
 * through EntityBase transaction wrappers on the object's own session.
 */
package solvelor;

import com.dorvevik.db.app.ooContObj;
import com.dorvevik.db.app.ooObj;

import java.util.concurrent.Callable;

class EncryptionKeyIdentifier extends ooObj {

    private String keyIdentifier;
    static final String KEY_IDENTIFIER_NAME = "EncryptionKeyIdentifier";

    public EncryptionKeyIdentifier(ooContObj scope, String keyID) {
        super();
        // Clustered before the setter runs, since setKeyIdentifier takes its session from
        // getSession().
        scope.cluster(this);
        setKeyIdentifier(keyID);
    }

    public String getKeyIdentifier() {
        return EntityBase.transactionWrappedReturn(getSession(), new Callable<String>() {
            @Override
            public String call() throws Exception {
                fetch();
                return keyIdentifier;
            }
        }, false);
    }

    private void setKeyIdentifier(final String value) {
        EntityBase.transactionWrapped(getSession(), new Runnable() {
            @Override
            public void run() {
                markModified();
                keyIdentifier = value;
            }
        });
    }
}
