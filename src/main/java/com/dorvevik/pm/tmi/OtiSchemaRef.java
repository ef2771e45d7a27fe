package com.dorvevik.pm.tmi;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.pm.SessionPersistor;
import com.dorvevik.pm.util.IdentitySet;

import java.util.Enumeration;

/* 
<pre>
CLASS OtiSchemaRef
</pre>
-- Access to a schema in an FD.

<p>Instances of this class provide access to a schema.
Schema access is based on either a Schema Name or an Schema Number.

<p>If the schema cannot be opened, an ObjyRuntimeException is thrown.

*/
public class OtiSchemaRef extends OtiRoot
{
  /**
   * Tracks every class ref handed out by this schema so close() can close them; identity-based, so
   * two refs that compare equal are both kept.
   */
  private IdentitySet classes = new IdentitySet(11);

/** Open an existing schema by its schema name.
@param namedSchema given schema name */
  public OtiSchemaRef(SessionPersistor session, String namedSchema, int readOrUpdate)
  {
    super();
    // The session must be set before connection() is used on the next line, since the native
    // handle is obtained through it.
    session(session);
    // A native handle is allocated before the lookup, so a failed lookup still leaves a handle
    // that nothing closes.
    connectionId(connection().OtiSchemaRef_new());
    // the lookup returns 1 on success
    if (connection().OtiSchemaRef_findName(connectionId(), namedSchema, readOrUpdate) != 1)
	{
	  throw new ObjyRuntimeException("Fatal error: could not open schema: "+namedSchema);
	}
  }
 /** Open an existing schema by its schema number.
 * @param schemaNumber given schema number */
  public OtiSchemaRef(SessionPersistor session, long schemaNumber, int readOrUpdate)
  {
    super();
    // Same order as the name constructor: session first, then the native handle, then the lookup.
    session(session);
    connectionId(connection().OtiSchemaRef_new());
    // the lookup returns 1 on success
    if (connection().OtiSchemaRef_findNumber(connectionId(), schemaNumber, readOrUpdate) != 1)
      {
	  throw new ObjyRuntimeException("Fatal error: could not open schema");
      }
  }
/** Terminate access to the schema that has been opened, closing all of its open classes. */
  public void close()
  {
    // The native schema is closed before the Java-side class refs; the connection id is still
    // valid for both steps and is invalidated only after them.
    connection().OtiSchemaRef_close(connectionId());
    // Class refs may call dropClass while closing, which is why the helper works on a copy of the
    // set.
    closeAllClasses();
    invalidateConnectionId();
  }

/** Perform a client checkpoint/update. */
  public void ooUpdate()
  {
    connection().OtiSchemaRef_ooUpdate(connectionId());
  }

/** Provide the schema name of the opened schema.
* @return the schema name. */
  public String schemaName()
  {
    return connection().OtiSchemaRef_schemaName(connectionId());
  }

/** Provide the schema number of the opened schema.
* @return the schema number. */
  public long schemaNumber() 
  {
    return connection().OtiSchemaRef_schemaNumber(connectionId());
  }

  public long currentClassNumber()
  {
    return connection().OtiSchemaRef_currentClassNumber(connectionId());
  }

  /**
   * Steps from a class number to the next one in the schema; start from currentClassNumber().
   */
  public long nextClassNumber(long currentClassNumber)
  {
    return connection().OtiSchemaRef_nextClassNumber(connectionId(),currentClassNumber);
  }
  
  public long currentAssocNumber()
  {
    return connection().OtiSchemaRef_currentAssocNumber(connectionId());
  }

  public long nextAssocNumber(long currentAssocNumber)
  {
    return connection().OtiSchemaRef_nextAssocNumber(connectionId(),currentAssocNumber);
  }
/** Open and retrieve the information about the class identified by the given 
* className from the schema (OtiSchemaRef that has already been opened).
* @param className a given class name (from the opened schema). */
  public OtiClassRef findClass(String className, int openMode)
  {
    // The ref is registered only if find returns normally; if find throws, it is never added and
    // close() will not see it.
    OtiClassRef classRef = new OtiClassRef(this);
    classRef.find(className,openMode);
    // Every ref returned by the find, change and create methods is recorded here until dropClass
    // removes it or close() closes it.
    classes.addElement(classRef);
    return classRef;
  }
/** Open and retrieve the information about the class identified by the given 
* classNumber from the schema (OtiSchemaRef that has already been opened).
* @param classNumber given class number (from the opened schema)
* @param openMode given open mode. */
  public OtiClassRef findClass(long classNumber, int openMode)
  {
    OtiClassRef classRef = new OtiClassRef(this);
    classRef.find(classNumber,openMode);
    classes.addElement(classRef);
    return classRef;
  }
/** Open and retrieve the information about the class identified by the given 
* shapeNumber from the schema (OtiSchemaRef that has already been opened).
* @param shapeNumber given shape number (from the opened schema). */
  public OtiClassRef findShape(long shapeNumber)
  {
    OtiClassRef classRef = new OtiClassRef(this);
    classRef.findShape(shapeNumber);
    classes.addElement(classRef);
    return classRef;
  }
/** Open and change an existing class identified by the given 
* shapeNumber from the schema (OtiSchemaRef that has already been opened).
* @param classShapeNumber given shape number (from the opened schema). */
  public OtiClassRef changeClass(long classShapeNumber){
    OtiClassRef classRef = new OtiClassRef(this);
    classRef.change(classShapeNumber);
    classes.addElement(classRef);
    return classRef;
  }
/** Create a newly managed class identified by the given 
* className from the schema (OtiSchemaRef that has already been opened).
* @param className new class name */
    public OtiClassRef createClass(String className)
  {
    // Zero as the assigned number and false as the shared flag are the defaults for this overload.
    return pCreateClass(className,0,false);
  }
/** Create a newly managed class identified by the given 
* className from the schema (OtiSchemaRef that has already been opened).
* @param className given class name 
* @param assignedClassNumber given user-defined class number 
* @param sharedFlag given flag indicating class is shared*/
  public OtiClassRef createClass(String className, long assignedClassNumber, boolean sharedFlag)
  {
    return pCreateClass(className,assignedClassNumber,sharedFlag);
  }

  /**
   * True while any class ref obtained from this schema has not been dropped.
   */
  public boolean hasAnyOpenClassRefs()
  {
    return classes.size() != 0;
  }

  private OtiClassRef pCreateClass(String className, long assignedClassNumber,
    boolean sharedFlag)
  {
    // Unlike the find methods, the constructor itself creates the native class, so a failure there
    // leaves nothing registered.
    OtiClassRef classRef = new OtiClassRef(this,className,assignedClassNumber,sharedFlag);
    classes.addElement(classRef);
    return classRef;
  }

  /**
   * Called by a class ref to unregister itself; removing a ref that is not present has no effect
   * on the set.
   */
  void dropClass(OtiClassRef classRef)
  {
    classes.remove(classRef);
  }

  private void closeAllClasses()
  {
    // closing a class ref can change the set, so iterate over a copy
    IdentitySet allClasses = (IdentitySet) classes.clone();
    // Iterates the snapshot, so removals from the live set during close do not disturb the
    // enumeration.
    Enumeration e = allClasses.elements();
    while (e.hasMoreElements())
	  ((OtiClassRef) e.nextElement()).close();
  }

}
