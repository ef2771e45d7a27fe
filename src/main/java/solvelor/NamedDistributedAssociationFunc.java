package solvelor;

/**
 * Function returning the elements of a distributed association for a given name.
 *
 * @param <E> The element type of the Iterable
 */
interface NamedDistributedAssociationFunc<E> {
     /**
      * Returns the elements associated with the given name.
      */
     Iterable<E> get(String name);
 }
