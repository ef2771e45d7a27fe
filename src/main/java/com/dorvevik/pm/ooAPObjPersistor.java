/*
 * Backs an ooAPObj with a native handle held as its connection id, either passed in directly or
 * obtained by asking the session's connection to create one from names, hosts and file paths under
 * the session's fdConnectionId. The accessors share one pattern: lock the session monitor, assert
 * the session is joined and active, make one native call keyed by the connection id, and unlock in
 * a finally block so an exception still releases the monitor. The naming methods also require a
 * persistent argument from the same session. The target wrapper is created by every constructor
 * and detached again when the object is deleted.
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjectNotPersistentException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.Iterator;
import com.dorvevik.db.app.ooAPObj;
import com.dorvevik.db.app.ooFDObj;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.iapp.PooAPObj;

final class ooAPObjPersistor extends TypeNPersistor implements PooAPObj {

  /**
   * Public wrapper for this persistor; set by each constructor and detached by makeDead.
   */
  private ooAPObj target;

  /**
   * Wraps an existing native handle without creating anything on the native side.
   */
  ooAPObjPersistor(SessionPersistor session, long connectionId) {
    session(session);
    connectionId(connectionId);
    createTarget();
  }

  ooAPObjPersistor(SessionPersistor session,
    String apSystemName,
      String lockServerHost,
        String sysFileHost,
          String sysFileName) {
    super();
    // The system name, lock server host and system file name must be non-null; sysFileHost is not
    // checked and is passed as given.
    assertNotNull(apSystemName, "partition system name");
    assertNotNull(lockServerHost, "lock server host");
    assertNotNull(sysFileName, "db file path");
    session(session);
    // The native call creates the object under the session's fdConnectionId and returns the handle
    // every later call uses.
    long connId = connection().ooAPObj(session().fdConnectionId(), 
                                       apSystemName, 
                                       lockServerHost, sysFileHost, 
                                       sysFileName);
                                       
    connectionId(connId);
    createTarget();
  }

  ooAPObjPersistor(SessionPersistor session,
    String apSystemName,
      String lockServerHost,
        String bootfileHost,
          String bootfileName,
            String journalHost,
              String journalFile,
                String sysFileHost,
                  String sysFileName,
                    int partitionWeight) {
    super();
    // Only the name, lock server host and system file name are checked; the boot file, journal and
    // system file host values and the weight are passed through as given.
    assertNotNull(apSystemName, "ap system name");
    assertNotNull(lockServerHost, "lock server host");
    assertNotNull(sysFileName, "db file path");
    session(session);
    long connId = connection().ooAPObj(session().fdConnectionId(), 
                                       apSystemName, 
                                       lockServerHost, 
                                       bootfileHost, 
                                       bootfileName, 
                                       journalHost, 
                                       journalFile, 
                                       sysFileHost, 
                                       sysFileName, partitionWeight);
    connectionId(connId);
    createTarget();
  }
  
  public long getTypeN() {
    return ooPM.oocAPObjTypeN;
  }

  /**
   * Each getter below reads one value from the native handle under the session monitor; the
   * finally block releases the monitor even when the assertion throws.
   */
  public String getBootFileHost() {
    String bootFileOption;
    try {
      session().lockMonitor();
      assertJoinedAndActiveForLockedSession();
      bootFileOption = connection().ooAPObj_bootFileHost(connectionId());
      return bootFileOption;

    } finally {
      session().unlockMonitor();
    }
  }
  
  public String getBootFilePath() {
    String bootFileLocation;
    try {
      session().lockMonitor();
      assertJoinedAndActiveForLockedSession();
      bootFileLocation = connection().ooAPObj_bootFilePath(connectionId());
      return bootFileLocation;

    } finally {
      session().unlockMonitor();
    }

  }
  public String getJournalDirHost() {
    String jnlDirHost;
    try {
      session().lockMonitor();
      assertJoinedAndActiveForLockedSession();
      jnlDirHost = connection().ooAPObj_jnlDirHost(connectionId());
      return jnlDirHost;

    } finally {
      session().unlockMonitor();
    }

  }
  public String getJournalDirPath() {
    String jnlDirLocation;
    try {
      session().lockMonitor();
      assertJoinedAndActiveForLockedSession();
      jnlDirLocation = connection().ooAPObj_jnlDirPath(connectionId());
      return jnlDirLocation;

    } finally {
      session().unlockMonitor();
    }

  }
  public String getLockServerHost() {
    String lockServerName;

    try {
      session().lockMonitor();
      assertJoinedAndActiveForLockedSession();
      lockServerName = connection().ooAPObj_lockServerHost(connectionId());

      return lockServerName;

    } finally {
      session().unlockMonitor();
    }

  }

  public String getName() {
    String partName;

    try {
      session().lockMonitor();
      assertJoinedAndActiveForLockedSession();
      partName = connection().ooAPObj_name(connectionId());

      return partName;

    } finally {
      session().unlockMonitor();
    }
  }

  public String getSystemDBFileHost() {
    String sysDbFileHost;
    try {
      session().lockMonitor();
      assertJoinedAndActiveForLockedSession();
      sysDbFileHost = connection().ooAPObj_sysDBFileHost(connectionId());

      return sysDbFileHost;

    } finally {
      session().unlockMonitor();
    }

  }

  public String getSystemDBFilePath() {
    String sysDbFileLocation;
    try {
      session().lockMonitor();
      assertJoinedAndActiveForLockedSession();
      sysDbFileLocation = connection().ooAPObj_sysDBFilePath(connectionId());

      return sysDbFileLocation;

    } finally {
      session().unlockMonitor();
    }

  }

  /**
   * Returns the session's FD object rather than reading one through this handle.
   */
  public ooFDObj getFD() {
    try {
      session().lockMonitor();
      assertJoinedAndActiveForLockedSession();
      return session().getFD();

    } finally {
      session().unlockMonitor();
    }
  }

  public int getPartitionWeight() {
    try {
      session().lockMonitor();
      assertJoinedAndActiveForLockedSession();
      return connection().ooAPObj_getPartitionWeight(connectionId());

    } finally {
      session().unlockMonitor();
    }
  }

  public void setPartitionWeight(int partitionWeight) {
    try {
      session().lockMonitor();
      assertJoinedAndActiveForLockedSession();
      connection().ooAPObj_setPartitionWeight(connectionId(), partitionWeight);

    } finally {
      session().unlockMonitor();
    }
  }

  /**
   * true maps to the native markOnline call and false to markOffline; isOnline reports the
   * negation of the native isOffline.
   */
  public void setOnline(boolean status) {
    try {
      session().lockMonitor();
      assertJoinedAndActiveForLockedSession();
      if (status) {
        connection().ooAPObj_markOnline(connectionId());
      } else {
        connection().ooAPObj_markOffline(connectionId());
      }

    } finally {
      session().unlockMonitor();
    }

  }

  public void returnAll() {
    try {
      session().lockMonitor();
      assertJoinedAndActiveForLockedSession();
      connection().ooAPObj_returnAll(connectionId());

    } finally {
      session().unlockMonitor();
    }
  }

  public boolean isAvailable() {
    try {
      session().lockMonitor();
      assertJoinedAndActiveForLockedSession();
      return connection().ooAPObj_isAvailable(connectionId());

    } finally {
      session().unlockMonitor();
    }
  }

  public boolean isAccessible() {
    try {
      session().lockMonitor();
      assertJoinedAndActiveForLockedSession();
      return connection().ooAPObj_isAccessible(connectionId());

    } finally {
      session().unlockMonitor();
    }
  }

  public void ensureAllImagesInQuorums() {
    try {
      session().lockMonitor();
      assertJoinedAndActiveForLockedSession();
      connection().ooAPObj_ensureAllImagesInQuorums(connectionId());

    } finally {
      session().unlockMonitor();
    }
  }

  public boolean isOnline() {
    try {
      session().lockMonitor();
      assertJoinedAndActiveForLockedSession();
      return !connection().ooAPObj_isOffline(connectionId());

    } finally {
      session().unlockMonitor();
    }
  }

  /**
   * The native delete runs first, then the session drops this object and the target is detached,
   * so if the native call throws, the session bookkeeping and target are left as they were.
   */
  public void delete() {
    try {
      session().lockMonitor();
      assertJoinedAndActiveForLockedSession();
      connection().ooAPObj_delete(connectionId());
      session().deleteAP(this);
      makeDead();
    } finally {
      session().unlockMonitor();
    }
  }

  @Override
  public com.dorvevik.db.app.ooId getOid() {
    try {
      session().lockMonitor();
      // Only joined is asserted here, not joined and active, and the handle is mapped to an id
      // through the session.
      assertJoined();
      return session().oidFor(connectionId());

    } finally {
      session().unlockMonitor();
    }
  }

  public long getNumber() {
    try {
      session().lockMonitor();
      assertJoinedAndActiveForLockedSession();
      return connection().ooAPObj_number(connectionId());

    } finally {
      session().unlockMonitor();
    }
  }

  /**
   * The iterator's constructor makes its own native call with this handle while the monitor is
   * still held.
   */
  public Iterator imagesContainedIn() {
    try {
      session().lockMonitor();
      assertJoinedAndActiveForLockedSession();
      return new Iterator(new ooAPObjImagesContainedItr(this));

    } finally {
      session().unlockMonitor();
    }
  }

  public Iterator containersControlledBy() {
    try {
      session().lockMonitor();
      assertJoinedAndActiveForLockedSession();
      return new Iterator(new ooAPObjContainersControlledItr(this));

    } finally {
      session().unlockMonitor();
    }
  }

  public void nameObj(Object objToName, String name) {
    try {
      session().lockMonitor();
      assertJoinedAndActiveForLockedSession();
      assertNotNull(objToName, "object being scoped");
      assertNotNull(name, "scope name");
      assertPersistentClass(objToName);
      Persistent pobj = (Persistent) objToName;
      // A transient argument is handed to the session's cluster strategy with the roots database
      // target and clusterReason(4); if it is still transient afterwards, naming fails.
      if (!target_isPersistent(pobj)) {
        getSession().requestCluster(session().provideRootsDB().getTarget(), clusterReason(4),
          pobj);
        if (!target_isPersistent(pobj)) {
          throw new ObjectNotPersistentException(
            "cluster strategy requestCluster() did not make nameObj argument persistent");
        }
      }
      // The session check runs only once the object is known to be persistent.
      assertInSameSession(target_getSession(pobj));
      connection().ooObj_nameObjInOoAPObjScope(target_connectionId(pobj), connectionId(), name);

    } finally {
      session().unlockMonitor();
    }
  }

  public void unnameObj(Object unnameObj) {
    try {
      session().lockMonitor();
      assertJoinedAndActiveForLockedSession();
      assertNotNull(unnameObj, "unnameObj");
      assertPersistentClass(unnameObj);
      Persistent pobj = (Persistent) unnameObj;
      // Unlike nameObj, a transient argument is rejected without trying to cluster it.
      if (!target_isPersistent(pobj)) {
        throw new ObjectNotPersistentException(
          "unnameObj argument must not be a transient object");
      }
      assertInSameSession(target_getSession(pobj));
      // Argument order here is scope handle then object handle, the reverse of the naming call.
      connection().ooObj_unnameObjInOoAPObjScope(connectionId(), target_connectionId(pobj));

    } finally {
      session().unlockMonitor();
    }
  }

  public String lookupObjName(Object forObject) {
    try {
      session().lockMonitor();
      assertJoinedAndActiveForLockedSession();
      assertNotNull(forObject, "lookupObjName argument");
      assertPersistentClass(forObject);
      Persistent pobj = (Persistent) forObject;
      if (!target_isPersistent(pobj)) {
        throw new ObjectNotPersistentException(
          "lookupObjName argument must not be a transient object");
      }
      assertInSameSession(target_getSession(pobj));

      return notEmpty(
        connection().ooObj_getObjNameInOoAPObjScope(target_connectionId(pobj), connectionId()));

    } finally {
      session().unlockMonitor();
    }
  }

  /**
   * Open mode 0 is used without asCheckedOpenMode; the other overload validates the caller's mode
   * first.
   */
  public Object lookupObj(String name) {
    return (finishLookupObj(name, 0));
  }

  public Object lookupObj(String name, int openMode) {
    openMode = ooObjPersistor.asCheckedOpenMode(openMode);
    return (finishLookupObj(name, openMode));
  }

  private Object finishLookupObj(String name, int openMode) {
    try {
      session().lockMonitor();
      assertJoinedAndActiveForLockedSession();
      assertNotNull(name, "scope name");
      long cid = connection().ooAPObj_lookupObj(connectionId(), name, openMode);
      // -1 from the native lookup means no object has that name in this scope, so for example
      // lookupObj("x") with no such name throws ObjyRuntimeException.
      if (cid == -1) {
        throw new ObjyRuntimeException("scope name not found: " + name);
      }

      // Any other id is resolved through provideObjOrCont and its public target is returned.
      return provideObjOrCont(cid).getTarget();

    } finally {
      session().unlockMonitor();
    }
  }

  
  public ooAPObj getTarget() {
    // Rebuilds the wrapper lazily if setTarget cleared it.
    if (target == null) {
      target = new ooAPObj(this);
    }
    return target;
  }

  void setTarget(ooAPObj target) {
    this.target = target;
  }

  void makeDead() {
    // Breaks the link from the wrapper back to this persistor; it relies on target being set, as
    // every constructor does.
    target.setPersistor(null);
  }

  private void createTarget() {
    setTarget(new ooAPObj(this));
  }
}
