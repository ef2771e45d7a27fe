/*
 * QueryIterator variant with two hooks: finish calls the inherited finalize and prints any
 * Throwable instead of passing it on, and isDone reports whether the query task has completed.
 */
package solvelor;

import com.dorvevik.db.app.ooId;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;

class DummyQueryIterator<T extends EntityBase> extends QueryIterator<T> {

    DummyQueryIterator(DataContext context, BlockingQueue<ooId> queue, Future<?> queryTask) {
        super(context, queue, queryTask);
    }

    DummyQueryIterator(DataContext context, BlockingQueue<ooId> queue) {
        super(context, queue);
    }

    protected void finish() {
        try {
            super.finalize();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    protected boolean isDone() {
        return super.getQueryTask().isDone();
    }


}
