/*
 * Chains several iterators into one. Elements come from each added iterator in the order the
 * iterators were added, and the cursor moves to the next iterator once the current one reports no
 * more elements.
 */
package solvelor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Present an Iterator view of a sequence of Iterators.
 * 
 * @param <T> Type of contained Objects
 */
class AggregateIterator<T> implements Iterator<T> {

    private ArrayList<Iterator<T>> iterators;
    private int current = 0;
    
    public AggregateIterator(Iterator<T> iter) {
        iterators = new ArrayList<Iterator<T>>();
        addIterator(iter);
    }
    
    public AggregateIterator() {
        iterators = new ArrayList<Iterator<T>>();
    }
    
    public AggregateIterator(Collection<Iterator<T>> iters) {
        iterators = new ArrayList<Iterator<T>>();
        for (Iterator<T> i : iters)
            addIterator(i);
    }
    
    @Override
    public boolean hasNext() {
        if (iterators.size() == current) {
            return false;
        }
        Iterator<T> i = iterators.get(current);
        if (i.hasNext()) {
            return true;
        }
        
        // Skipping an exhausted iterator is permanent. The recursion repeats until an iterator has
        // elements or the list ends.
        current++;
        return this.hasNext();
    }

    @Override
    public T next() {
        // Reads from whichever iterator current points at, so hasNext must run first to step past
        // exhausted ones.
        return iterators.get(current).next();
    }

    @Override
    public void remove() {
        iterators.get(current).remove();
    }
    
    void addIterator(Iterator<T> iterator) {
        iterators.add(iterator);
    }

}
