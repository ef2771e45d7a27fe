package com.dorvevik.pm;

/**
 * Iterator base whose elements come from the session's scan provider.
 */
abstract class SkipSystemTypeItr extends ObjOrContItr {

    SkipSystemTypeItr(SessionPersistor session) {
        super(session);
    }

    // Provides the object or container through the session's scan provider
    Object privateProvide(long connectionId) {
        return session().scanProvideObjOrCont(connectionId).getTarget();
    }
}
