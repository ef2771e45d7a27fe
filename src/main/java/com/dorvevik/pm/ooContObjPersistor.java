package com.dorvevik.pm;

import com.dorvevik.db.ObjectAlreadyPersistentException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.Iterator;
import com.dorvevik.db.app.ToManyRelationship;
import com.dorvevik.db.app.ToOneRelationship;
import com.dorvevik.db.app.ooAPObj;
import com.dorvevik.db.app.ooContObj;
import com.dorvevik.db.app.ooDBObj;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.iapp.PooAPObj;
import com.dorvevik.db.iapp.PooContObj;

/**
 * Persistor for a container. Each public accessor takes the session monitor, checks the session
 * state, then calls the native connection with this container's connection ID. The monitor is
 * released in finally, so a failed check or a native exception never leaves it held.
 */
final class ooContObjPersistor extends ooObjPersistor implements PooContObj
     {
     private ooDBObjPersistor db;
     /**
      * Cached container version. It is reread from the database at the first markContainer of each
      * transaction, and it rises by one at commit when the container was updated.
      */
     private int              version;
     /**
      * Count of committed updates since the version was last seen to move. It is reset before
      * reaching 32767, so it stays in 0..32766.
      */
     private short            generations;
     /**
      * Session transaction in which the version was last synchronized. A mismatch makes
      * markContainer reread the version.
      */
     private long             transactionID;
     /**
      * Set by markContainer(true) and cleared by commit or abort cleanup.
      */
     private boolean          updated;
     // Lock mode held when no lock has been taken on this container.
     private byte             lockedMode = 9;


     /**
      * Wraps a container that already exists under the given connection. The version comes from
      * the database and the transaction ID is the session's current one, so markContainer in this
      * transaction will not reread the version.
      */
     ooContObjPersistor(
          SessionPersistor session,
          long connection,
          long shapeNumber)
          {
          // The session must be set first, because every later step reads it.
          session(session);
          setTransactionID(session().getTransactionID());
          connectionId(connection);
          setVersion(connection().ooContObj_getVersionNumber(connectionId()));
          setPersistentClassInfo(session().providePersistentClassInfo(shapeNumber));
          setFetchRequired(false);
          setObjStateEmpty();
          }


     /**
      * Creates a new container in db without external file settings. Throws ObjyRuntimeException
      * when the native create fails; by then only the session, database and class info have been
      * recorded.
      */
     ooContObjPersistor(
          ooDBObjPersistor db,
          java.lang.Object target,
          String           containerClassName,
          String           systemName,
          long             numPages,
          long             growth,
          long             maxSmallPageMap)
          {
          session(db.session());
          setDB(db);
          setPersistentClassInfo(session().providePersistentClassInfo(containerClassName));
          long connection = connection().ooContObj_new(
               db().connectionId(),
               getPersistentClassInfo().getShapeNumber(),
               systemName,
               numPages,
               growth,
               maxSmallPageMap);
          // -1 is the native failure value and the only result checked.
          if (connection == -1)
               {
               throw new ObjyRuntimeException("Could not create the container");
               }
          connectionId(connection);
          // A new container starts at version 1. The first commit that finds it updated raises
          // this to 2.
          setVersion(1);
          // With a target, the target is tied to this persistor before its relationships are
          // populated from the class map. A null target skips both steps.
          if (target != null)
               {
               ((ooContObj)target).setPersistor(this);
               setTarget(target);
               connection().ooObj_populateRelationship(
                    target,
                    getClassMap(),
                    ToManyRelationship.class,
                    ToOneRelationship.class);
               }
          // This must match the session before markContainer runs. Otherwise markContainer would
          // replace version 1 with the value read from the database.
          setTransactionID(session().getTransactionID());
          // Flags the container as updated, so commit_cleanup raises the version.
          markContainer(true);
          setFetchRequired(false);
          makeDirty();
          }


     /**
      * Same steps as the other creating constructor, but the external file settings and the
      * auto-number count are also passed to the native create.
      */
     ooContObjPersistor(
          ooDBObjPersistor db,
          java.lang.Object target,
          String           containerClassName,
          String           systemName,
          long             numPages,
          long             growth,
          int              oo_maxSmallPageMap,
          boolean          hasExternal,
          String           external,
          String           external1,
          int              oo_numAutoNumbers)
          {
          session(db.session());
          setDB(db);
          setPersistentClassInfo(session().providePersistentClassInfo(containerClassName));
          long connection;

          connection = connection().ooContObj_new(
               db().connectionId(),
               getPersistentClassInfo().getShapeNumber(),
               systemName,
               numPages,
               growth,
               oo_maxSmallPageMap,
               hasExternal,
               external,
               external1,
               oo_numAutoNumbers);

          // -1 is the native failure value; no connection ID is recorded before the throw.
          if (connection == -1)
               {
               throw new ObjyRuntimeException("Could not create the container");
               }
          connectionId(connection);
          setVersion(1);
          if (target != null)
               {
               ((ooContObj)target).setPersistor(this);
               setTarget(target);
               connection().ooObj_populateRelationship(
                    target,
                    getClassMap(),
                    ToManyRelationship.class,
                    ToOneRelationship.class);
               }
          // Set before markContainer so that version 1 is kept.
          setTransactionID(session().getTransactionID());
          markContainer(true);
          setFetchRequired(false);
          makeDirty();
          }


     /**
      * Sets the transactionID value for this container.
      * 
      * @param id
      *        The transactionID.
      */

     private void setTransactionID(
          long id)
          {
          transactionID = id;
          }


     /**
      * Returns the ooDBObj this container belongs to.
      * 
      * @return The ooDBObj.
      * @throws com.dorvevik.db.ObjyRuntimeException
      *         Defined by oocMO.
      */

     public ooDBObj getDB()
          {
          // Requires only a joined session, not the active transaction the other accessors check.
          // The database persistor comes from db(), which looks it up once and caches it.
          try
               {
               session().lockMonitor();
               assertJoined();
               return db().getTarget();
               }
          finally
               {
               session().unlockMonitor();
               }
          }


     /**
      * Returns the physical starting hash number of the container.
      * 
      * @return The physical starting hash number of the container.
      * @throws com.dorvevik.db.ObjyRuntimeException
      *         Defined by oocMO.
      */

     public int getHash()
          {
          try
               {
               session().lockMonitor();
               assertJoinedAndActiveForLockedSession();
               return connection().ooContObj_hash(connectionId());
               }
          finally
               {
               session().unlockMonitor();
               }
          }


     /**
      * Returns the system name of the container.
      * 
      * @return The system name of the container.
      * @throws com.dorvevik.db.ObjyRuntimeException
      *         Defined by oocMO.
      */

     public String getName()
          {
          try
               {
               session().lockMonitor();
               assertJoinedAndActiveForLockedSession();
               return connection().ooContObj_name(connectionId());
               }
          finally
               {
               session().unlockMonitor();
               }
          }


     /**
      * Returns the file name of the external file that the container is in.
      * 
      * @return The file name of the external file that the container is in.
      * @throws com.dorvevik.db.ObjyRuntimeException
      *         Defined by oocMO.
      */

     public String getFileName()
          {
          try
               {
               session().lockMonitor();
               assertJoinedAndActiveForLockedSession();
               return connection().ooContObj_fileName(connectionId());
               }
          finally
               {
               session().unlockMonitor();
               }
          }


     /**
      * Returns the hostname where the external file specified by the filenameattribute resides.
      * 
      * @return The hostname where the external file specified by the filenameattribute resides.
      * @throws com.dorvevik.db.ObjyRuntimeException
      *         Defined by oocMO.
      */

     public String getHostName()
          {
          try
               {
               session().lockMonitor();
               assertJoinedAndActiveForLockedSession();
               return connection().ooContObj_hostName(connectionId());
               }
          finally
               {
               session().unlockMonitor();
               }
          }


     /**
      * Returns the path name to the directory where the external file specified by the filename attribute
      * resides.
      * 
      * @return The path name to the directory where the external file specified by the filename attribute
      *         resides.
      * @throws com.dorvevik.db.ObjyRuntimeException
      *         Defined by oocMO.
      */

     public String getPathName()
          {
          try
               {
               session().lockMonitor();
               assertJoinedAndActiveForLockedSession();
               return connection().ooContObj_pathName(connectionId());
               }
          finally
               {
               session().unlockMonitor();
               }
          }


     /**
      * Returns the size of the pages in the container.
      * 
      * @return The size of the pages in the container.
      * @throws com.dorvevik.db.ObjyRuntimeException
      *         Defined by oocMO.
      */

     public int getPageSize()
          {
          try
               {
               session().lockMonitor();
               assertJoinedAndActiveForLockedSession();
               return connection().ooContObj_pageSize(connectionId());
               }
          finally
               {
               session().unlockMonitor();
               }
          }


     /**
      * Returns whether this container is external.
      * 
      * @return <b>true</b>, if this container is external.
      * @throws com.dorvevik.db.ObjyRuntimeException
      *         Defined by oocMO.
      */

     public boolean isExternal()
          {
          try
               {
               session().lockMonitor();
               assertJoinedAndActiveForLockedSession();
               // An empty file name means the container is not external.
               return connection().ooContObj_fileName(connectionId()).length() != 0;
               }
          finally
               {
               session().unlockMonitor();
               }
          }


     /**
      * Changes the name of the system container.
      * 
      * @param newSystemName
      *        The new system name of the container.
      * @throws com.dorvevik.db.ObjyRuntimeException
      *         Defined by oocMO.
      */

     public void changeSystemName(
          String newSystemName)
          {
          try
               {
               session().lockMonitor();
               assertJoinedAndActiveForLockedSession();
               // Only the system name is passed; host and path are null and the read flag is
               // false.
               connection().ooContObj_change(connectionId(), newSystemName, null, null, false);
               }
          finally
               {
               session().unlockMonitor();
               }
          }


     /**
      * Changes the external container’s location.
      * 
      * @param newHostName
      *        The hostname.
      * @param newPathName
      *        The pathname.
      * @param inReadMode
      *        Whether the container to open in readonly mode or not.
      * @throws com.dorvevik.db.ObjyRuntimeException
      *         Defined by oocMO.
      */

     public void changeExternalContainerLocation(
          String newHostName,
          String newPathName,
          boolean inReadMode)
          {
          try
               {
               session().lockMonitor();
               assertJoinedAndActiveForLockedSession();
               // Here the system name is null; only the location and the read mode are passed.
               connection().ooContObj_change(connectionId(), null, newHostName, newPathName, inReadMode);
               }
          finally
               {
               session().unlockMonitor();
               }
          }


     /**
      * Returns the size of the container in terms of logical (virtual) pages.
      * 
      * @return The size of the container in terms of logical (virtual) pages.
      * @throws com.dorvevik.db.ObjyRuntimeException
      *         Defined by oocMO.
      */

     public long getNumLogicalPages()
          {
          try
               {
               session().lockMonitor();
               assertJoinedAndActiveForLockedSession();
               return connection().ooContObj_numLogicalPages(connectionId());
               }
          finally
               {
               session().unlockMonitor();
               }
          }


     /**
      * Return the number of logical pages of the container from the page map
      * track. In general (can be discrepancies), it is the same as calling the
      * <code>getNumLogicalPages()</code> method.
      * 
      * @return the number of logical pages of the container.
      */
     public long getCountLogicalPages()
          {
          try
               {
               session().lockMonitor();
               assertJoinedAndActiveForLockedSession();
               return connection().ooContObj_countLogicalPages(connectionId());
               }
          finally
               {
               session().unlockMonitor();
               }
          }


     /**
      * Returns the size of the container in terms of physical pages.
      * 
      * @return The size of the container in terms of physical pages.
      * @throws com.dorvevik.db.ObjyRuntimeException
      *         Defined by oocMO.
      */

     public long getPageCount()
          {
          try
               {
               session().lockMonitor();
               assertJoinedAndActiveForLockedSession();
               return connection().ooContObj_nPage(connectionId());
               }
          finally
               {
               session().unlockMonitor();
               }
          }


     /**
      * Returns the factor by which the container grows whenever it is sufficiently full to warrant growth.
      * The factor that is returned is a percentage.
      * 
      * @return The factor by which the container grows whenever it is sufficiently full to warrant growth.
      * @throws com.dorvevik.db.ObjyRuntimeException
      *         Defined by oocMO.
      */

     public long getGrowthFactor()
          {
          try
               {
               session().lockMonitor();
               assertJoinedAndActiveForLockedSession();
               return connection().ooContObj_percentGrow(connectionId());
               }
          finally
               {
               session().unlockMonitor();
               }
          }


     /**
      * Returns the hexadecimal 8-byte identification number of the container.
      * 
      * @return The hexadecimal 8-byte identification number of the container.
      * @throws com.dorvevik.db.ObjyRuntimeException
      *         Defined by oocMO.
      */

     public long getNumber()
          {
          try
               {
               session().lockMonitor();
               assertJoinedAndActiveForLockedSession();
               return connection().ooContObj_number(connectionId());
               }
          finally
               {
               session().unlockMonitor();
               }
          }


     /**
      * Returns the container's maximum number of pages.
      * 
      * @return The container's maximum number of pages.
      * @throws com.dorvevik.db.ObjyRuntimeException
      *         Defined by oocMO.
      */

     public int getMaxPagesForSmallPageMap()
          {
          try
               {
               session().lockMonitor();
               assertJoinedAndActiveForLockedSession();
               return connection().ooContObj_maxPagesForSmallPageMap(connectionId());
               }
          finally
               {
               session().unlockMonitor();
               }
          }


     /**
      * Deletes this container.
      * 
      * @throws com.dorvevik.db.ObjyRuntimeException
      *         Defined by oocMO.
      */
     public void delete()
          {
          try
               {
               session().lockMonitor();
               assertJoinedAndActiveForLockedSession();
               // The native delete runs first. If it throws, the session's deleteContainer is
               // never reached.
               connection().ooContObj_delete(connectionId());
               session().deleteContainer(this, connectionId());
               }
          finally
               {
               session().unlockMonitor();
               }
          }


     /**
      * Deletes this container without propagation.
      * 
      * @throws com.dorvevik.db.ObjyRuntimeException
      *         Defined by oocMO.
      */

     public void deleteNoProp()
          {
          try
               {
               session().lockMonitor();
               assertJoinedAndActiveForLockedSession();
               // Same order as delete: native call first, then the session's bookkeeping.
               connection().ooContObj_deleteNoProp(connectionId());
               session().deleteContainer(this, connectionId());
               }
          finally
               {
               session().unlockMonitor();
               }
          }


     /**
      * Returns whether this container has been updated.
      * 
      * @return <b>true</b>, if this container has been updated.
      * @throws com.dorvevik.db.ObjyRuntimeException
      *         Defined by oocMO.
      */

     public boolean isUpdated()
          {
          try
               {
               session().lockMonitor();
               assertJoinedAndActiveForLockedSession();
               return connection().ooContObj_isUpdated(connectionId());
               }
          finally
               {
               session().unlockMonitor();
               }
          }


     /**
      * Refreshes and interrupts an active transaction.
      * 
      * @see oo.ooFETCH_SHARED
      * @see oo.ooFETCH_UPDATE
      * @see oo.ooFETCH_CREATE
      * @throws com.dorvevik.db.ObjyRuntimeException
      *         Defined by oocMO.
      */

     public void refresh(
          int objMode)
          {
          try
               {
               session().lockMonitor();
               assertJoinedAndActiveForLockedSession();
               // Order: reopen in the checked mode, then mark this container and every object the
               // session holds in it as needing a fetch, then clear the session's refresh state.
               connection().ooContObj_refreshOpen(connectionId(), ooObjPersistor.asCheckedOpenMode(objMode));
               markFetchRequired();
               session().containerObjectsMarkFetchRequired(connectionId());
               session().refresh_cleanup();
               // Zero makes the next markContainer reread the version from the database, unless
               // the session's transaction ID is itself 0.
               transactionID = 0;
               }
          finally
               {
               session().unlockMonitor();
               }
          }


     /**
      * Forces the session to flush cached updates to this container on the Federated Database.
      * 
      * @throws com.dorvevik.db.ObjyRuntimeException
      *         Defined by oocMO.
      */

     public void flush()
          {
          try
               {
               session().lockMonitor();
               assertJoinedAndActiveForLockedSession();
               session().flushContainer(connectionId());
               }
          finally
               {
               session().unlockMonitor();
               }
          }


     /**
      * Releases the read lock on this container.
      * 
      * @throws com.dorvevik.db.ObjyRuntimeException
      *         Defined by oocMO.
      */

     public void releaseReadLock()
          {
          try
               {
               session().lockMonitor();
               assertJoinedAndActiveForLockedSession();
               connection().ooContObj_releaseReadLock(connectionId());
               }
          finally         {
          session().unlockMonitor();
                   }
          // Reached only when the native release returned normally. An exception leaves the
          // recorded mode as it was.
          setLockedMode((byte)9);
          }


     /**
      * Locks this container without propagation.
      * 
      * @throws com.dorvevik.db.ObjyRuntimeException
      *         Defined by oocMO.
      */

     public void lockNoProp(
          int lockReq)
          {
          try
               {
               session().lockMonitor();
               assertJoinedAndActiveForLockedSession();
               // Locks only when the request is above the recorded mode, so a repeated or weaker
               // request makes no native call. With the reset value 9, a request of 9 or less
               // never locks.
               if (getLockedMode() < lockReq)
                    {
                    connection().ooContObj_lockNoProp(connectionId(), ooObjPersistor.asCheckedLockMode(lockReq));
                    // The mode is recorded as a byte only after the native lock succeeds.
                    setLockedMode((byte)lockReq);
                    }
               }
          finally
               {
               session().unlockMonitor();
               }
          }


     /**
      * Clusters a persistent or transient object in this container.
      * 
      * @param obj
      *        The object that will be clustered in this container.
      * @throws com.dorvevik.db.ObjyRuntimeException
      *         Defined by oocMO.
      */

     public void cluster(
          Object obj)
          {
          try
               {
               session().lockMonitor();
               // Null is rejected here. The join and transaction checks happen in p_cluster.
               assertNotNull(obj, "cluster argument");
               p_cluster(obj);
               }
          finally
               {
               session().unlockMonitor();
               }
          }


     /**
      * Returns all objects in this container.
      * 
      * @return All objects in this container.
      * @throws com.dorvevik.db.ObjyRuntimeException
      *         Defined by oocMO.
      */

     public Iterator contains()
          {
          try
               {
               session().lockMonitor();
               assertJoinedAndActiveForLockedSession();
               return new Iterator(new ooContObjContainedObjItr(this));
               }
          finally
               {
               session().unlockMonitor();
               }
          }


     /**
      * Returns all persistent objects of specified type in this container.
      * 
      * @param className
      *        The class name of the objects that the iterator will find in this container.
      * @return All persistent objects of specified type in this container.
      * @throws com.dorvevik.db.ObjyRuntimeException
      *         Defined by oocMO.
      */

     public Iterator scan(
          String className)
          {
          try
               {
               session().lockMonitor();
               assertJoinedAndActiveForLockedSession();
               assertNotNull(className, "class name");
               return new Iterator(new ooContObjScanItr(this, shapeNumberFor(className)));
               }
          finally
               {
               session().unlockMonitor();
               }
          }


     /**
      * Returns all persistent objects of specified type in this container that match the specified predicate
      * clause.
      * 
      * @param className
      *        The class name of the objects that the iterator will find in this container.
      * @param predicateClause
      *        The predicate clause.
      * @return All persistent objects of specified type in this container that match the specified predicate
      *         clause.
      * @throws com.dorvevik.db.ObjyRuntimeException
      *         Defined by oocMO.
      */

     public Iterator scan(
          String className,
          String predicateClause)
          {
          try
               {
               session().lockMonitor();
               assertJoinedAndActiveForLockedSession();
               assertNotNull(className, "class name");
               assertNotNull(predicateClause, "predicate");
               // The session is flushed before a predicate scan opens; the plain scan above skips
               // this step.
               session().flushForScanWithPredicate();
               // Access mode 0 is passed. It is one of the two values the three-argument form
               // accepts.
               return new Iterator(new ooContObjScanPredItr(this, shapeNumberFor(className),
                    predicateClause, 0));
               }
          finally
               {
               session().unlockMonitor();
               }
          }


     /**
      * Returns all persistent objects of specified type in this container that match the specified predicate
      * clause.
      * 
      * @param className
      *        The class name of the objects that the iterator will find in this container.
      * @param predicateClause
      *        The predicate clause.
      * @param accessMode
      *        The access mode.
      * @see oo.oocAll
      * @see oo.oocPublic
      * @return All persistent objects of specified type in this container that match the specified predicate
      *         clause.
      * @throws com.dorvevik.db.ObjyRuntimeException
      *         Defined by oocMO.
      */

     public Iterator scan(
          String className,
          String predicateClause,
          int accessMode)
          {
          try
               {
               session().lockMonitor();
               assertJoinedAndActiveForLockedSession();
               assertNotNull(className, "class name");
               assertNotNull(predicateClause, "predicate");
               // Only 0 and 1 are accepted; anything else throws before the flush.
               if (accessMode != 1 && accessMode != 0)
                    throw new ObjyRuntimeException("access mode should be \"oo.oocAll\" or \"oo.oocPublic\"");
               session().flushForScanWithPredicate();
               return new Iterator(new ooContObjScanPredItr(
                    this,
                    shapeNumberFor(className),
                    predicateClause,
                    accessMode));
               }
          finally
               {
               session().unlockMonitor();
               }
          }


     /**
      * Adds a non-unique index to the container.
      * 
      * @param indexName
      *        The index name.
      * @param className
      *        The class name.
      * @param attributeName
      *        The attribute name.
      * @throws com.dorvevik.db.ObjyRuntimeException
      *         Defined by oocMO.
      */

     public void addIndex(
          String indexName,
          String className,
          String attributeName)
          {
          try
               {
               session().lockMonitor();
               p_addIndex(indexName, className, attributeName, false);
               }
          finally
               {
               session().unlockMonitor();
               }
          }


     /**
      * Adds a unique index to the container.
      * 
      * @param indexName
      *        The index name.
      * @param className
      *        The class name.
      * @param attributeName
      *        The attribute name.
      * @throws com.dorvevik.db.ObjyRuntimeException
      *         Defined by oocMO.
      */

     public void addUniqueIndex(
          String indexName,
          String className,
          String attributeName)
          {
          try
               {
               session().lockMonitor();
               p_addIndex(indexName, className, attributeName, true);
               }
          finally
               {
               session().unlockMonitor();
               }
          }


     /**
      * Picks the container that holds indexName. With new catalogs it is this container if the
      * index is found here, otherwise the database's index container. Without new catalogs it is
      * always the database's index container.
      */
     private ooContObjPersistor provideIndexContainer(
          String indexName)
          {
          ooContObjPersistor idxCont = this;

          if (connection().SchemaManager_fdUsesNewCatalogs())
               {
               if ( !Index.Has(this, idxCont, indexName))
                    {
                    idxCont = db().provideDBIndexCont();
                    }

               }
          else
               {
               idxCont = db().provideDBIndexCont();
               }

          return idxCont;
          }


     /**
      * Drops the index.
      * 
      * @param indexName
      *        The index name.
      * @throws com.dorvevik.db.ObjyRuntimeException
      *         Defined by oocMO.
      */

     public void dropIndex(
          String indexName)
          {
          try
               {
               session().lockMonitor();
               Index.Drop(this, provideIndexContainer(indexName), indexName);
               }
          finally
               {
               session().unlockMonitor();
               }
          }


     /**
      * Returns whether the container has the index or not.
      * 
      * @param indexName
      *        The index name.
      * @return <b>true</b>, if the container has the index.
      * @throws com.dorvevik.db.ObjyRuntimeException
      *         Defined by oocMO.
      */

     public boolean hasIndex(
          String indexName)
          {
          try
               {
               session().lockMonitor();

               if (this.connection().SchemaManager_fdUsesNewCatalogs())
                    {
                    // With new catalogs an index can be in this container or in the database's
                    // index container, so both are checked, this one first.
                    if (Index.Has(this, this, indexName) || Index.Has(this, db().provideDBIndexCont(), indexName))
                         {
                         return true;
                         }

                    return false;
                    }
               else
                    {
                    return (Index.Has(this, db().provideDBIndexCont(), indexName));
                    }
               }
          finally
               {
               session().unlockMonitor();
               }
          }


     /**
      * Returns whether the index is consistent or not.
      * 
      * @param indexName
      *        The index name.
      * @return <b>true</b>, if the index is consistent.
      * @throws com.dorvevik.db.ObjyRuntimeException
      *         Defined by oocMO.
      */

     public boolean indexConsistent(
          String indexName)
          {
          try
               {
               session().lockMonitor();
               return Index.Consistent(this, provideIndexContainer(indexName), indexName);
               }
          finally
               {
               session().unlockMonitor();
               }
          }


     /**
      * Converts old-style references to new-style references.
      * 
      * @throws com.dorvevik.db.ObjyRuntimeException
      *         Defined by oocMO.
      */

     public void convertObjects()
          {
          try
               {
               session().lockMonitor();
               assertJoinedAndActiveForLockedSession();
               connection().ooContObj_convertObjects(connectionId());
               }
          finally
               {
               session().unlockMonitor();
               }
          }


     /**
      * The application surrenders control over this container to the database.
      * 
      * @throws com.dorvevik.db.ObjyRuntimeException
      *         Defined by oocMO.
      */

     public void returnControl()
          {
          try
               {
               session().lockMonitor();
               assertJoinedAndActiveForLockedSession();
               connection().ooContObj_returnControl(connectionId());
               }
          finally
               {
               session().unlockMonitor();
               }
          }


     /**
      * The application transfers control over this container to the specified object.
      * 
      * @param controller
      *        The new controller for this container.
      * @throws com.dorvevik.db.ObjyRuntimeException
      *         Defined by oocMO.
      */

     public void transferControl(
          PooAPObj controller)
          {
          try
               {
               session().lockMonitor();
               assertJoinedAndActiveForLockedSession();
               // A controller from another session is rejected. A null controller fails here with
               // NullPointerException.
               assertInSameSession(controller.getSession());
               connection().ooContObj_transferControl(connectionId(), controller.connectionId());
               }
          finally
               {
               session().unlockMonitor();
               }
          }


     /**
      * Returns the object that currently controls this container or null if the container is considered to be
      * controlled by the database.
      * 
      * @return The object that currently controls this container or null if the container is considered to be
      *         controlled by the database.
      * @throws com.dorvevik.db.ObjyRuntimeException
      *         Defined by oocMO.
      */

     public ooAPObj getControlledBy()
          {
          try
               {
               session().lockMonitor();
               assertJoinedAndActiveForLockedSession();
               long controllerId = connection().ooContObj_controlledBy(connectionId());
               // -1 means the database controls the container.
               if (controllerId == -1)
                    return null;
               return provideAP(controllerId).getTarget();
               }
          finally
               {
               session().unlockMonitor();
               }
          }


     boolean isContainer()
          {
          return true;
          }


     public boolean isObjActive()
          {
          return true;
          }


     /**
      * Runs at commit. If the container was updated, the version rises by one and generations
      * counts the commit. For example, 32766 plus one gives 32767, which is reset to 0. The lock
      * mode always returns to 9.
      */
     void commit_cleanup()
          {
          super.commit_cleanup();
          if (updated)
               {
               setVersion(getVersion() + 1);
               generations++;
               if (generations >= 32767)
                    generations = 0;
               updated = false;
               }
          setLockedMode((byte)9);
          }


     /**
      * On abort the version is left unchanged, generations restarts at 0, and the update flag and
      * lock mode are reset.
      */
     void abort_cleanup()
          {
          super.abort_cleanup();
          generations = 0;
          updated = false;
          setLockedMode((byte)9);
          }



     //-------------------------------------------
     //  Support for PObject-level methods
     //-------------------------------------------

     ooObjPersistor p_cluster(Object obj)
          {
          // Clustering needs a joined session with an active transaction.
          assertJoinedAndActive();
          assertPersistentClass(obj);
          Persistent persistent = (Persistent)obj;
          // An already persistent object is never clustered again. The session check runs first,
          // so an object from another session is reported by that check if it fails.
          if (target_isPersistent(persistent))
               {
               assertInSameSession(getSession(), target_getSession(persistent));
               throw new ObjectAlreadyPersistentException("object is already persistent");
               }

          // A container gets a container persistor placed in this one. Any other persistent object
          // gets an object persistor, with both extra arguments set to 0.
          if (persistent instanceof ooContObj)
               {
               return session().provideNewContPersistor(persistent, this);
               }
          return session().provideNewObjPersistor(persistent, this, 0, 0);

          }


     //-------------------------------------------
     //  Support for internal use
     //-------------------------------------------

     void setDB(ooDBObjPersistor db)
          {
          this.db = db;
          }


     /**
      * Looks up the containing database on first use and caches it. The creating constructors set
      * it directly instead.
      */
     ooDBObjPersistor db()
          {
          if (db == null)
               {
               db = session().provideDB(connection().ooContObj_containedIn(connectionId()));
               }
          return db;
          }


     ooContObj getTargetCont()
          {
          return (ooContObj)getTarget();
          }


     /**
      * This is the internal version of the container's version number.
      * It is incremented at commit when the container was updated.
      */
     void setVersion(int version)
          {
          this.version = version;
          }


     int getVersion()
          {
          return version;
          }


     short getGenerations()
          {
          return generations;
          }


     /**
      * On the first call in a new transaction, rereads the version from the database. If it is
      * newer than the cached one, generations restarts: a cached 5 and a database 7 give
      * generations 0. With update true, the container is also flagged for the version increment at
      * commit.
      */
     void markContainer(boolean update)
          {
          if (session().getTransactionID() != transactionID)
               {
               transactionID = session().getTransactionID();
               int version_ = getVersion();
               setVersion(connection().ooContObj_getVersionNumber(connectionId()));
               if (getVersion() > version_)
                    {
                    generations = 0;
                    }
               }
          if (update && !updated)
               {
               updated = true;
               }
          }


     /**
      * Returns null when the native lookup gives -1. Otherwise the result can be an object or a
      * container persistor.
      */
     ooObjPersistor p_lookupObj(String systemName)
          {
          assertNotNull(systemName, "scopeName name");
          long connection = connection().ooContObj_lookupObj(connectionId(), systemName, 0);
          if (connection == -1)
               return null;
          return provideObjOrCont(connection);
          }


     /**
      * Fails when an index with this name exists in either place hasIndex checks. With new
      * catalogs the index is created in this container, otherwise in the database's index
      * container.
      */
     private void p_addIndex(String indexName, String className, String attributeName, boolean unique)
          {
          if (hasIndex(indexName))
               {
               throw new ObjyRuntimeException("index: " + indexName + " already exists");
               }

          Index.Create(
               this,
               connection().SchemaManager_fdUsesNewCatalogs() ? this : db().provideDBIndexCont(),
               indexName,
               className,
               attributeName,
               unique);
          }


     /**
      * A container persistor is its own container.
      */
     ooContObjPersistor cont()
          {
          return this;
          }


     /*****************************************************************
      * 
      * Method:       getLockedMode
      * 
      * Description: Gets the locked mode used to lock the object 
      *              when the locked no prop method is called.
      *              
      *****************************************************************/
     public byte getLockedMode()
          {
          return lockedMode;
          }


     /*****************************************************************
      * 
      * Method:       setLockedMode
      * 
      * Description: Sets the locked mode used to lock the object 
      *              when the locked no prop method is called.
      *              
      *****************************************************************/
     public void setLockedMode(byte lockedMode)
          {
          this.lockedMode = lockedMode;
          }

     }
