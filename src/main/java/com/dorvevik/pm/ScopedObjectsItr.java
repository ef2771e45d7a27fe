/*
 * Iterates the objects scoped by one persistor; finish rejects a -1 native iterator id.
 */
package com.dorvevik.pm;

final class ScopedObjectsItr
        extends ObjOrContItr {
    ScopedObjectsItr(ooObjPersistor persistor) {
        super(persistor.session());
        finish(connection().ScopedObjectsItr(persistor.connectionId()));
    }
}
