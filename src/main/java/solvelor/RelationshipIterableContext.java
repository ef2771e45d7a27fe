package solvelor;

import java.net.URI;

/**
 * What a relationship function of EntityBase.getRelationshipIterable is given: the context to work
 * in and the URI of the entity whose relationship is iterated.
 */
class RelationshipIterableContext {

    private final DataContext context;
    private final URI uri;

    /**
     * Holds a URI rather than the entity itself, so the relationship function can resolve it in
     * the given context.
     */
    RelationshipIterableContext(DataContext context, URI uri) {
        this.context = context;
        this.uri = uri;
    }

    DataContext getContext() {
        return context;
    }

    URI getURI() {
        return uri;
    }
}
