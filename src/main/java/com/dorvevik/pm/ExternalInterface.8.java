package com.dorvevik.pm;
import com.dorvevik.db.app.LogListener;
import com.dorvevik.db.app.TransactionListener;
import com.dorvevik.pm.tmi.OtiBasicDesc;
import com.dorvevik.pm.tmi.OtiBiAssocDesc;
import com.dorvevik.pm.tmi.OtiEmbeddedDesc;
import com.dorvevik.pm.tmi.OtiMethodDesc;
import com.dorvevik.pm.tmi.OtiOidDesc;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Binding to the native layer. Every member here that reaches native code passes slot() first and
 * brackets the call with lock() and unlock(). A new entry point should follow the same pattern so
 * it is serialized with the others on this instance.
 */
final public class ExternalInterface extends Binding
{
  /**
   * Created once per instance and never replaced. Calls on one ExternalInterface therefore share
   * this lock, and calls on different instances do not.
   */
  private ReentrantLock lock = new ReentrantLock();
  /**
   * Starts at -1 and is never assigned in this class. The native calls receive slot(), not this
   * field directly.
   */
  private int slot = -1;

  /**
   * Native entry points take the slot as their first argument, ahead of the values the Java
   * wrapper receives.
   */
  private native void jooTrans_begin(int slot, long trans, int launch, int isolation, int options, int priority, boolean options2);

  /**
   * Returns the transaction handle that the other ooTrans_ methods take as trans. Unlike its
   * neighbours, this call is not placed between lock() and unlock().
   */
  long ooTrans_new()
  {
    return checkedLong(jooTrans(slot()));
  }

