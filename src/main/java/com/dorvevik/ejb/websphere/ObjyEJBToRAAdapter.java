package com.dorvevik.ejb.websphere;

import com.ibm.websphere.appprofile.accessintent.AccessIntent;
import com.ibm.websphere.ejbpersistence.EJBToRAAdapter;
import com.ibm.websphere.rsadapter.WSInteractionSpec;
import com.ibm.ws.rsadapter.cci.WSResourceAdapterBase;
import com.dorvevik.db.app.Session;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.pm.NonSessionConnection;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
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

/**
 * Adapts WebSphere CMP persistence calls to a generated function set, chosen by name and called
 * through reflection. Each call takes its session from the Objectivity JCA connection behind the
 * interaction.
 */
public class ObjyEJBToRAAdapter implements EJBToRAAdapter
{

  private Session s = null;

  private WSResourceAdapterBase functionSet;

  private Class fsClass;

  /**
   * Accepts every deployment backend id.
   * 
   * @param connFactory the connection factory.
   * @param DBID deployment backend id.
   * @return always true
   */
  public boolean checkBackendId(ConnectionFactory connFactory, String DBID)
      throws ResourceException
  {
    return true;
  }

  /**
   * Creates an interaction on the given connection.
   * 
   * @param connection the connection for the interaction.
   * @return the Interaction instance created by this method.
   * @exception ResourceException possible failure during creating interaction.
   */
  public Interaction createInteraction(Connection connection) throws ResourceException
  {
    return connection.createInteraction();
  }

  /**
   * Creates an interaction on the given connection; the access intent and options are not used.
   * 
   * @param connection the connection for the interaction.
   * @param intent the access intent, ignored.
   * @param options backend specific options, ignored.
   * @return the Interaction instance created for the method.
   * @exception ResourceException possible failure during creating interaction.
   */
  public Interaction createInteraction(Connection connection, AccessIntent intent, HashMap options)
      throws ResourceException
  {
    return connection.createInteraction();
  }

  /**
   * Creates the bean's persistent data and passes it to the function set's Create method.
   * 
   * @param interaction the interaction instance for the operation.
   * @param inputRecord the bean state for the instance being created.
   * @exception CreateException if the function set fails.
   */
  public Record executeCreate(Interaction interaction, InteractionSpec interactionSpec,
      IndexedRecord inputRecord) throws CreateException, ResourceException
  {

    // get the session
    s = ((com.dorvevik.jca.Interaction) interaction).getUserConnection().getSession();

    WSInteractionSpec wsInteractionSpec = (WSInteractionSpec) interactionSpec;
    // Built before the try block, so a failure here is not turned into a CreateException. A
    // failure to build it is thrown as a RuntimeException.
    Persistent p = getPData(interaction, wsInteractionSpec, inputRecord);

    try
    {
      functionSet = getFunctionSet(wsInteractionSpec.getFunctionSetName());
      // The persistent object is appended to the end of the record, after the bean state, before
      // the record reaches Create.
      inputRecord.add(p);
      Class[] param = new Class[]
      {IndexedRecord.class, Object.class, WSInteractionSpec.class};
      Object[] args = new Object[]
      {inputRecord, s, interactionSpec};
      // Every function set method is found by name with the signature (IndexedRecord, Object
      // session, WSInteractionSpec).
      fsClass.getMethod("Create", param).invoke(functionSet, args);
    } catch (Exception e)
    {
      throw new CreateException(e.getMessage());
    }

    return null;
  }

