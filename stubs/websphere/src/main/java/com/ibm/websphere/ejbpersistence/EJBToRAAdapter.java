// Stand-in for the application server's EJB-to-resource-adapter SPI: the calls the server makes on
// an adapter for the CMP beans it persists.
package com.ibm.websphere.ejbpersistence;

import com.ibm.websphere.appprofile.accessintent.AccessIntent;

import java.util.HashMap;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;
import javax.resource.ResourceException;
import javax.resource.cci.Connection;
import javax.resource.cci.ConnectionFactory;
import javax.resource.cci.IndexedRecord;
import javax.resource.cci.Interaction;
import javax.resource.cci.InteractionSpec;
import javax.resource.cci.Record;
import javax.resource.cci.RecordFactory;

public interface EJBToRAAdapter {
    boolean checkBackendId(ConnectionFactory connFactory, String backendId) throws ResourceException;

    Connection getConnection(ConnectionFactory connFactory, AccessIntent intent) throws ResourceException;

    Object getNativeConnection(Connection connection);

    RecordFactory getRecordFactory(ConnectionFactory connFactory) throws ResourceException;

    int getLockType(ConnectionFactory connFactory, AccessIntent intent);

    boolean isBatchSupported(ConnectionFactory connFactory, AccessIntent intent);

    Interaction createInteraction(Connection connection) throws ResourceException;

    Interaction createInteraction(Connection connection, AccessIntent intent, HashMap options)
            throws ResourceException;

    Record executeCreate(Interaction interaction, InteractionSpec spec, IndexedRecord input)
            throws CreateException, ResourceException;

    Record executeFinder(Interaction interaction, InteractionSpec spec, IndexedRecord input)
            throws FinderException, ResourceException;

    Record executeUpdate(Interaction interaction, InteractionSpec spec, IndexedRecord input,
            IndexedRecord old, boolean[] changed, String name) throws EJBException, ResourceException;

    Record executeRemove(Interaction interaction, InteractionSpec spec, IndexedRecord key,
            IndexedRecord update) throws RemoveException, ResourceException;

    Record executeOther(Interaction interaction, InteractionSpec spec, IndexedRecord input)
            throws ResourceException;

    Record executeCreate(Interaction interaction, InteractionSpec spec, IndexedRecord[] input)
            throws CreateException, ResourceException;

    Record executeUpdate(Interaction interaction, InteractionSpec spec, IndexedRecord[] input,
            IndexedRecord[] old, boolean[][] changed, String name) throws EJBException, ResourceException;

    Record executeRemove(Interaction interaction, InteractionSpec spec, IndexedRecord[] key,
            IndexedRecord[] update) throws RemoveException, ResourceException;

    Record executeOther(Interaction interaction, InteractionSpec spec, IndexedRecord[] input)
            throws ResourceException;

    boolean[] executeReadReadChecking(Interaction interaction, InteractionSpec spec, IndexedRecord[] keys)
            throws EJBException, ResourceException;
}
