package solvelor;

import com.dorvevik.db.iapp.IooObj;

import java.util.HashSet;
import java.util.LinkedList;

/**
 * Serializes every entity reachable from the pushed objects, once each (keyed by UUID). Objects
 * that are not entities, such as parameter maps, are not serialized.
 */
class hdf5Visitor implements SolvelorVisitor {

    private final HashSet<SerializedObject> resultSet = new HashSet<SerializedObject>();
    private final HashSet<String> visited = new HashSet<String>();
    /**
     * push only queues. Nothing is serialized until getResultSet drains the queue, so linked
     * entities are handled iteratively, not by recursion.
     */
    private final LinkedList<Visitable> toVisit = new LinkedList<Visitable>();

    @Override
    public void visit(Visitable visitable) {
        visitable.accept(this);
    }

    @Override
    public HashSet<SerializedObject> getResultSet() {
        // Each accept may push more entities, so the loop runs until the queue stays empty.
        while (!toVisit.isEmpty())
            visit(toVisit.removeFirst());
        return resultSet;
    }

    @Override
    public void push(IooObj object) {
        push(object, false);
    }

    /**
     * With followAllLinks, the entity passes on every link it has, not only its direct ones.
     */
    void push(IooObj object, final boolean followAllLinks) {
        // Non-entities are dropped before the UUID check and never marked visited.
        if (!(object instanceof EntityBase))
            return;
        final EntityBase entity = (EntityBase) object;
        // An entity is marked visited when pushed, not when visited. An entity pushed twice is
        // queued once, and cycles end.
        if (!visited.add(entity.getUuid()))
            return;
        toVisit.add(new Visitable() {
            @Override
            public void accept(SolvelorVisitor visitor) {
                resultSet.add(entity.tohdf5());
                entity.accept(visitor, followAllLinks);
            }
        });
    }
}
