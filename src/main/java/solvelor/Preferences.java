/*
 * Keeps string preferences for a projects database in one persistent object that is registered
 * under a fixed name, and stores them in a persistent map reached through a to-one relationship.
 * The static lookups find or create that object inside their own transaction. Instance reads and
 * writes hand their work to transactionWrapped, which opens a transaction on the session's
 * DataContext, commits on success and aborts on any exception. Writes create the map when it is
 * first needed and cluster it in a named container, which is also created on first use. Values are
 * wrapped as MapValueBase when stored and unwrapped when the map is copied into a read-only Map.
 */
package solvelor;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.Iterator;
import com.dorvevik.db.app.OneToOne;
import com.dorvevik.db.app.ToOneRelationship;
import com.dorvevik.db.app.ooContObj;
import com.dorvevik.db.app.ooDBObj;
import com.dorvevik.db.app.ooObj;
import com.dorvevik.db.util.ooMap;

import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.Callable;

@SuppressWarnings("unused")

class Preferences extends ooObj {

    private final static String MAP_CONTAINER_NAME = "SolvelorPreferencesMapContainer";
    private static final String FD_PREFS_NAME = "SOLVELOR_FEDERATED_DATABASE_PREFS";

    private static OneToOne preferencesMap_Relationship() {
        return new OneToOne("preferencesMap", "com.dorvevik.db.util.ooMap", null, (byte) 3, (byte) 3, false, false, (byte) 0);
    }
    private ToOneRelationship preferencesMap;

    private ToOneRelationship getPreferencesMapRelationship() {
        // fetch is called first so the relationship field reflects the stored state of this
        // object.
        this.fetch();
        return this.preferencesMap;
    }

    /**
     * Returns false without any lookup when there is no projects database. A missing name makes
     * lookupObj throw ObjyRuntimeException, which becomes false; any other failure aborts and is
     * rethrown wrapped in SolvelorException.
     */
    static boolean hasFederatedDatabasePreferences(DataContext ctx) {
        ctx.beginTransaction();
        try {
            boolean result;
            if(!ctx.DBUtilities().hasProjectsDB()) {
                ctx.commitTransaction();
                return false;
            }

            try {
                // The returned object is ignored; only whether the lookup throws matters here.
                ctx.DBUtilities().getProjectsDB().lookupObj(FD_PREFS_NAME);
                result = true;
            } catch (ObjyRuntimeException e) {
                result = false;
            }
            ctx.commitTransaction();
            return result;
        } catch (Exception e) {
            ctx.abortTransaction();
            throw new SolvelorException("Unable to retrieve database preferences object. " + e.getMessage(), e);
        }
    }

    static Preferences federatedDatabasePreferences(DataContext ctx) {
        return federatedDatabasePreferences(ctx, null);
    }

    /**
     * keyID selects the projects database; the one-argument overload passes null.
     */
    static Preferences federatedDatabasePreferences(DataContext ctx, String keyID) {
        ctx.beginTransaction();
        try {
            Preferences result;
            try {
                ooDBObj db = ctx.DBUtilities().getProjectsDB(keyID);
                result = (Preferences) db.lookupObj(FD_PREFS_NAME);
            } catch (ObjyRuntimeException e) {
                // Creation path: upgrade to read-write, cluster a new object in the projects
                // container, commit it, then start a second transaction to name it in the
                // database. The commit below closes that second transaction.
                ctx.upgradeToReadWrite();
                result = new Preferences();
                ctx.DBUtilities().getProjectsContainer().cluster(result);
                ctx.commitTransaction();
                ctx.beginTransaction();

                ctx.DBUtilities().getProjectsDB(keyID).nameObj(result, FD_PREFS_NAME);
            }
            ctx.commitTransaction();
            return result;
        } catch (EntityValidationException e) {
            ctx.abortTransaction();
            throw e;
        } catch (Exception e) {
            ctx.abortTransaction();
            e.printStackTrace();
            throw new SolvelorException("Unable to retrieve database preferences object. " + e.getMessage(), e);
        }
    }

    void setStringForKey(final String key, final String value) {
        // Runs with update set to true, so the transaction is read-write before writeProperty may
        // create the map.
        writeTransactionWrapped(new Runnable() {
            public void run() {
                writeProperty(key, value, getPreferencesMapRelationship());
            }
        });
    }

    private void writeTransactionWrapped(Runnable runnable) {
        this.transactionWrapped(runnable, true);
    }

