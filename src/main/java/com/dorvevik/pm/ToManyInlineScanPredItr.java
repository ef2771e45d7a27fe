/*
 * Iterates an inline to-many relationship of a source object, passing a predicate and a visibility
 * value to the native iterator.
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjectNotFoundException;
import com.dorvevik.db.ObjyRuntimeException;

final class ToManyInlineScanPredItr extends ObjOrContItr {
    ToManyInlineScanPredItr(ooObjPersistor from, 
                            int wantPublic, String predicate, long rPrivateField) {
        super(from.session());
        try {
        finish(connection().
            ooRelationshipInlineItr(from.connectionId(), rPrivateField, 
                                    wantPublic, predicate));
        }
        catch (ObjyRuntimeException err) {
            if (ExceptionInfo.isNamedException(err, 2132)) {
                // named error 2132 is rethrown as ObjectNotFoundException
                ObjectNotFoundException newErr =
                    new ObjectNotFoundException(err.getMessage());
                // The native error list is copied onto the new exception, so callers keep the
                // details.
                newErr.setErrors(err.errors());
                throw newErr;
            }
            // Any other runtime error passes through unchanged.
            throw err;
        }

    }
}
