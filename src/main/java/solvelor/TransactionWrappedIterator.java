/*
 * Wraps an iterator so that each hasNext, next and remove call runs in its own transaction, which
 * commits right after the call. No transaction is held open between calls, so the iterator can be
 * walked step by step from outside any transaction. Any exception from a call, including
 * NoSuchElementException from next, aborts that transaction and reaches the caller as a
 * SolvelorException.
 */
package solvelor;

import java.util.Iterator;
import java.util.concurrent.Callable;

/**
 * Delegate for an iterator (of objects of type T) that wraps operations
 * in a database transaction. 
 */
class TransactionWrappedIterator<T> implements Iterator<T> {

    private Iterator<T> iterator;
    /**
     * Context whose transactions the Callable form of transactionWrapped begins, commits and
     * aborts.
     */
    private DataContext context;
    
    public TransactionWrappedIterator (Iterator<T> iter, DataContext c) {
    	setIterator(iter);
    	this.context = c;
    }
    
    @Override
	public boolean hasNext() {
        // The Boolean is unboxed after the transaction has committed.
        return transactionWrapped(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return getIterator().hasNext(); 
            }
        }).booleanValue();
	}
	
    @Override
	public T next() {
	    return transactionWrapped(new Callable<T>() {
            @Override
            public T call() throws Exception {
                return getIterator().next();
            }
        });
	}
    
	@Override
	public void remove() {
        transactionWrapped(new Runnable() {
            @Override
            public void run() {
                getIterator().remove();
            }
        });

	}
	
	private Iterator<T> getIterator() {
		return iterator;
	}

	private void setIterator(Iterator<T> iterator) {
		this.iterator = iterator;
	}
    
    /**
     * Commits on success. Any exception, checked or not, aborts the transaction and is rethrown as
     * SolvelorException.
     */
    protected <T> T transactionWrapped(Callable<T> block) {
        DataContext ctx = context;
        ctx.beginTransaction();
        try {
            T result = block.call();
            ctx.commitTransaction();
            return result;
        } catch (Exception e) {
            ctx.abortTransaction();
            throw new SolvelorException("Operation failed", e);
        }   
    }

    /**
     * Begins the transaction on the DataContext bound to the current thread.
     */
    protected void transactionWrapped(Runnable block) {
        DataContext ctx = DataContext.currentContextForThread();
        ctx.beginTransaction();
        try {
            block.run();
            ctx.commitTransaction();
        } catch (Exception e) {
            ctx.abortTransaction();
            throw new SolvelorException("Operation failed", e);
        }
    }
	
	
}