    void deleteValueForKey(final String key) {
        writeTransactionWrapped(new Runnable() {
            public void run() {
                // Does nothing when the map was never created or the key is absent.
                if(getPreferencesMapRelationship().exists()) {
                    ooMap prefs = (ooMap) getPreferencesMapRelationship().get();
                    if(prefs.isMember(key)) {
                        prefs.remove(key);
                    }
                }
            }
        });
    }

    String getStringForKey(final String key) {
        return transactionWrapped(new Callable<String>() {
            public String call() throws Exception {
                // Returns null when no map exists yet or the key is absent.
                if (!getPreferencesMapRelationship().exists()) {
                    return null;
                }

                ooMap prefs = (ooMap) getPreferencesMapRelationship().get();
                String result = null;
                // containsKey and get each read through getPreferences, which builds a fresh
                // unwrapped copy of the whole map.
                if (getPreferences().containsKey(key)) {
                    result = (String) getPreferences().get(key);
                }

                return result;
            }
        });
    }

    /**
     * Looks up the container by name inside this object's container. On a miss it creates,
     * clusters and names a new one, so later calls find the same container.
     */
    protected ooContObj getMapContainer() {
        ooContObj c = this.getContainer();
        ooContObj mapContainer;

        try {
            mapContainer = (ooContObj) c.lookupObj(Preferences.MAP_CONTAINER_NAME);
        } catch (ObjyRuntimeException e) {
            mapContainer = new ooContObj();
            c.cluster(mapContainer);
            c.nameObj(mapContainer, Preferences.MAP_CONTAINER_NAME);
        }

        return mapContainer;
    }

    /**
     * For example, the first write of "theme" finds no map, clusters a new ooMap in the map
     * container and forms the link, then adds the wrapped value. A second write to "theme"
     * replaces the value. When mapValueForValue returns null, PropertyConversionException is
     * thrown and nothing is added.
     */
    protected void writeProperty(String key, Object value, ToOneRelationship map) {
        ooMap props;
        if (!map.exists()) {
            props = new ooMap();
            this.getMapContainer().cluster(props);
            map.form(props);
        } else {
            props = (ooMap) map.get();
        }

        MapValueBase v = MapValueBase.mapValueForValue(value, props);

        if(v == null) {
            throw new PropertyConversionException();
        }

        if (!((ooMap) map.get()).isMember(key)) {
            ((ooMap) map.get()).add(v, key);

        } else {
            ((ooMap) map.get()).replace(v, key);
        }
    }

    protected void transactionWrapped(Runnable block) {
        this.transactionWrapped(block, false);
    }

    /**
     * When update is true the transaction is upgraded to read-write before the block runs.
     */
    protected void transactionWrapped(Runnable block, boolean update) {
        DataContext ctx = DataContext.getContextForSession(this.getSession());
        ctx.beginTransaction();
        if (update) ctx.upgradeToReadWrite();
        try {
            block.run();
            ctx.commitTransaction();
        } catch (EntityValidationException e) {
            ctx.abortTransaction();
            throw e;
        } catch (Exception e) {
            ctx.abortTransaction();
            throw new SolvelorException("Operation failed. " + e.getMessage(), e);
        }
    }

    /**
     * Same commit and abort handling as the Runnable form, but returns the block's result and
     * never upgrades the transaction.
     */
    protected <T> T transactionWrapped(Callable<T> block) {
        DataContext ctx = DataContext.getContextForSession(this.getSession());
        ctx.beginTransaction();
        try {
            T result;
            result = block.call();
            ctx.commitTransaction();
            return result;
        } catch (EntityValidationException e) {
            ctx.abortTransaction();
            throw e;
        } catch (Exception e) {
            ctx.abortTransaction();
            throw new SolvelorException("Operation failed: " + e.getMessage(), e);
        }
    }

    private Map<String,Object> getPreferences() {
        return mapFromooMap((ooMap) getPreferencesMapRelationship().get());
    }

    /**
     * Expects String keys and MapValueBase values, and casts them as such; the copy is wrapped as
     * unmodifiable, so callers cannot change it.
     */
    protected Map<String, Object> mapFromooMap(ooMap map) {
        Map<String, Object> result = new Hashtable<String, Object>();
        Iterator mapItr = map.keys();

        while (mapItr.hasNext()) {
            String key = (String) mapItr.next();
            MapValueBase v = (MapValueBase) map.lookup(key);
            result.put(key, v.getObjectValue());
        }

        return Collections.unmodifiableMap(result);
    }
}
