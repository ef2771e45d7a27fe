/*
 * Stand-in for the engine, serving its caller (pm.ooScalableCollectionsPersistor.getTarget, reached
 * when solvelor reads a user's association maps back): the comparator of a scalable collection, kept
 * as PCollections keeps it for the tree- and hash-based ones.
 */
package standin.oojava;

public final class ScalableCollections {
    public static long jooBTree_getComparator(int slot, long h) {
        return PCollections.jooTreeBasedCollection_getComparator(slot, h);
    }
}
