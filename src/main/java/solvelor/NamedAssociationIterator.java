/*
 * Adapts an iterator of names into a read-only iterator of elements, calling the getter for each
 * name only when next reaches it.
 */
package solvelor;

import com.google.common.collect.UnmodifiableIterator;

import java.util.Iterator;

class NamedAssociationIterator<E> extends UnmodifiableIterator<E> {

    private final Iterator<String> _names;
    private final NamedAssociationGetter<E> _getter;

    public NamedAssociationIterator(Iterator<String> names, NamedAssociationGetter<E> getter) {
        _names = names;
        _getter = getter;
    }

    @Override
    public boolean hasNext() {
        // A null name iterator counts as empty.
        return  (_names != null && _names.hasNext());
    }

    @Override
    public E next() {
        return _getter.get(_names.next());
    }

}
