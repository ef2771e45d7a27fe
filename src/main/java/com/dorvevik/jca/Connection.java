package com.dorvevik.jca;

import com.dorvevik.ejb.UserConnection;

import javax.resource.NotSupportedException;
import javax.resource.ResourceException;
import javax.resource.cci.LocalTransaction;
import javax.resource.cci.ResultSetInfo;
import javax.resource.spi.ConnectionEvent;

@Deprecated
public class Connection implements javax.resource.cci.Connection {
    /** ManagedConnection associated with the Connection */
    private ManagedConnection mc;

    /**
     * Constructs an Connection object.
     */
    Connection(ManagedConnection mc, ConnectionRequestInfo crInfo) {
        // mc must be set before getUserConnection() below, which reads it.
        this.mc = mc;

        // With no request info the session keeps whatever settings it already has.
        if (crInfo != null) {
            UserConnection userConn = getUserConnection();
            com.dorvevik.db.app.Connection conn = userConn.getSession().getConnection();
            conn.setOpenMode(crInfo.getOpenMode());
            conn.setThreadPolicy(crInfo.getThreadPolicy());
            conn.setAMSUsage(crInfo.getAMSUsage());
            conn.setPredicateScanAutoFlush(crInfo.getPredicateScanAutoFlush());
            conn.setDeploymentMode(crInfo.getDeploymentMode());
            conn.setUserClassLoader(crInfo.getUserClassLoader());
            int odfValue = crInfo.getObjectCreationDiskFormat();
            // A disk format of 0, the ConnectionSpec default, or a negative value leaves the
            // session's format unchanged.
            if(odfValue>0)
                conn.setObjectCreationDiskFormat(odfValue);
            conn.setUniqueInternObjects(crInfo.getUniqueInternObjects());
        }
    }

    /**
     * @return the ManagedConnection associated with this connection
     */
    public ManagedConnection getManagedConnection() {
        return mc;
    }

    /**
     * @return the interaction object
     */
    public javax.resource.cci.Interaction createInteraction() throws ResourceException {
        return new Interaction(this);
    }

    /**
     * @return the local transaction
     */
    public LocalTransaction getLocalTransaction() throws ResourceException {
        return new CciLocalTransaction(mc);
    }

    /**
     * @return the resultset info
     */
    public ResultSetInfo getResultSetInfo() throws ResourceException {
        throw new NotSupportedException("ResultSet is not supported.");
    }

    /**
     * Close the connection.
     */
    public void close() throws ResourceException {
        // A second close is a no-op because mc is cleared at the end.
        if (mc == null)
            return;

        // Cleanup connection association
        mc.removeCciConnection(this);

        // Notify ManagedConnection about close
        ConnectionEvent ev = new ConnectionEvent(mc,
                ConnectionEvent.CONNECTION_CLOSED);
        // The handle is attached so listeners can tell which handle was closed.
        ev.setConnectionHandle(this);
        mc.processEvent(ev);

        // MC is no more valid
        mc = null;
    }

    /**
     * @return ConnectionMetaData
     */
    public javax.resource.cci.ConnectionMetaData getMetaData() throws ResourceException {
        return new ConnectionMetaData();
    }

    /**
     * Associate the connection with the ManagedConnection
     *
     * @param mc a ManagedConnection
     */
    void associateConnection(javax.resource.spi.ManagedConnection mc) throws ResourceException {
        // Detaches from the previous managed connection first so a handle is never registered with
        // two.
        if (this.mc != null)
            this.mc.removeCciConnection(this);
        ((ManagedConnection) mc).addCciConnection(this);
        this.mc = (ManagedConnection) mc;
    }

    /**
     * Invalidate the ManagedConnection that it is associated with
     */
    void invalidate() {
        // Afterwards getUserConnection() throws NullPointerException and close() does nothing.
        mc = null;
    }

    /**
     * Get the underlying user connection
     */
    public UserConnection getUserConnection() {
        return (UserConnection)mc.getConnection();
    }
}
