/*
 * Iterates one inline to-many relationship of a source object, within the source's session.
 */
package com.dorvevik.pm;

final class ToManyInlineScanItr extends ObjOrContItr {

    ToManyInlineScanItr(ooObjPersistor from, long rPrivateField) {
        super(from.session());
        finish(connection().
            ooRelationshipInlineItr(from.connectionId(), rPrivateField));
   }
}
