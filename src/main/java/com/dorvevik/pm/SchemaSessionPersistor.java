package com.dorvevik.pm;

public final class SchemaSessionPersistor
        extends SessionPersistor {

    SchemaSessionPersistor(int cacheMaximumPages) {
        // Setup runs under the instances lock so the session list is not seen half built.
        synchronized (instances()) {
            // schema connections do not create a transaction
            finish((TransactionPersistor) null, 200, cacheMaximumPages, "SchemaManager");
        }
    }

//:: LOCAL TO PACKAGE : //////////////////////////////////////////////////

    @Override
    void assertOpenMode() {
    }

}
