package com.dorvevik.jca;

import com.dorvevik.ejb.UserConnection;

import javax.resource.NotSupportedException;
import javax.resource.ResourceException;
import javax.resource.cci.Record;
import javax.resource.cci.ResourceWarning;

/**
 * Runs one of four fixed functions against the parent connection's user connection.
 */
@Deprecated
public class Interaction implements javax.resource.cci.Interaction {
    /** Parent connection */
    private Connection connection;

    /**
     * Create new interaction.
     */
    public Interaction(Connection connection) {
        this.connection = connection;
    }

    /**
     * @return the parent connection
     */
    public javax.resource.cci.Connection getConnection() {
        return connection;
    }

    /**
     * @return the user connection of the parent connection
     */
    public UserConnection getUserConnection() {
        return connection.getUserConnection();
    }

    /**
     * Releases the parent connection
     */
    public void close() throws ResourceException {
        // Once closed, getUserConnection() and execute() throw NullPointerException.
        connection = null;
    }

    /**
     * Runs the function named by the interaction spec and stores its result in the record.
     */
    public Record execute(javax.resource.cci.InteractionSpec ispec,
                          Record input)
            throws ResourceException {
        // Only this adapter's InteractionSpec carries a function name; any other spec is rejected.
        if ((ispec == null) || !(ispec instanceof InteractionSpec)) {
            throw new ResourceException("Invalid interaction spec");
        }
        String functionName = ((InteractionSpec)ispec).getFunctionName();
        UserConnection uconn = getUserConnection();
        ObjyRecord orecord;
        // Indexed input gets a fresh ObjyRecord, so the caller must use the returned record, not
        // its input.
        if (input instanceof IndexedRecord)
            orecord = new ObjyRecord(); // indexed record is not supported
        else
            orecord = (ObjyRecord)input;

        // A spec whose name was never set throws NullPointerException here; at most one branch
        // matches.
        if ( functionName.equals("isClosed")) orecord.setIsClosed(uconn.isClosed());
        if ( functionName.equals("isReadOnly")) orecord.setIsReadOnly(uconn.isReadOnly());
        if ( functionName.equals("ooFDObj")) orecord.setOoFDObj(uconn.getFD());
        if ( functionName.equals("session")) orecord.setSession(uconn.getSession());

        return (Record)orecord;
    }

    /**
     * Execute does not support passing output record.
     */
    public boolean execute(javax.resource.cci.InteractionSpec ispec,
                           Record input, Record output)
            throws ResourceException {
        // Results come back only from the two-argument execute.
        throw new NotSupportedException("Execute with output parameter is not supported.");
    }


    public ResourceWarning getWarnings() {
        return null;
    }


    public void clearWarnings() {}


}
