/*
 * Saved query with a persistent active flag that starts true when constructed; the flag is read
 * after fetch() and written after markModified(). Construction passes true as SavedQuery's final
 * argument, and validation is left entirely to SavedQuery.
 */
package solvelor;

import com.dorvevik.db.app.ooObj;

import java.util.concurrent.Callable;

class SynchronizationQuery extends SavedQuery {

    private boolean active;

    protected SynchronizationQuery(ooObj scope, User owner, String name, String queryResultType,
            String predicate) {
        super(scope, owner, name, queryResultType, predicate, true);
        active = true;

    }

    public boolean getActive() {
        return transactionWrapped(new Callable<Boolean>() {

            @Override
            public Boolean call() throws Exception {
                fetch();
                return active;
            }
        });
    }

    public void setActive(boolean value) {
        // Copied into a final variable so the anonymous Runnable can read it.
        final Boolean fValue = value;
        transactionWrapped(new Runnable() {

            @Override
            public void run() {
                markModified();
                active = fValue;
            }
        });
    }

    @Override
    public ValidationResult validate() {
        return super.validate();
    }
}