  /**
   * Runs the function set's FindByPrimaryKey or FindByEjbQl method.
   * 
   * @param interaction the interaction instance for the operation.
   * @param inputRecord the input corresponding to the EJB finder method invocation.
   */
  public Record executeFinder(Interaction interaction, InteractionSpec interactionSpec,
      IndexedRecord inputRecord) throws FinderException, ResourceException
  {

    // get the session
    s = ((com.dorvevik.jca.Interaction) interaction).getUserConnection().getSession();

    WSInteractionSpec wsInteractionSpec = (WSInteractionSpec) interactionSpec;

    IndexedRecord outputRecord = null;
    try
    {
      functionSet = getFunctionSet(wsInteractionSpec.getFunctionSetName());
      Class[] param = new Class[]
      {IndexedRecord.class, Object.class, WSInteractionSpec.class};
      Object[] args = new Object[]
      {inputRecord, s, interactionSpec};
      Method m;
      // path for findByPrimaryKey
      if (wsInteractionSpec.getFunctionName().equals("FindByPrimaryKey"))
      {
        m = fsClass.getMethod("FindByPrimaryKey", param);
        outputRecord = (IndexedRecord) m.invoke(functionSet, args);
      }
      // path for ejb select
      else
      {
        m = fsClass.getMethod("FindByEjbQl", param);
        outputRecord = (IndexedRecord) m.invoke(functionSet, args);
      }
    } catch (Exception e)
    {
      System.out.println(e);
      throw new FinderException(e.getMessage());
    }

    return outputRecord;

  }

  /**
   * Removes the entry through the function set's Remove method.
   * 
   * @param interaction the interaction instance for the operation.
   * @param pKeyRecord the record identifying the entry to be removed.
   * @param updateRecord not used.
   */
  public Record executeRemove(Interaction interaction, InteractionSpec interactionSpec,
      IndexedRecord pKeyRecord, IndexedRecord updateRecord) throws RemoveException,
      ResourceException
  {

    // get the session
    s = ((com.dorvevik.jca.Interaction) interaction).getUserConnection().getSession();

    WSInteractionSpec wsInteractionSpec = (WSInteractionSpec) interactionSpec;

    try
    {
      functionSet = getFunctionSet(wsInteractionSpec.getFunctionSetName());
      Class[] param = new Class[]
      {IndexedRecord.class, Object.class, WSInteractionSpec.class};
      Object[] args = new Object[]
      {pKeyRecord, s, interactionSpec};
      fsClass.getMethod("Remove", param).invoke(functionSet, args);
    } catch (Exception e)
    {
      throw new RemoveException(e.getMessage());
    }

    return null;
  }

  /**
   * Stores the bean state through the function set's Store method.
   * 
   * @param interaction the interaction instance for the operation.
   * @param inputRecord the current state of the bean.
   * @param oldRecord not used.
   * @param changedFlag not used.
   */
  public Record executeUpdate(Interaction interaction, InteractionSpec interactionSpec,
      IndexedRecord inputRecord, IndexedRecord oldRecord, boolean[] changedFlag, String name)
      throws EJBException, ResourceException
  {

    // get the session
    s = ((com.dorvevik.jca.Interaction) interaction).getUserConnection().getSession();

    WSInteractionSpec wsInteractionSpec = (WSInteractionSpec) interactionSpec;
    try
    {
      functionSet = getFunctionSet(wsInteractionSpec.getFunctionSetName());
      Class[] param = new Class[]
      {IndexedRecord.class, Object.class, WSInteractionSpec.class};
      Object[] args = new Object[]
      {inputRecord, s, interactionSpec};

      fsClass.getMethod("Store", param).invoke(functionSet, args);
    } catch (Exception e)
    {
      throw new EJBException(e.getMessage());
    }
    return null;
  }

  /**
   * Other operations are not supported; always returns null.
   */
  public Record executeOther(Interaction interaction, InteractionSpec interactionSpec,
      IndexedRecord inputRecord) throws ResourceException
  {
    return null;
  }

  /**
   * Returns a connection from the given connection factory.
   * 
   * @param connFactory the connection factory.
   * @return the Connection instance of the connection
   */
  public Connection getConnection(ConnectionFactory connFactory, AccessIntent aIntent)
      throws ResourceException
  {
    return connFactory.getConnection();
  }

  /**
   * Returns the user connection behind the given CCI connection.
   */
  public Object getNativeConnection(Connection connection)
  {
    com.dorvevik.jca.Connection conn = (com.dorvevik.jca.Connection) connection;
    return conn.getUserConnection();
  }

