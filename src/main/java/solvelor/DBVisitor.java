/*
 * Walks database objects breadth-first from the objects pushed onto it and collects the databases
 * that hold the objects it visits. Each pushed object is wrapped in a Traversable, which records
 * the object's identity (a UUID for entities, an OID for ooMap) and its database inside a
 * transaction on the context. getResultSet and getVisitedSet drain the queue. A visited entity
 * receives this visitor through its accept, so any push made during accept adds to the queue that
 * is being drained. Resource and Response objects can be excluded: they are marked visited but are
 * neither followed nor counted.
 */
package solvelor;

import com.dorvevik.db.app.ooDBObj;
import com.dorvevik.db.iapp.IooObj;
import com.dorvevik.db.util.ooMap;

import java.util.ArrayList;
import java.util.HashSet;

class DBVisitor implements SolvelorVisitor {
    /**
     * Databases (ooDBObj) of the visited objects that were not excluded.
     */
    HashSet resultSet = new HashSet();
    /**
     * Identities (UUID or OID) of every object taken off the queue, excluded ones included.
     */
    HashSet<Object> visitedSet = new HashSet<Object>();
    DataContext context;
    protected boolean includeResource;
    protected boolean includeResponse;
    /**
     * Queue of objects still to visit; remove(0) takes them in the order they were pushed, which
     * gives breadth-first order.
     */
    private ArrayList<Traversable> toVisit;

    protected DBVisitor(DataContext context, boolean includeResource, boolean includeResponse) {
      this.context = context;
      this.includeResource = includeResource;
      this.includeResponse = includeResponse;
        toVisit = new ArrayList<Traversable>();
    }

    // Visitor Methods

    public void visit(Visitable visitable) {
      Traversable t = (Traversable) visitable;
      // The object is marked before the exclusion checks so that an excluded object is not queued
      // again.
      visitedSet.add(t.getId());
      if (!includeResource && t.getObj() instanceof Resource)
        return;
      if (!includeResponse && t.getObj() instanceof Response)
        return;
      t.accept(this);
      resultSet.add (t.getDB());
    }

    @Override
    public void push(IooObj object) {
        if (!visited(object))
            toVisit.add(new Traversable(object, false, context));
    }

    /**
     * followAllLinks is passed on to the entity's accept; the one-argument push always passes
     * false.
     */
    protected void push(IooObj object, boolean followAllLinks) {
        if (!visited(object))
            toVisit.add(new Traversable(object, followAllLinks, context));
    }

    public HashSet getResultSet() {
        // The size is checked again on every pass because visiting can push more objects.
        while(toVisit.size() != 0) {
            final Traversable traversable = toVisit.remove(0);
            visit(traversable);
      }

      return resultSet;
    }

  protected HashSet getVisitedSet() {

    while(toVisit.size() != 0) {
        visit(toVisit.remove(0));
    }

    return visitedSet;
  }

    protected boolean visited(IooObj object) {

        // A null is treated as already visited, so push ignores it.
        if (object == null)
            return true;

        // Entities are matched by UUID with no transaction; other objects need one to read their
        // OID.
        if (object instanceof EntityBase)
            return visitedSet.contains(((EntityBase)object).getUuid());

        // non-entity objects are identified by their OID
        boolean visited = false;
        context.beginTransaction();
        try {
            visited = visitedSet.contains(object.getOid());
            context.commitTransaction();
        } catch (Exception ex) {
            context.abortTransaction();
            throw new SolvelorException(ex.getMessage(), ex);
        }
        return visited;
    }

    private class Traversable implements Visitable {
        IooObj obj;
        Object id;
        ooDBObj db;
        boolean followAllLinks;

        Traversable(IooObj object, boolean followAllLinks, DataContext context) {
            obj = object;
            context.beginTransaction();
            try {
                // Only EntityBase and ooMap objects can be traversed; any other type throws inside
                // the try, so the transaction is aborted and the error is wrapped again.
                if (obj instanceof EntityBase) {
                    EntityBase e = (EntityBase) object;
                    id = e.getUuid();
                } else if (obj instanceof ooMap) {
                    ooMap map = (ooMap) obj;
                    id = map.getOid();
                } else {
                    throw new SolvelorException("Can't traverse object of type " + object.getClass());
                }
                // The database is resolved through the object's container while the transaction is
                // still open.
                db = obj.getContainer().getDB();
                context.commitTransaction();
            } catch(Exception e) {
                context.abortTransaction();
                throw new SolvelorException(e.getMessage(), e);
            }
            this.followAllLinks = followAllLinks;
        }

        IooObj getObj() {
            return obj;
        }

        Object getId() {
            return id;
        }

        ooDBObj getDB() {
            return db;
        }

        public void accept(SolvelorVisitor v) {
            DBVisitor dbv = (DBVisitor) v;
            // ooMap objects pass through with no links followed, because only entities get accept.
            if (obj instanceof EntityBase)
                ((EntityBase)obj).accept(dbv, followAllLinks);
        }
    }
}
