package solvelor;

import com.google.common.collect.UnmodifiableIterator;

import java.util.Iterator;

/**
 * An Iterable that provides, for each name, the Iterable of elements
 * associated with that name in a distributed association.
 *
 * @param <E> The element type of the elements
 */
class NamedDistributedAssociationIterable<E> implements Iterable<Iterable<E>> {

    /**
     * Holds one shared iterator, so the names can be walked only once in total.
     */
    private final Iterator<String> _names;
    private final NamedDistributedAssociationFunc<E> _func;

    public NamedDistributedAssociationIterable(Iterable<String> names, NamedDistributedAssociationFunc<E> getter) {
        // Calls names.iterator() in the constructor, so a null names throws at construction time.
        _names = names.iterator();
        _func = getter;
    }

    @Override
    public Iterator<Iterable<E>> iterator() {
        // Each call to iterator() returns a new wrapper, but all of them advance the same names
        // iterator, so a second pass sees only the names not yet read.
        return new UnmodifiableIterator<Iterable<E>>() {

            @Override
            public boolean hasNext() {
                return  _names.hasNext();
            }

            @Override
            public Iterable<E> next() {
                return _func.get(_names.next());
            }
        };
    }
}
