// Stand-in for the application server's EJB-to-resource-adapter SPI: the calls the server makes on
// an adapter for the CMP beans it persists.
package com.ibm.websphere.ejbpersistence;

import com.ibm.websphere.appprofile.accessintent.AccessIntent;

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

public interface EJBToRAAdapter {
    Connection getConnection(ConnectionFactory connFactory, AccessIntent intent) throws ResourceException;

    Object getNativeConnection(Connection connection);

    Interaction createInteraction(Connection connection) throws ResourceException;

    Record executeCreate(Interaction interaction, InteractionSpec spec, IndexedRecord input)
            throws CreateException, ResourceException;

    Record executeFinder(Interaction interaction, InteractionSpec spec, IndexedRecord input)
            throws FinderException, ResourceException;

    Record executeUpdate(Interaction interaction, InteractionSpec spec, IndexedRecord input,
            IndexedRecord old, boolean[] changed, String name) throws EJBException, ResourceException;

    Record executeRemove(Interaction interaction, InteractionSpec spec, IndexedRecord key,
            IndexedRecord update) throws RemoveException, ResourceException;
}
