/*
 * Allocates without pooling: each call has the factory create a managed connection, passing no
 * subject, and returns a handle from it built with the same request info; nothing is reused here.
 */
package com.dorvevik.jca;

import java.io.Serializable;

import javax.resource.ResourceException;

@Deprecated
public class ConnectionManager
        implements javax.resource.spi.ConnectionManager, Serializable {
    /**
     * Creates a managed connection and returns a connection handle from it.
     */
    public Object allocateConnection(javax.resource.spi.ManagedConnectionFactory mcf,
                                     javax.resource.spi.ConnectionRequestInfo cxRequestInfo)
            throws ResourceException {
        ManagedConnection mc =
                (ManagedConnection)mcf.createManagedConnection(null, cxRequestInfo);
        return mc.getConnection(null, cxRequestInfo);
    }
}
