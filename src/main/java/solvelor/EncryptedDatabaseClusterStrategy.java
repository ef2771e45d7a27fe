/*
 * Cluster strategy that, when asked for a new database, creates it through the base strategy and
 * then sets its default encryption key; cluster requests go straight to the base class.
 */
package solvelor;

import com.dorvevik.db.app.ClusterReason;
import com.dorvevik.db.app.ClusterStrategy;
import com.dorvevik.db.app.ooDBObj;

class EncryptedDatabaseClusterStrategy extends ClusterStrategy {

    public EncryptedDatabaseClusterStrategy() {
        super(false);
    }

    @Override
    public ooDBObj newDB(Object nearObject) {
        ooDBObj db = super.newDB(nearObject);
        EncryptionKeyUtilities.setDefaultEncryptionKey(db);
        return db;
    }

    @Override
    public void requestCluster(Object object, ClusterReason clusterReason, Object nearObject) {
        super.requestCluster(object, clusterReason, nearObject);
    }

}