  /**
   * Passes the six settings to native code unchanged and in this order. Swapping two int arguments
   * still compiles, so the order has to match the native signature by hand.
   */
  void ooTrans_begin(long trans, int launch, int isolation, int options, int priority, boolean options2)
  {
    try
    {
      // The try is entered before lock(), and unlock() sits in the finally. That finally runs on
      // every exit from the block, including when the native call or the error check throws.
      lock();
      jooTrans_begin(slot(), trans, launch, isolation, options, priority, options2);
      // Runs before the finally, so the error check still falls inside the lock()/unlock() span.
      // No other call through this instance can come between the native call and the check. Void
      // natives use localErrorCheck(), while value-returning natives pass their result through a
      // checked* helper instead.
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }

  // Transaction Management

  private native void jooTrans_abort(int slot, long trans);

  void ooTrans_abort(long trans)
  {
    try
    {
      lock();
      jooTrans_abort(slot(), trans);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }

  private native void jooTrans_commit(int slot, long trans);

  void ooTrans_commit(long trans)
  {
    try
    {
      lock();
      jooTrans_commit(slot(), trans);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }

  private native void jooTrans_checkpoint(int slot, long trans, int options);

  void ooTrans_checkpoint(long trans, int options)
  {
    try
    {
      lock();
      jooTrans_checkpoint(slot(), trans, options);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }

  private native boolean jooTrans_isActive(int slot, long trans);

  boolean ooTrans_isActive(long trans)
  {
    try
    {
      lock();
      return checkedBoolean(jooTrans_isActive(slot(), trans));
    }
    finally
    {
      unlock();
    }
  }

  private native void jooTrans_free(int slot, long trans);

  void ooTrans_free(long trans)
  {
    try
    {
      lock();
      jooTrans_free(slot(), trans);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }

  private native void jooTrans_upgrade(int slot, long trans);

  void ooTrans_upgrade(long trans)
  {
    try
    {
      lock();
      jooTrans_upgrade(slot(), trans);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }

  /**
   * Does not call a jooTrans_ native. It uses jSessionPersistor_ooSwitchContext with the current
   * slot, under the same lock as the transaction calls.
   */
  void ooTrans_join()
  {
    try
    {
      lock();
      jSessionPersistor_ooSwitchContext(slot());
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }

  // Trans Utilities
  private native void jooTrans_addToLog(int slot, String param1, String param2);

  void ooTrans_addToLog(String param1, String param2)
  {
    try
    {
      lock();
      jooTrans_addToLog(slot(), param1, param2);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }

  // Timer and statistics
  private native void jooTrans_startTimer(int slot);

  void ooTrans_startTimer()
  {
    try
    {
      lock();
      jooTrans_startTimer(slot());
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }

  private native void jooTrans_stopTimer(int slot);

  void ooTrans_stopTimer()
  {
    try
    {
      lock();
      jooTrans_stopTimer(slot());
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }

  private native void jooTrans_startStatistics(int slot);

  void ooTrans_startStatistics()
  {
    try
    {
      lock();
      jooTrans_startStatistics(slot());
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }

  private native void jooTrans_stopStatistics(int slot);

  void ooTrans_stopStatistics()
  {
    try
    {
      lock();
      jooTrans_stopStatistics(slot());
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }

  // Transaction Listeners, Log Listener,

  private native long jooTrans_addTransactionListener(int slot, com.dorvevik.db.app.TransactionListener  trf, int priority);

  /**
   * trf.priority() is read here, at registration time, and sent with the listener. A priority
   * change made after this call is not passed to native code by this method. A null trf throws
   * before the native call, and unlock() still runs.
   */
  long ooTrans_addTransactionListener(com.dorvevik.db.app.TransactionListener trf)
  {
    try
    {
      lock();
      // The returned long is what ooTrans_removeTransactionListener later expects as its param.
      return checkedLong(jooTrans_addTransactionListener(slot(), trf, trf.priority()));
    }
    finally
    {
      unlock();
    }
  }

  private native void jooTrans_removeTransactionListener(int slot, long param);

  /**
   * param is the value returned by ooTrans_addTransactionListener, not the listener object itself.
   */
  void ooTrans_removeTransactionListener(long param)
  {
    try
    {
      lock();
      jooTrans_removeTransactionListener(slot(), param);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }

  private native void jooTrans_setLogListener(int slot, com.dorvevik.db.app.LogListener trf);

  /**
   * Takes a single listener through a "set" call rather than add/remove, unlike the transaction
   * listeners above.
   */
  void ooTrans_setLogListener(com.dorvevik.db.app.LogListener loLis)
  {
    try
    {
      lock();
      jooTrans_setLogListener(slot(), loLis);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }

  // Buffer Space management, File Space Mgmt, Replication

  private native void jooTrans_setBufferSpace(int slot, int param1, int param2, int param3, int param4, int param5);

  /**
   * The five ints are forwarded in order with no range check on the Java side.
   */
  void ooTrans_setBufferSpace(int param1, int param2, int param3, int param4, int param5)
  {
    try
    {
      lock();
      jooTrans_setBufferSpace(slot(), param1, param2, param3, param4, param5);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }

  // File Space Management
  private native void jooTrans_releaseFiles(int slot);

  void ooTrans_releaseFiles()
  {
    try
    {
      lock();
      jooTrans_releaseFiles(slot());
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }

  // Replication
  private native void jooTrans_setAllowNonQuorumRead(int slot);

  void ooTrans_setAllowNonQuorumRead()
  {
    try
    {
      lock();
      jooTrans_setAllowNonQuorumRead(slot());
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }

  // Transaction nestCount
  private native int jooTrans_nestCount(int slot);

  int ooTrans_nestCount()
  {
    try
    {
      lock();
      return checkedInt(jooTrans_nestCount(slot()));
    }
    finally
    {
      unlock();
    }
  }

  // Transaction listeners for open mode upgrade
  private native void jooTrans_onOpenModeUpgrade(int slot, com.dorvevik.db.app.TransactionListener oplis, int param, boolean lockServer);

  private native void jooTrans_onOpenModeUpgraded(int slot, com.dorvevik.db.app.TransactionListener oplis);

  /**
   * Registers oplis along with param and lockServer. ooTrans_onOpenModeUpgraded below takes only
   * the listener.
   */
  void ooTrans_onOpenModeUpgrade(com.dorvevik.db.app.TransactionListener oplis, int param, boolean lockServer)
  {
    try
    {
      lock();
      jooTrans_onOpenModeUpgrade(slot(), oplis, param, lockServer);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }

  /**
   * Takes the listener alone, with no param or lockServer, unlike ooTrans_onOpenModeUpgrade.
   */
  void ooTrans_onOpenModeUpgraded(com.dorvevik.db.app.TransactionListener oplis)
  {
    try
    {
      lock();
      jooTrans_onOpenModeUpgraded(slot(), oplis);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }

  // Snap shot
  private native void jooTrans_snapShot(int slot, int mode, int flags, String path, boolean overWrite,
      int memSizeK, ooId dbId);

  private native void jooTrans_snapShotCleanup(int slot);

  /**
   * All arguments, including path, overWrite and dbId, go to native code unchanged. No check for
   * null or empty values is made here.
   */
  void ooTrans_snapShot(int mode, int flags, String path, boolean overWrite, int memSizeK,
      ooId dbId)
  {
    try
    {
      lock();
      jooTrans_snapShot(slot(), mode, flags, path, overWrite, memSizeK, dbId);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }

  /**
   * Separate native call from ooTrans_snapShot, with no arguments beyond the slot.
   */
  void ooTrans_snapShotCleanup()
  {
    try
    {
      lock();
      jooTrans_snapShotCleanup(slot());
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }

  // Query Qualifier
  private native long jooObjectQualifier(int slot, long db, String query);

  // Query Qualifier
  private native boolean jooObjectQualifier_qualify(int slot, long oqHandle, long param);

  // Query Qualifier
  private native void jooObjectQualifier_close(int slot, long param);

  /**
   * Returns a qualifier handle that ooObjectQualifier_qualify takes as oqHandle and
   * ooObjectQualifier_close takes as param.
   */
  long ooObjectQualifier(long db, String query)
  {
    try
    {
      lock();
      return checkedLong(jooObjectQualifier(slot(), db, query));
    }
    finally
    {
      unlock();
    }
  }

  /**
   * oqHandle comes from ooObjectQualifier. The boolean result passes through checkedBoolean before
   * it is returned.
   */
  boolean ooObjectQualifier_qualify(long oqHandle, long param)
  {
    try
    {
      lock();
      return checkedBoolean(jooObjectQualifier_qualify(slot(), oqHandle, param));
    }
    finally
    {
      unlock();
    }
  }

  /**
   * Receives the handle from ooObjectQualifier. Nothing in this class stops the same handle from
   * being passed again after close.
   */
  void ooObjectQualifier_close(long param)
  {
    try
    {
      lock();
      jooObjectQualifier_close(slot(), param);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }

  // Object Query

  // create empty query
  private native long jooQuery(int slot);

  /**
   * Creates an empty query. Its handle is then used by ooQuery_evaluate and ooQuery_close, after
   * ooQuery_setup.
   */
  long ooQuery()
  {
    try
    {
      lock();
      return checkedLong(jooQuery(slot()));
    }
    finally
    {
      unlock();
    }
  }

  // setup query
  private native void jooQuery_setup(int slot, String query, long baseclass, long transType);

  /**
   * Does not take the handle from ooQuery(), only the slot, the query text, baseclass and
   * transType.
   */
  void ooQuery_setup(String query, long baseclass, long transType)
  {
    try
    {
      lock();
      jooQuery_setup(slot(), query, baseclass, transType);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }

  /**
   * handle is the query handle and object is the value being tested. The two are distinct longs,
   * and swapping them still compiles.
   */
  private native boolean jooQuery_evaluate(int slot, long handle, long object);

  boolean ooQuery_evaluate(long handle, long object)
  {
    try
    {
      lock();
      return checkedBoolean(jooQuery_evaluate(slot(), handle, object));
    }
    finally
    {
      unlock();
    }
  }

  private native void jooQuery_close(int slot, long handle);

  /**
   * Closes the handle returned by ooQuery().
   */
  void ooQuery_close(long handle)
  {
    try
    {
      lock();
      jooQuery_close(slot(), handle);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }

  /**
   * Member accessors take a native member handle. Each public wrapper below returns the value
   * through the checked* helper that matches its type.
   */
  private native String	jOtiAbstractMember_memberName(int slot, long handle);
  private native int    jOtiAbstractMember_memberType(int slot, long handle);
  private native int    jOtiAbstractMember_visibility(int slot, long handle);
  private native long   jOtiAbstractMember_memberID(int slot, long handle);
  private native boolean jOtiAbstractMember_isInternal(int slot, long handle);
  private native boolean jOtiAbstractMember_isPhysical(int slot, long handle);
  private native int   jOtiAbstractMember_position(int slot, long handle);
  private native String	jOtiAbstractDesc_getAnnotation(int slot, long param1, long param2);
  private native void  jOtiAbstractDesc_setAnnotation(int slot, long param1, long param2, String param3);

  /**
   * The two longs are passed to native code as given. Order matters, because both share the same
   * type.
   */
  public String OtiAbstractDesc_getAnnotation(long param1, long param2)
  {
    try
    {
      lock();
      return checkedString(jOtiAbstractDesc_getAnnotation(slot(), param1, param2));
    }
    finally
    {
      unlock();
    }
  }

  public void OtiAbstractDesc_setAnnotation(long param1, long param2, String param3)
  {
    try
    {
      lock();
      jOtiAbstractDesc_setAnnotation(slot(), param1, param2, param3);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }

  public String OtiAbstractMember_memberName(long handle)
  {
    try
    {
      lock();
      return checkedString(jOtiAbstractMember_memberName(slot(), handle));
    }
    finally
    {
      unlock();
    }
  }

  public int	OtiAbstractMember_memberType(long handle)
  {
    try
    {
      lock();
      return checkedInt(jOtiAbstractMember_memberType(slot(), handle));
    }
    finally
    {
      unlock();
    }
  }

  public int	OtiAbstractMember_visibility(long handle)
  {
    try
    {
      lock();
      return checkedInt(jOtiAbstractMember_visibility(slot(), handle));
    }
    finally
    {
      unlock();
    }
  }

  public long	OtiAbstractMember_memberID(long handle)
  {
    try
    {
      lock();
      return checkedLong(jOtiAbstractMember_memberID(slot(), handle));
    }
    finally
    {
      unlock();
    }
  }

  public boolean OtiAbstractMember_isInternal(long handle)
  {
    try
    {
      lock();
      return checkedBoolean(jOtiAbstractMember_isInternal(slot(), handle));
    }
    finally
    {
      unlock();
    }
  }

  public boolean OtiAbstractMember_isPhysical(long handle)
  {
    try
    {
      lock();
      return checkedBoolean(jOtiAbstractMember_isPhysical(slot(), handle));
    }
    finally
    {
      unlock();
    }
  }

  public int	OtiAbstractMember_position(long param)
  {
    try
    {
      lock();
      return checkedInt(jOtiAbstractMember_position(slot(), param));
    }
    finally
    {
      unlock();
    }
  }

  /**
   * The association accessors return a long, a boolean or a byte. Each public wrapper uses the
   * checked* helper of the same width, for example checkedByte for the byte modes.
   */
  private native long jOtiAssocDesc_assocNum(int slot, long param);
  private native long jOtiAssocDesc_encodedAssocNum(int slot, long param);
  private native long jOtiAssocDesc_otherClass(int slot, long param);
  private native boolean jOtiAssocDesc_isDefined(int slot, long param);
  private native boolean jOtiAssocDesc_toMany(int slot, long param);
  private native byte jOtiAssocDesc_inlineMode(int slot, long param);
  private native byte jOtiAssocDesc_copyMode(int slot, long param);
  private native byte jOtiAssocDesc_versioning(int slot, long param);
  private native byte jOtiAssocDesc_propagation(int slot, long param);
  private native byte jOtiAssocDesc_inhibit(int slot, long param);

  public long OtiAssocDesc_assocNum(long param)
  {
    try
    {
      lock();
      return checkedLong(jOtiAssocDesc_assocNum(slot(), param));
    }
    finally
    {
      unlock();
    }
  }

  public long OtiAssocDesc_encodedAssocNum(long param)
  {
    try
    {
      lock();
      return checkedLong(jOtiAssocDesc_encodedAssocNum(slot(), param));
    }
    finally
    {
      unlock();
    }
  }

  public long OtiAssocDesc_otherClass(long param)
  {
    try
    {
      lock();
      return checkedLong(jOtiAssocDesc_otherClass(slot(), param));
    }
    finally
    {
      unlock();
    }
  }

  public boolean OtiAssocDesc_isDefined(long param)
  {
    try
    {
      lock();
      return checkedBoolean(jOtiAssocDesc_isDefined(slot(), param));
    }
    finally
    {
      unlock();
    }
  }

  public boolean OtiAssocDesc_toMany(long param)
  {
    try
    {
      lock();
      return checkedBoolean(jOtiAssocDesc_toMany(slot(), param));
    }
    finally
    {
      unlock();
    }
  }

  public byte OtiAssocDesc_inlineMode(long param)
  {
    try
    {
      lock();
      return checkedByte(jOtiAssocDesc_inlineMode(slot(), param));
    }
    finally
    {
      unlock();
    }
  }

  public byte OtiAssocDesc_copyMode(long param)
  {
    try
    {
      lock();
      return checkedByte(jOtiAssocDesc_copyMode(slot(), param));
    }
    finally
    {
      unlock();
    }
  }

  public byte OtiAssocDesc_versioning(long param)
  {
    try
    {
      lock();
      return checkedByte(jOtiAssocDesc_versioning(slot(), param));
    }
    finally
    {
      unlock();
    }
  }

  public byte OtiAssocDesc_propagation(long param)
  {
    try
    {
      lock();
      return checkedByte(jOtiAssocDesc_propagation(slot(), param));
    }
    finally
    {
      unlock();
    }
  }

  public byte OtiAssocDesc_inhibit(long param)
  {
    try
    {
      lock();
      return checkedByte(jOtiAssocDesc_inhibit(slot(), param));
    }
    finally
    {
      unlock();
    }
  }

  /**
   * Takes the Java descriptor object together with its settings. The long result is the handle
   * used by the accessors and close below.
   */
  private native long jOtiBasicDesc_create(int slot, OtiBasicDesc member, String a2, int a3, long a4, int a5, long a6, boolean a7);
  private native void jOtiBasicDesc_close(int slot, long param, String className, long options);
  private native int  jOtiBasicDesc_baseType(int slot, long handle);
  private native long jOtiBasicDesc_arraySize(int slot, long handle);

  /**
   * Seven positional arguments of mixed int, long and boolean. The call site must follow this
   * exact order, because several neighbours share a type.
   */
  public long OtiBasicDesc_create(OtiBasicDesc member, String a2, int a3, long a4, int a5, long a6, boolean a7)
  {
    try
    {
      lock();
      return checkedLong(jOtiBasicDesc_create(slot(), member, a2, a3, a4, a5, a6, a7));
    }
    finally
    {
      unlock();
    }
  }

  /**
   * Ends the handle life that began with OtiBasicDesc_create. Errors surface through
   * localErrorCheck().
   */
  public void OtiBasicDesc_close(long param, String className, long options)
  {
    try
    {
      lock();
      jOtiBasicDesc_close(slot(), param, className, options);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }

  public int OtiBasicDesc_baseType(long handle)
  {
    try
    {
      lock();
      return checkedInt(jOtiBasicDesc_baseType(slot(), handle));
    }
    finally
    {
      unlock();
    }
  }

  public long OtiBasicDesc_arraySize(long handle)
  {
    try
    {
      lock();
      return checkedLong(jOtiBasicDesc_arraySize(slot(), handle));
    }
    finally
    {
      unlock();
    }
  }

  /**
   * Eighteen arguments after the slot, five of them consecutive bytes. A misordered call site
   * would compile silently, so keep the wrapper's order identical.
   */
  private native long jOtiBiAssocDesc_create(int slot, OtiBiAssocDesc a0, String name, long kind, long a1, boolean isClass
        , long a2, int a3, boolean a4, boolean a5, byte a6, byte a7, byte a8, byte a9
        , byte a10, int a11, long a12, boolean a13);

  /**
   * Forwards every argument in declaration order to the native create. The result is the handle
   * later passed to direction, otherMember, otherToMany and close.
   */
  public long OtiBiAssocDesc_create(OtiBiAssocDesc a0, String name, long kind, long a1, boolean isClass
    , long a2, int a3, boolean a4, boolean a5, byte a6, byte a7, byte a8, byte a9
    , byte a10, int a11, long a12, boolean a13)
  {
    try
    {
      lock();
      return checkedLong(jOtiBiAssocDesc_create(slot(), a0, name, kind, a1, isClass, a2, a3, a4, a5, a6, a7, a8, a9, a10, a11,
          a12, a13));
    }
    finally
    {
      unlock();
    }
  }

  private native int jotiBiAssocDesc_direction(int slot, long handle);

  public int OtiBiAssocDesc_direction(long handle)
  {
    try
    {
      lock();
      return checkedInt(jotiBiAssocDesc_direction(slot(), handle));
    }
    finally
    {
      unlock();
    }
  }

  private native long jOtiBiAssocDesc_otherMember(int slot, long handle);

  public long OtiBiAssocDesc_otherMember(long handle)
  {
    try
    {
      lock();
      return checkedLong(jOtiBiAssocDesc_otherMember(slot(), handle));
    }
    finally
    {
      unlock();
    }
  }

  private native boolean jOtiBiAssocDesc_otherToMany(int slot, long handle);

  public boolean OtiBiAssocDesc_otherToMany(long handle)
  {
    try
    {
      lock();
      return checkedBoolean(jOtiBiAssocDesc_otherToMany(slot(), handle));
    }
    finally
    {
      unlock();
    }
  }

  private native void jOtiBiAssocDesc_close(int slot, long handle);

  public void OtiBiAssocDesc_close(long handle)
  {
    try
    {
      lock();
      jOtiBiAssocDesc_close(slot(), handle);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }

  /**
   * Returns the handle later passed to isSuperClass, embeddedClass, embeddedShape, arraySize and
   * close.
   */
  private native long jOtiEmbeddedDesc_create(int slot, OtiEmbeddedDesc a0, String a1, long a2, boolean a3, long a4,
      int a5, long a6, boolean a7);

  public long OtiEmbeddedDesc_create(OtiEmbeddedDesc a0, String a1, long a2, boolean a3, long a4,
    int a5, long a6, boolean a7)
  {
    try
    {
      lock();
      return checkedLong(jOtiEmbeddedDesc_create(slot(), a0, a1, a2, a3, a4, a5, a6, a7));
    }
    finally
    {
      unlock();
    }
  }

  private native boolean jOtiEmbeddedDesc_isSuperClass(int slot, long param);

  public boolean OtiEmbeddedDesc_isSuperClass(long param)
  {
    try
    {
      lock();
      return checkedBoolean(jOtiEmbeddedDesc_isSuperClass(slot(), param));
    }
    finally
    {
      unlock();
    }
  }

  private native long jOtiEmbeddedDesc_embeddedClass(int slot, long param);

  public long OtiEmbeddedDesc_embeddedClass(long param)
  {
    try
    {
      lock();
      return checkedLong(jOtiEmbeddedDesc_embeddedClass(slot(), param));
    }
    finally
    {
      unlock();
    }
  }

  private native long jOtiEmbeddedDesc_embeddedShape(int slot, long param);

  public long OtiEmbeddedDesc_embeddedShape(long param)
  {
    try
    {
      lock();
      return checkedLong(jOtiEmbeddedDesc_embeddedShape(slot(), param));
    }
    finally
    {
      unlock();
    }
  }

  private native long jOtiEmbeddedDesc_arraySize(int slot, long handle);

  public long OtiEmbeddedDesc_arraySize(long handle)
  {
    try
    {
      lock();
      return checkedLong(jOtiEmbeddedDesc_arraySize(slot(), handle));
    }
    finally
    {
      unlock();
    }
  }

  private native void jOtiEmbeddedDesc_close(int slot, long param);

  public void OtiEmbeddedDesc_close(long param)
  {
    try
    {
      lock();
      jOtiEmbeddedDesc_close(slot(), param);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }

  /**
   * Most of these return an int that the wrappers pass through checkedInt, while clearUpdateList
   * is void and uses localErrorCheck().
   */
  private native int jOtiExtension_activateEvolvedSchema(int slot, long param1, long param2);
  private native int jOtiExtension_updateRuntimeSchema(int slot, long param1, long param2);
  private native int jOtiExtension_removeFromRuntimeSchema(int slot, long param);
  private native void jOtiExtension_clearUpdateList(int slot, long param);
  private native int jOtiExtension_zeroMembersVArray(int slot, long param);

  /**
   * param1 and param2 are both longs, forwarded in this order.
   */
  public int OtiExtension_activateEvolvedSchema(long param1, long param2)
  {
    try
    {
      lock();
      return checkedInt(jOtiExtension_activateEvolvedSchema(slot(), param1, param2));
    }
    finally
    {
      unlock();
    }
  }

  public int OtiExtension_updateRuntimeSchema(long param1, long param2)
  {
    try
    {
      lock();
      return checkedInt(jOtiExtension_updateRuntimeSchema(slot(), param1, param2));
    }
    finally
    {
      unlock();
    }
  }

  public int OtiExtension_removeFromRuntimeSchema(long param)
  {
    try
    {
      lock();
      return checkedInt(jOtiExtension_removeFromRuntimeSchema(slot(), param));
    }
    finally
    {
      unlock();
    }
  }

  public void OtiExtension_clearUpdateList(long param)
  {
    try
    {
      lock();
      jOtiExtension_clearUpdateList(slot(), param);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }

  public int OtiExtension_zeroMembersVArray(long param)
  {
    try
    {
      lock();
      return checkedInt(jOtiExtension_zeroMembersVArray(slot(), param));
    }
    finally
    {
      unlock();
    }
  }

  /**
   * Returns the handle used by OtiMethodDesc_methodType and OtiMethodDesc_close.
   */
  private native long jOtiMethodDesc_create(int slot, OtiMethodDesc member, String a1, int scope, int rep, long a2, boolean a3);

  private native int jOtiMethodDesc_methodType(int slot, long handle);

  private native void jOtiMethodDesc_close(int slot, long param);

  public long OtiMethodDesc_create(OtiMethodDesc member, String a1, int scope, int rep, long a2, boolean a3)
  {
    try
    {
      lock();
      return checkedLong(jOtiMethodDesc_create(slot(), member, a1, scope, rep, a2, a3));
    }
    finally
    {
      unlock();
    }
  }

  public int OtiMethodDesc_methodType(long handle)
  {
    try
    {
      lock();
      return checkedInt(jOtiMethodDesc_methodType(slot(), handle));
    }
    finally
    {
      unlock();
    }
  }

  public void OtiMethodDesc_close(long param)
  {
    try
    {
      lock();
      jOtiMethodDesc_close(slot(), param);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }

  /**
   * Eight arguments after the slot, forwarded in declaration order.
   */
  private native long jOtiOidDesc_create(int slot, OtiOidDesc member, String name, long arrayCount, boolean sharingType, long rep
      , int databases, long options, boolean relationships);

  private native boolean jOtiOidDesc_isShortOid(int slot, long handle);

  private native long jOtiOidDesc_referencedClass(int slot, long handle);

  private native long jOtiOidDesc_arraySize(int slot, long handle);

  private native void jOtiOidDesc_close(int slot, long handle);

  /**
   * The returned handle is what isShortOid takes.
   */
  public long OtiOidDesc_create(OtiOidDesc member, String name, long arrayCount, boolean sharingType, long rep
      , int databases, long options, boolean relationships)
  {
    try
    {
      lock();
      return checkedLong(jOtiOidDesc_create(slot(), member, name, arrayCount, sharingType, rep, databases, options, relationships));
    }
    finally
    {
      unlock();
    }
  }

  public boolean OtiOidDesc_isShortOid(long handle)
  {
    try
    {
      lock();
      return checkedBoolean(jOtiOidDesc_isShortOid(slot(), handle));
    }
    finally
    {
      unlock();
    }
  }

}