  /**
   * No backend specific lock type is used.
   */
  public int getLockType(ConnectionFactory connFactory, AccessIntent intent)
  {
    return 0;
  }

  /**
   * Returns the record factory of the given connection factory.
   * 
   * @param connFactory the connection factory
   * @return RecordFactory the record factory of the connection factory
   */
  public RecordFactory getRecordFactory(ConnectionFactory connFactory) throws ResourceException
  {
    return connFactory.getRecordFactory();
  }

  // Batch processing is not supported

  public Record executeCreate(Interaction ix, InteractionSpec acSpec, IndexedRecord[] inputRecord)
      throws CreateException, ResourceException
  {
    throw new ResourceException("Batch create not supported");
  }

  public Record executeRemove(Interaction ix, InteractionSpec acSpec, IndexedRecord[] pKeyRecord,
      IndexedRecord[] updateRecord) throws RemoveException, ResourceException
  {
    throw new ResourceException("Batch remove not supported");
  }

  public Record executeUpdate(Interaction ix, InteractionSpec acSpec, IndexedRecord[] inputRecord,
      IndexedRecord[] updateRecord, boolean[][] changedFlag, String name) throws EJBException,
      ResourceException
  {
    throw new ResourceException("Batch update not supported");
  }

  public Record executeOther(Interaction ix, InteractionSpec acSpec, IndexedRecord[] inputRecord)
      throws ResourceException
  {
    throw new ResourceException("Batch not supported");
  }

  public boolean isBatchSupported(ConnectionFactory connFactory, AccessIntent intent)
  {
    return false;
  }

  /**
   * No read-read check is done; every key is reported as true.
   */
  public boolean[] executeReadReadChecking(Interaction interaction, InteractionSpec interactionSpec, IndexedRecord[] pKeyRecord)
      throws EJBException, ResourceException
  {
    boolean[] rc = new boolean[pKeyRecord.length];
    for (int i = 0; i < pKeyRecord.length; i++)
      rc[i] = true;
    return rc;
  }

  /**
   * Utility method that loads and caches the function set instance.
   */
  public WSResourceAdapterBase getFunctionSet(String className)
  {
    // The loaded function set is kept while later calls use the same class name; another class
    // name loads and caches that class and instance instead.
    if (functionSet == null || fsClass == null || !fsClass.getName().equals(className))
    {
      try
      {
        fsClass = NonSessionConnection.forName(className);
        functionSet = (WSResourceAdapterBase) fsClass.newInstance();
      } catch (Exception e)
      {
        throw new RuntimeException(e.getMessage());
      }
    }

    return functionSet;
  }

  /**
   * Utility method used to create the PData instance from the values of an IndexedRecord.
   */
  public Persistent getPData(Interaction interaction, WSInteractionSpec isSpec,
      IndexedRecord indexRecord)
  {

    // substitute PData for FunctionSet prefix and strip of path modifiers
    String pDataName = isSpec.getFunctionSetName().replaceAll("FunctionSet", "PData").replaceAll(
        ".websphere_deploy.DB2UDBNT_V8_1", "");
    Persistent p = null;
    try
    {
      Class pClass = NonSessionConnection.forName(pDataName);
      p = (Persistent) pClass.newInstance();

      // Iterate the fields of PData, which the generator declares in the record order; each is
      // set through its setter. The k-th field takes record value k; null values are skipped but
      // still use up a position. Errors are printed and rethrown, so no part-filled or null
      // object is returned.
      Field[] fields = pClass.getDeclaredFields();
      for (int k = 0; k < fields.length && k < indexRecord.size(); k++)
      {
        Object[] arg = new Object[]
        {indexRecord.get(k)};

        if (arg[0] != null)
        {
          String name = fields[k].getName();
          pClass.getMethod("set" + name.substring(0, 1).toUpperCase() + name.substring(1),
              fields[k].getType()).invoke(p, arg);
        }
      }
    } catch (Exception e)
    {
      System.out.println(e);
      throw new RuntimeException(e.getMessage());
    }
    return p;
  }

}
