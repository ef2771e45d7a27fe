package solvelor;

import com.dorvevik.db.iapp.IooObj;
import com.dorvevik.db.util.ooHashMapX;
import com.dorvevik.db.util.ooTreeSetX;

import java.util.Map;
import java.util.Set;

/** A helper class to assist in maintaining links of one-to-many and many-to-many
 * relationships in persistent objects.
 *
 * Action<K> callbacks are run on the source after a value is added or removed,
 * so that the inverse side of the relationship is kept in step.
 *
 * @param <K> The key class of the association map.
 * @param <V> The value class of the association. The values for each key are kept in an
 *           ooTreeSetX, which is created, clustered with the map and added if it does not exist.
 */
final class AssociationSetManager<K extends IooObj, V extends IooObj>
{
    private Map<K,Set<V>> map;
    private Action<K> addInverseAction;
    private Action<K> removeInverseAction;
    private K source;

    public AssociationSetManager(K source, Map<K,Set<V>> map, Action<K> addInverse, Action<K> removeInverse)
    {
        // The map must be persistent, because new value sets are clustered with it in add.
        if (!(map instanceof ooHashMapX)) {
            throw new SolvelorException("Association Map must be an ooObj subclass");
        }
        this.source = source;
        this.map = map;
        addInverseAction = addInverse;
        removeInverseAction = removeInverse;
    }

    /** Add v to the managed association.
     * This method must be called within a transaction.
     */
    public void add(V v)
    {
        // The first value for a source creates its value set, places it with the map and stores
        // it.
        if (!map.containsKey(source)) {
            ooTreeSetX kwSet = new ooTreeSetX();//create value set
            ((ooHashMapX)map).cluster(kwSet); //cluster with the map
            map.put(source, kwSet); //add to map
        }
        // The inverse action runs even when v was already present; the caller's inverse action has
        // to tolerate repeats.
        map.get(source).add(v);
        addInverseAction.operate(source);
    }

    /** Remove v from the managed association.
     * This method must be called within a transaction.
     */
    public void remove(V v)
    {
        // A source with no entry means there is nothing to remove, and the inverse action is not
        // run.
        if (!map.containsKey(source)) {
            return;
        }
        map.get(source).remove(v);
        removeInverseAction.operate(source);
    }


}
