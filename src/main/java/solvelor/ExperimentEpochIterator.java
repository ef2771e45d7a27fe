/*
 * Chains the epoch iterators of a set of epoch groups into one stream. The constructor takes one
 * iterator per group from its epoch set, and hasNext moves past exhausted ones before reporting.
 * Removal is not supported.
 */
package solvelor;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Iterates the epochs of a set of epoch groups, one group after another.
 */
class ExperimentEpochIterator implements Iterator<Epoch> {

    List<Iterator> iterators = null;
    Iterator<Iterator> listIterator = null;
    Iterator<Epoch> currentIterator = null;
    
    public ExperimentEpochIterator(Set groups) {
        iterators = new LinkedList<Iterator>();
        
        for(EpochGroup g : (Set<EpochGroup>)groups) {
            iterators.add(g.getEpochSet().iterator());            
        }
        listIterator = iterators.iterator();
        // With an empty set, currentIterator stays null, which hasNext treats as having no
        // elements.
        if (listIterator.hasNext()) {
            currentIterator = listIterator.next();
        }
    }

    @Override
    public boolean hasNext() {
        if (currentIterator == null) {
            return false;
        }
        // Skips groups with no epochs left. next depends on this advance, so call hasNext before
        // each next.
        while (!currentIterator.hasNext() && listIterator.hasNext()) {
            currentIterator = listIterator.next();
        }
        
        return currentIterator.hasNext();
    }

    @Override
    public Epoch next() {
        return currentIterator.next();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
