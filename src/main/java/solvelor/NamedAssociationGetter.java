/*
 * Callback that turns a name into an element, as used by NamedAssociationIterator.
 */
package solvelor;

interface NamedAssociationGetter<E> {
    E get(String name);
}
