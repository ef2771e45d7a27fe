/*
 * Iterates over the results of a query that runs as a separate task, which supplies object ids
 * through a blocking queue; each id is turned into an entity only when next is called. hasNext
 * waits in 10 ms steps until an id is queued or the task finishes, and rethrows a task failure.
 * The queue and the task's Future are shared with that task. The two-argument constructor leaves
 * the task unset, so setQueryTask must be called before iterating, since hasNext and next
 * dereference it.
 */
package solvelor;

import com.dorvevik.db.ObjectNotFoundException;
import com.dorvevik.db.app.ooId;

import java.util.Calendar;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

class QueryIterator <T extends EntityBase> implements DataContextQueryIterator <T> {

    private BlockingQueue<ooId> queue;
    private java.util.concurrent.Future<?> queryTask;
    private DataContext context;
    
    /**
     * Milliseconds; used both as the wait in hasNext and as the poll timeout in next.
     */
    private final static long QueryPollTimeout = 10L;

    QueryIterator(DataContext context, BlockingQueue<ooId> queue, Future<?> queryTask) 
    {
        setContext(context);
        setQueue(queue);
        setQueryTask(queryTask);
    }

    QueryIterator(DataContext context, BlockingQueue<ooId> queue) 
    {
        setContext(context);
        setQueue(queue);
    }
    
    public Future<?> getQueryTask() {
        return queryTask;
    }

    public void setQueryTask(Future<?> queryTask) {
        this.queryTask = queryTask;
    }

    /**
     * Fails with ContextClosedException once the context is closed, so next cannot load objects
     * through a closed context.
     */
    private DataContext getContext() throws ContextClosedException {
        if (context.isClosed()) {
            throw new ContextClosedException();
        }
        
        return this.context;
    }
    
    private void setContext(DataContext context) {
        this.context = context;
    }
    
    private void setQueue(BlockingQueue<ooId> queue) {
        this.queue = queue;
    }

    private BlockingQueue<ooId> getQueue() {
        return this.queue;
    }
    
    public boolean hasNext()
    {
        Calendar.getInstance().getTimeInMillis();
        if (getQueue().isEmpty()) try {
            // Both conditions are rechecked after every wake-up, because wait returns on notify,
            // on the 10 ms timeout or spuriously; the synchronized block is required to call wait
            // on the queue.
            while (getQueue().isEmpty() && ! getQueryTask().isDone()) {
                synchronized(getQueue()) {
                    getQueue().wait(QueryPollTimeout);
                }
            }
        } catch (InterruptedException e) {
            throw new SolvelorException("Query interrupted: " + Calendar.getInstance().getTimeInMillis(), e);
        }

        // Let the query task report any errors:
        if (getQueryTask().isDone()) {
            // get on a finished task rethrows whatever the task threw, so a failed query surfaces
            // here as a SolvelorException carrying only the message.
            try {
                getQueryTask().get();
            } catch (Exception e) {
                getQueryTask().cancel(true);
                throw new SolvelorException(e.getMessage());
            }
        }
        // There are objects there, or the task is not done:
        return (!getQueue().isEmpty() || !getQueryTask().isDone());
    }
    
    @SuppressWarnings("unchecked")
    public T next()
    {
        try {
            ooId oid = (ooId) null;
            
            // poll gives null after 10 ms on an empty queue; the loop keeps trying while hasNext
            // still reports a running task or queued ids.
            while (oid == null && hasNext()) {
                oid = getQueue().poll(QueryPollTimeout, TimeUnit.MILLISECONDS); 
            }
            // Reached only once the task is done and the queue is drained.
            if (oid == null) {
                throw new java.util.NoSuchElementException();
            }
            
            try {
                // Each object is loaded in its own short transaction, which is committed before
                // the object is returned.
                getContext().beginTransaction();
                T object = (T)getContext().getFD().objectFrom(oid);
                getContext().commitTransaction();
                return object;
            } catch (ObjectNotFoundException e) {
                if (getContext().isActiveTransaction()) getContext().commitTransaction();
                throw new SolvelorException("Query returned an object that no longer exists in the database", e);
            } catch (ContextClosedException e) {
                if (getContext().isActiveTransaction()) getContext().commitTransaction();
                getQueryTask().cancel(true);
                throw new SolvelorException(e.getMessage());
            }
        } catch (InterruptedException e) {
            getQueryTask().cancel(true);
            throw new SolvelorException("Exception during query iteration", e);
        }
        
    }
    
    public void remove()
    {
        throw new UnsupportedOperationException();
    }
    
    @Override
    protected void finalize() throws Throwable
    {
        // A query task still running when this iterator is collected is interrupted.
        if ( ! getQueryTask().isDone()) {
            if (! getQueryTask().cancel(true)) {
                super.finalize();
                throw new SolvelorException("Unable to interrupt query task.");
            }
        }
        super.finalize();
    }
}
