/*
 * Hands out CCI connections by passing this factory's ManagedConnectionFactory to a connection
 * manager. The no-spec getConnection passes null request info, while the spec version first copies
 * the spec into a ConnectionRequestInfo. Both constructors fall back to the local
 * ConnectionManager when none is given. Metadata and record factories are new objects on each
 * call, and the Reference is only stored and returned for naming.
 */
package com.dorvevik.jca;

import java.io.Serializable;

import javax.naming.Reference;
import javax.resource.Referenceable;
import javax.resource.ResourceException;

@Deprecated
public class ConnectionFactory implements javax.resource.cci.ConnectionFactory, Serializable, Referenceable {
    private ManagedConnectionFactory mcf;
    private javax.resource.spi.ConnectionManager cm;
    private Reference reference;

    public ConnectionFactory(ManagedConnectionFactory mcf,
                             javax.resource.spi.ConnectionManager cm) {
        this.mcf = mcf;
        // A null manager is replaced by the local ConnectionManager, which has the factory create
        // a managed connection on every request.
        if (cm==null)
            this.cm = new ConnectionManager();
        else
            this.cm = cm;
    }

    /**
     * Constructor with default ConnectionManager
     */
    public ConnectionFactory(ManagedConnectionFactory mcf) {
        this.mcf = mcf;
        cm = new ConnectionManager();
    }

    /**
     * Using default connection request info
     */
    public javax.resource.cci.Connection getConnection() throws ResourceException {
        // With null request info, Connection's constructor leaves the session connection's
        // settings untouched.
        return (javax.resource.cci.Connection)cm.allocateConnection(mcf, null);
    }

    /**
     * Using connection request specification
     */
    public javax.resource.cci.Connection getConnection(
            javax.resource.cci.ConnectionSpec spec)
            throws ResourceException {
        // The cast requires this package's ConnectionSpec; any other ConnectionSpec implementation
        // fails here with ClassCastException.
        ConnectionRequestInfo crInfo =
                new ConnectionRequestInfo((ConnectionSpec)spec);
        return (javax.resource.cci.Connection)cm.allocateConnection(mcf, crInfo);
    }

    /**
     * Gets ResourceAdapterMetaData
     */
    public javax.resource.cci.ResourceAdapterMetaData getMetaData()
            throws ResourceException {
        return new ResourceAdapterMetaData();
    }

    /**
     * Creates record factory
     */
    public javax.resource.cci.RecordFactory getRecordFactory()
            throws ResourceException {
        return new RecordFactory();
    }

    // -------------------------------------------------------------------------
    // Implementation of javax.naming.Referenceable interface
    // -------------------------------------------------------------------------

    /**
     * Sets the reference associated with this connection factory
     * (Implements Referenceable)
     */
    public void setReference(Reference reference) {
        this.reference = reference;
    }

    /**
     * Gets the reference associated with this connection factory
     * (Implements Referenceable)
     */
    public Reference getReference() {
        return reference;
    }
}
