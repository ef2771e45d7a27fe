package com.dorvevik.pm;
import com.dorvevik.pm.tmi.OtiUniAssocDesc;
import com.dorvevik.pm.tmi.OtiVArrayBasicDesc;
import com.dorvevik.pm.tmi.OtiVArrayOidDesc;
import com.dorvevik.pm.tmi.OtiVArrayStructDesc;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Gives Java callers access to the schema-level native API (descriptors, schema references, class
 * references and classes). Every public method follows one pattern: call lock(), make one native
 * call that passes slot() first, then release through unlock() in a finally block. Keep that order
 * when adding wrappers so the native call and its error check never run outside the locked region.
 */
public final class ExternalInterface extends Binding {

  /**
   * Reentrant, so a wrapper can call another locked wrapper on the same thread without deadlocking
   * itself.
   */
  private ReentrantLock lock = new ReentrantLock();
  /**
   * Starts at -1 and is passed to every native call through slot(), never read directly. Any code
   * that assigns it must do so before the first native call, or the native side receives -1.
   */
  private int slot = -1;

  // OtiOidDesc C API

  public long OtiOidDesc_referencedClass(long descriptor) {
    // lock() sits inside the try, so unlock() in finally runs even when lock() itself throws. This
    // shape is repeated in every wrapper below.
    try {
      lock();
      // Java evaluates the checkedLong result before the finally block runs. The check therefore
      // sees this call's outcome while the lock is still held, before another thread can make a
      // native call.
      return checkedLong(jOtiOidDesc_referencedClass(slot(), descriptor));
    } finally {
      unlock();
    }
  }
  
  public long OtiOidDesc_arraySize(long descriptor) {
    try {
      lock();
      return checkedLong(jOtiOidDesc_arraySize(slot(), descriptor));
    } finally {
      unlock();
    }
  }

  /**
   * Void natives return no value to pass through a checked* helper. Their error state is checked
   * separately by localErrorCheck instead.
   */
  public void OtiOidDesc_close(long descriptor) {
    try {
      lock();
      jOtiOidDesc_close(slot(), descriptor);
      // Must stay after the native call and before unlock(), so the check applies to this call
      // rather than to one made by another thread after release.
      localErrorCheck();
    } finally {
      unlock();
    }
  }

  // OtiUniAssocDesc C API

  private native long jOtiUniAssocDesc_create(
    int slot, OtiUniAssocDesc desc, String name, long ownerClass, long inverseClass,
    boolean physicalClustering, byte referenceClustering, byte associationType,
    byte cardinality, byte deleteEffect, byte propagation, int cardinalityLimit, long classNumber, boolean shortOidRequested);
  private native void jOtiUniAssocDesc_close(int slot, long descriptor);
  
  /**
   * Passes the Java desc object itself to the native side along with the scalar settings. The byte
   * arguments are handed on unchanged, and only the returned long is checked.
   */
  public long OtiUniAssocDesc_create(
      OtiUniAssocDesc desc, String name, long ownerClass, long inverseClass,
      boolean physicalClustering, byte referenceClustering, byte associationType,
      byte cardinality, byte deleteEffect, byte propagation, int cardinalityLimit, long classNumber, boolean shortOidRequested) {
    try {
      lock();
      return checkedLong(jOtiUniAssocDesc_create(slot(), desc, name, ownerClass, inverseClass,
          physicalClustering, referenceClustering, associationType,
          cardinality, deleteEffect, propagation, cardinalityLimit, classNumber, shortOidRequested));
    } finally {
      unlock();
    }
  }
  
 
  public void OtiUniAssocDesc_close(long descriptor) {
    try {
      lock();
      jOtiUniAssocDesc_close(slot(), descriptor);
      localErrorCheck();
    } finally {
      unlock();
    }
  }
  
  // OtiVArrayBasicDesc C API

  private native long jOtiVArrayBasicDesc_create(int slot, OtiVArrayBasicDesc desc, String name, int offset,
                                                 long owner, boolean mustInitialize, long alignment, int elementBasicType,
                                                 long elementSize, boolean useShortOid);
  private native int jOtiVArrayBasicDesc_elementType(int slot, long descriptor);
  private native void jOtiVArrayBasicDesc_close(int slot, long descriptor);

  /**
   * The returned long is handed back to the caller. The wrapper retains nothing, so the caller
   * must later pass it to the matching close method.
   */
  public long OtiVArrayBasicDesc_create(OtiVArrayBasicDesc desc, String name, int offset, 
                                          long owner, boolean mustInitialize, long alignment, int elementBasicType,
                                          long elementSize, boolean useShortOid) {
    try {
      lock();
      return checkedLong(jOtiVArrayBasicDesc_create(slot(), desc, name, offset,
          owner, mustInitialize, alignment, elementBasicType,
          elementSize, useShortOid));
    } finally {
      unlock();
    }
  }

  /**
   * checkedInt is applied to the native result before it is returned, so a failed native call is
   * caught here rather than by the caller.
   */
  public int OtiVArrayBasicDesc_elementType(long descriptor) {
    try {
      lock();
      return checkedInt(jOtiVArrayBasicDesc_elementType(slot(), descriptor));
    } finally {
      unlock();
    }
  }

  public void OtiVArrayBasicDesc_close(long descriptor) {
    try {
      lock();
      jOtiVArrayBasicDesc_close(slot(), descriptor);
      localErrorCheck();
    } finally {
      unlock();
    }
  }

  // OtiVArrayDesc C API
  
  private native boolean jOtiVArrayDesc_isLVArray(int slot, long descriptor);
  private native long jOtiVArrayDesc_elementArraySize(int slot, long descriptor);
  private native long jOtiVArrayDesc_varrayArraySize(int slot, long descriptor);

  /**
   * Booleans go through checkedBoolean, so a false result and a failed call are handled by
   * different paths.
   */
  public boolean OtiVArrayDesc_isLVArray(long descriptor) {
    try {
      lock();
      return checkedBoolean(jOtiVArrayDesc_isLVArray(slot(), descriptor));
    } finally {
      unlock();
    }
  }

  public long OtiVArrayDesc_elementArraySize(long descriptor) {
    try {
      lock();
      return checkedLong(jOtiVArrayDesc_elementArraySize(slot(), descriptor));
    } finally {
      unlock();
    }
  }

  public long OtiVArrayDesc_varrayArraySize(long descriptor) {
    try {
      lock();
      return checkedLong(jOtiVArrayDesc_varrayArraySize(slot(), descriptor));
    } finally {
      unlock();
    }
  }

  // OtiVArrayOidDesc C API

  private native long jOtiVArrayOidDesc_create(int slot, OtiVArrayOidDesc desc, String name, 
                                         long offset, boolean mustInitialize, long alignment, boolean useShortOid, 
                                         long elementSize, int elementType, long save, boolean embedded);
  private native long jOtiVArrayOidDesc_referencedClass(int slot, long descriptor);
  private native boolean jOtiVArrayOidDesc_isShortOid(int slot, long descriptor);
  private native void jOtiVArrayOidDesc_close(int slot, long descriptor);

  /**
   * The body sits at a deeper indent than its neighbours but follows the same lock, call, check,
   * unlock sequence.
   */
  public long OtiVArrayOidDesc_create(OtiVArrayOidDesc desc, String name, 
          long offset, boolean mustInitialize, long alignment, boolean useShortOid, 
          long elementSize, int elementType, long save, boolean embedded) {
        try {
          lock();
          return checkedLong(jOtiVArrayOidDesc_create(slot(), desc, name,
            offset, mustInitialize, alignment, useShortOid, 
            elementSize, elementType, save, embedded));
        } finally {
          unlock();
        }
  }

  public long OtiVArrayOidDesc_referencedClass(long descriptor) {
    try {
      lock();
      return checkedLong(jOtiVArrayOidDesc_referencedClass(slot(), descriptor));
    } finally {
      unlock();
    }
  }

  public boolean OtiVArrayOidDesc_isShortOid(long descriptor) {
    try {
      lock();
      return checkedBoolean(jOtiVArrayOidDesc_isShortOid(slot(), descriptor));
    } finally {
      unlock();
    }
  }

  public void OtiVArrayOidDesc_close(long descriptor) {
    try {
      lock();
      jOtiVArrayOidDesc_close(slot(), descriptor);
      localErrorCheck();
    } finally {
      unlock();
    }
  }

  // OtiVArrayStructDesc C API

  private native long jOtiVArrayStructDesc_create(int slot, OtiVArrayStructDesc desc, String name,
                                                 long alignment, long size, boolean embedded, long offset,
                                                 int elementType, long savedOffset, boolean owner);
  private native long jOtiVArrayStructDesc_elementClass(int slot, long descriptor);
  private native void jOtiVArrayStructDesc_close(int slot, long descriptor);

  /**
   * Argument order differs from the VArrayOid create (alignment and size come first here). The
   * Java and native parameter lists must stay in the same order, because the values are
   * positional.
   */
  public long OtiVArrayStructDesc_create(OtiVArrayStructDesc desc, String name,
                                                 long alignment, long size, boolean embedded, long offset,
                                                 int elementType, long savedOffset, boolean owner) {
    try {
      lock();
      return checkedLong(jOtiVArrayStructDesc_create(slot(), desc, name,
          alignment, size, embedded, offset,
          elementType, savedOffset, owner));
    } finally {
      unlock();
    }
  }

  public long OtiVArrayStructDesc_elementClass(long descriptor) {
    try {
      lock();
      return checkedLong(jOtiVArrayStructDesc_elementClass(slot(), descriptor));
    } finally {
      unlock();
    }
  }

  public void OtiVArrayStructDesc_close(long descriptor) {
    try {
      lock();
      jOtiVArrayStructDesc_close(slot(), descriptor);
      localErrorCheck();
    } finally {
      unlock();
    }
  }


  // OtiSchemaRef C API

  private native int jOtiSchemaRef_findName(int slot, long schema, String name, int errorAction);
  private native int jOtiSchemaRef_findNumber(int slot, long schema, long number, int errorAction);
  private native long jOtiSchemaRef_new(int slot);
  private native void jOtiSchemaRef_close(int slot, long schema);
  private native void jOtiSchemaRef_ooUpdate(int slot, long schema);

  /**
   * The name lookup and the number lookup below share the same errorAction convention and the same
   * result checking.
   */
  public int OtiSchemaRef_findName(long schema, String name, int errorAction) {
    try {
      lock();
      return checkedInt(jOtiSchemaRef_findName(slot(), schema, name, errorAction));
    } finally {
      unlock();
    }
  }

   public int OtiSchemaRef_findNumber(long schema, long number, int errorAction) {
    try {
      lock();
      return checkedInt(jOtiSchemaRef_findNumber(slot(), schema, number, errorAction));
    } finally {
      unlock();
    }
  }

  /**
   * Takes only the slot and returns a new handle as a long. Release it with OtiSchemaRef_close.
   */
  public long OtiSchemaRef_new() {
    try {
      lock();
      return checkedLong(jOtiSchemaRef_new(slot()));
    } finally {
      unlock();
    }
  }

  /**
   * Closing uses the void pattern: the native call first, then localErrorCheck while the lock is
   * held.
   */
  public void OtiSchemaRef_close(long schema) {
    try {
      lock();
      jOtiSchemaRef_close(slot(), schema);
      localErrorCheck();
    } finally {
      unlock();
    }
  }

  /**
   * A void native call like close, so any error is detected only by the localErrorCheck that
   * follows.
   */
  public void OtiSchemaRef_ooUpdate(long schema) {
    try {
      lock();
      jOtiSchemaRef_ooUpdate(slot(), schema);
      localErrorCheck();
    } finally {
      unlock();
    }
  }

  // OtiSchemaRef getter C API

  private native String jOtiSchemaRef_schemaName(int slot, long schema);
  private native long jOtiSchemaRef_schemaNumber(int slot, long schema);
  private native long jOtiSchemaRef_currentClassNumber(int slot, long schema);
  private native long jOtiSchemaRef_nextClassNumber(int slot, long schema, long number);
  private native long jOtiSchemaRef_currentAssocNumber(int slot, long schema);
  private native long jOtiSchemaRef_nextAssocNumber(int slot, long schema, long number);

  public String OtiSchemaRef_schemaName(long schema) {
    try {
      lock();
      return checkedString(jOtiSchemaRef_schemaName(slot(), schema));
    } finally {
      unlock();
    }
  }

  public long OtiSchemaRef_schemaNumber(long schema) {
    try {
      lock();
      return checkedLong(jOtiSchemaRef_schemaNumber(slot(), schema));
    } finally {
      unlock();
    }
  }

  public long OtiSchemaRef_currentClassNumber(long schema) {
    try {
      lock();
      return checkedLong(jOtiSchemaRef_currentClassNumber(slot(), schema));
    } finally {
      unlock();
    }
  }

  /**
   * The caller supplies the previous number. The result of each step passes through checkedLong
   * before it is returned.
   */
  public long OtiSchemaRef_nextClassNumber(long schema, long number) {
    try {
      lock();
      return checkedLong(jOtiSchemaRef_nextClassNumber(slot(), schema, number));
    } finally {
      unlock();
    }
  }

  public long OtiSchemaRef_currentAssocNumber(long schema) {
    try {
      lock();
      return checkedLong(jOtiSchemaRef_currentAssocNumber(slot(), schema));
    } finally {
      unlock();
    }
  }

  /**
   * Works like nextClassNumber, but over association numbers.
   */
  public long OtiSchemaRef_nextAssocNumber(long schema, long number) {
    try {
      lock();
      return checkedLong(jOtiSchemaRef_nextAssocNumber(slot(), schema, number));
    } finally {
      unlock();
    }
  }

  // OtiClassRef C API

  public void OtiClassRef_close(long classRef) {
    try {
      lock();
      jOtiClassRef_close(slot(), classRef);
      localErrorCheck();
    } finally {
      unlock();
    }
  }

  public int OtiClassRef_access(long classRef, int accessMode) {
    try {
      lock();
      return checkedInt(jOtiClassRef_access(slot(), classRef, accessMode));
    } finally {
      unlock();
    }
  }

  public int OtiClassRef_save(long classRef) {
    try {
      lock();
      return checkedInt(jOtiClassRef_save(slot(), classRef));
    } finally {
      unlock();
    }
  }

  public int OtiClassRef_change(long classRef, long newParent, long newBase) {
    try {
      lock();
      return checkedInt(jOtiClassRef_change(slot(), classRef, newParent, newBase));
    } finally {
      unlock();
    }
  }

  /**
   * All four arguments after slot are passed through in order. Keep their order aligned with the
   * native signature.
   */
  public int OtiClassRef_setChangeBase(long classRef, long basePropertiesCr, long PassocCr, boolean memberMatters) {
    try {
      lock();
      return checkedInt(jOtiClassRef_setChangeBase(slot(), classRef, basePropertiesCr, PassocCr, memberMatters));
    } finally {
      unlock();
    }
  }

  public int OtiClassRef_findShape(long classRef, long assocNumber) {
    try {
      lock();
      return checkedInt(jOtiClassRef_findShape(slot(), classRef, assocNumber));
    } finally {
      unlock();
    }
  }

  // OtiClass C API

  // getter

  public String OtiClass_className(long classRef) {
    try {
      lock();
      return checkedString(jOtiClass_className(slot(), classRef));
    } finally {
      unlock();
    }
  }

  public String OtiClass_rawClassName(long classRef) {
    try {
      lock();
      return checkedString(jOtiClass_rawClassName(slot(), classRef));
    } finally {
      unlock();
    }
  }

  public String OtiClass_qualifiedName(long classRef) {
    try {
      lock();
      return checkedString(jOtiClass_qualifiedName(slot(), classRef));
    } finally {
      unlock();
    }
  }

  public long OtiClass_versionNumber(long classRef) {
    try {
      lock();
      return checkedLong(jOtiClass_versionNumber(slot(), classRef));
    } finally {
      unlock();
    }
  }

  public String OtiClass_fullName(long classRef) {
    try {
      lock();
      return checkedString(jOtiClass_fullName(slot(), classRef));
    } finally {
      unlock();
    }
  }

  public String OtiClass_namespaceName(long classRef) {
    try {
      lock();
      return checkedString(jOtiClass_namespaceName(slot(), classRef));
    } finally {
      unlock();
    }
  }

  public long OtiClass_classNumber(long classRef) {
    try {
      lock();
      return checkedLong(jOtiClass_classNumber(slot(), classRef));
    } finally {
      unlock();
    }
  }

  public long OtiClass_shapeNumber(long classRef) {
    try {
      lock();
      return checkedLong(jOtiClass_shapeNumber(slot(), classRef));
    } finally {
      unlock();
    }
  }

  public int OtiClass_classType(long classRef) {
    try {
      lock();
      return checkedInt(jOtiClass_classType(slot(), classRef));
    } finally {
      unlock();
    }
  }

  public long OtiClass_memberCount(long classRef) {
    try {
      lock();
      return checkedLong(jOtiClass_memberCount(slot(), classRef));
    } finally {
      unlock();
    }
  }

  public long OtiClass_highestID(long classRef) {
    try {
      lock();
      return checkedLong(jOtiClass_highestID(slot(), classRef));
    } finally {
      unlock();
    }
  }

  public boolean OtiClass_isUndefined(long classRef) {
    try {
      lock();
      return checkedBoolean(jOtiClass_isUndefined(slot(), classRef));
    } finally {
      unlock();
    }
  }

  public boolean OtiClass_isPersistent(long classRef) {
    try {
      lock();
      return checkedBoolean(jOtiClass_isPersistent(slot(), classRef));
    } finally {
      unlock();
    }
  }

  public boolean OtiClass_mustBePersistent(long classRef) {
    try {
      lock();
      return checkedBoolean(jOtiClass_mustBePersistent(slot(), classRef));
    } finally {
      unlock();
    }
  }

  public long OtiClass_size(long classRef) {
    try {
      lock();
      return checkedLong(jOtiClass_size(slot(), classRef));
    } finally {
      unlock();
    }
  }

  public long OtiClass_alignment(long classRef) {
    try {
      lock();
      return checkedLong(jOtiClass_alignment(slot(), classRef));
    } finally {
      unlock();
    }
  }


  // setter

  public void OtiClass_markMustBePersistent(long classRef, boolean pers) {
    try {
      lock();
      jOtiClass_markMustBePersistent(slot(), classRef, pers);
      localErrorCheck();
    } finally {
      unlock();
    }
  }

  public void OtiClass_setUndefined(long classRef, boolean undef) {
    try {
      lock();
      jOtiClass_setUndefined(slot(), classRef, undef);
      localErrorCheck();
    } finally {
      unlock();
    }
  }

  public void OtiClass_setNonPersistent(long classRef) {
    try {
      lock();
      jOtiClass_setNonPersistent(slot(), classRef);
      localErrorCheck();
    } finally {
      unlock();
    }
  }

  // member functions

  public int OtiClass_addMemberBeforeName(long classRef, long addedAtID, String memberName) {
    try {
      lock();
      return checkedInt(jOtiClass_addMemberBeforeName(slot(), classRef, addedAtID, memberName));
    } finally {
      unlock();
    }
  }

  public int OtiClass_addMemberBeforeID(long classRef, long addedAtID, long memberID) {
    try {
      lock();
      return checkedInt(jOtiClass_addMemberBeforeID(slot(), classRef, addedAtID, memberID));
    } finally {
      unlock();
    }
  }

  public int OtiClass_addMemberAfterName(long classRef, long addedAtID, String memberName) {
    try {
      lock();
      return checkedInt(jOtiClass_addMemberAfterName(slot(), classRef, addedAtID, memberName));
    } finally {
      unlock();
    }
  }

  public int OtiClass_addMemberAfterID(long classRef, long addedAtID, long memberID) {
    try {
      lock();
      return checkedInt(jOtiClass_addMemberAfterID(slot(), classRef, addedAtID, memberID));
    } finally {
      unlock();
    }
  }

  /**
   * Like the other void wrappers, the call runs between lock() and unlock().
   */
  public void OtiClass_updateMemberVisibility(long classRef, long memberID, int memberVisibleLevel) {
    try {
      lock();
      jOtiClass_updateMemberVisibility(slot(), classRef, memberID, memberVisibleLevel);
    } finally {
      unlock();
    }
  }

  /**
   * Deletion by ID and by name both return a checked int.
   */
  public int OtiClass_deleteMemberID(long classRef, long deletedID) {
    try {
      lock();
      return checkedInt(jOtiClass_deleteMemberID(slot(), classRef, deletedID));
    } finally {
      unlock();
    }
  }

  public int OtiClass_deleteMemberName(long classRef, String memberName) {
    try {
      lock();
      return checkedInt(jOtiClass_deleteMemberName(slot(), classRef, memberName));
    } finally {
      unlock();
    }
  }

  public int OtiClass_memberTypePos(long classRef, int memberPos) {
    try {
      lock();
      return checkedInt(jOtiClass_memberTypePos(slot(), classRef, memberPos));
    } finally {
      unlock();
    }
  }

  public int OtiClass_memberTypeName(long classRef, String memberName) {
    try {
      lock();
      return checkedInt(jOtiClass_memberTypeName(slot(), classRef, memberName));
    } finally {
      unlock();
    }
  }

  public int OtiClass_memberTypeID(long classRef, long memberID) {
    try {
      lock();
      return checkedInt(jOtiClass_memberTypeID(slot(), classRef, memberID));
    } finally {
      unlock();
    }
  }

  /**
   * Pos variants take an int, while ID variants take a long, and Name variants take a String. The
   * three overloads of each descriptor kind differ only in that lookup key.
   */
  public long OtiClass_basicDescPos(long classRef, int offset) {
    try {
      lock();
      return checkedLong(jOtiClass_basicDescPos(slot(), classRef, offset));
    } finally {
      unlock();
    }
  }

  public long OtiClass_basicDescName(long classRef, String name) {
    try {
      lock();
      return checkedLong(jOtiClass_basicDescName(slot(), classRef, name));
    } finally {
      unlock();
    }
  }

  public long OtiClass_basicDescID(long classRef, long offset) {
    try {
      lock();
      return checkedLong(jOtiClass_basicDescID(slot(), classRef, offset));
    } finally {
      unlock();
    }
  }

  public long OtiClass_embeddedDescPos(long classRef, int offset) {
    try {
      lock();
      return checkedLong(jOtiClass_embeddedDescPos(slot(), classRef, offset));
    } finally {
      unlock();
    }
  }

  public long OtiClass_embeddedDescName(long classRef, String name) {
    try {
      lock();
      return checkedLong(jOtiClass_embeddedDescName(slot(), classRef, name));
    } finally {
      unlock();
    }
  }

  public long OtiClass_embeddedDescID(long classRef, long offset) {
    try {
      lock();
      return checkedLong(jOtiClass_embeddedDescID(slot(), classRef, offset));
    } finally {
      unlock();
    }
  }

  public long OtiClass_biAssocDescPos(long classRef, int offset) {
    try {
      lock();
      return checkedLong(jOtiClass_biAssocDescPos(slot(), classRef, offset));
    } finally {
      unlock();
    }
  }

  public long OtiClass_biAssocDescName(long classRef, String name) {
    try {
      lock();
      return checkedLong(jOtiClass_biAssocDescName(slot(), classRef, name));
    } finally {
      unlock();
    }
  }

  public long OtiClass_biAssocDescID(long classRef, long offset) {
    try {
      lock();
      return checkedLong(jOtiClass_biAssocDescID(slot(), classRef, offset));
    } finally {
      unlock();
    }
  }

  public long OtiClass_uniAssocDescPos(long classRef, int offset) {
    try {
      lock();
      return checkedLong(jOtiClass_uniAssocDescPos(slot(), classRef, offset));
    } finally {
      unlock();
    }
  }

  public long OtiClass_uniAssocDescName(long classRef, String name) {
    try {
      lock();
      return checkedLong(jOtiClass_uniAssocDescName(slot(), classRef, name));
    } finally {
      unlock();
    }
  }

  public long OtiClass_uniAssocDescID(long classRef, long offset) {
    try {
      lock();
      return checkedLong(jOtiClass_uniAssocDescID(slot(), classRef, offset));
    } finally {
      unlock();
    }
  }

  public long OtiClass_varrayBasicDescPos(long classRef, int offset) {
    try {
      lock();
      return checkedLong(jOtiClass_varrayBasicDescPos(slot(), classRef, offset));
    } finally {
      unlock();
    }
  }

  public long OtiClass_varrayBasicDescName(long classRef, String name) {
    try {
      lock();
      return checkedLong(jOtiClass_varrayBasicDescName(slot(), classRef, name));
    } finally {
      unlock();
    }
  }

  public long OtiClass_varrayBasicDescID(long classRef, long offset) {
    try {
      lock();
      return checkedLong(jOtiClass_varrayBasicDescID(slot(), classRef, offset));
    } finally {
      unlock();
    }
  }

  public long OtiClass_varrayStructDescPos(long classRef, int offset) {
    try {
      lock();
      return checkedLong(jOtiClass_varrayStructDescPos(slot(), classRef, offset));
    } finally {
      unlock();
    }
  }

  public long OtiClass_varrayStructDescName(long classRef, String name) {
    try {
      lock();
      return checkedLong(jOtiClass_varrayStructDescName(slot(), classRef, name));
    } finally {
      unlock();
    }
  }

  public long OtiClass_varrayStructDescID(long classRef, long offset) {
    try {
      lock();
      return checkedLong(jOtiClass_varrayStructDescID(slot(), classRef, offset));
    } finally {
      unlock();
    }
  }

  public long OtiClass_varrayOidDescPos(long classRef, int offset) {
    try {
      lock();
      return checkedLong(jOtiClass_varrayOidDescPos(slot(), classRef, offset));
    } finally {
      unlock();
    }
  }

  public long OtiClass_varrayOidDescName(long classRef, String name) {
    try {
      lock();
      return checkedLong(jOtiClass_varrayOidDescName(slot(), classRef, name));
    } finally {
      unlock();
    }
  }

  public long OtiClass_varrayOidDescID(long classRef, long offset) {
    try {
      lock();
      return checkedLong(jOtiClass_varrayOidDescID(slot(), classRef, offset));
    } finally {
      unlock();
    }
  }

  public long OtiClass_oidDescPos(long classRef, int offset) {
    try {
      lock();
      return checkedLong(jOtiClass_oidDescPos(slot(), classRef, offset));
    } finally {
      unlock();
    }
  }

  public long OtiClass_oidDescName(long classRef, String name) {
    try {
      lock();
      return checkedLong(jOtiClass_oidDescName(slot(), classRef, name));
    } finally {
      unlock();
    }
  }

  public long OtiClass_oidDescID(long classRef, long offset) {
    try {
      lock();
      return checkedLong(jOtiClass_oidDescID(slot(), classRef, offset));
    } finally {
      unlock();
    }
  }

  /**
   * Looks up a member by name and returns a checked long handle.
   */
  public long OtiClass_member(long classRef, String name) {
    try {
      lock();
      return checkedLong(jOtiClass_member(slot(), classRef, name));
    } finally {
      unlock();
    }
  }

  /**
   * Positional lookup takes an int and otherwise follows the same pattern as the Name variant.
   */
  public long OtiClass_memberPos(long classRef, int offset) {
    try {
      lock();
      return checkedLong(jOtiClass_memberPos(slot(), classRef, offset));
    } finally {
      unlock();
    }
  }

  // OtiMethodDesc

  public long OtiClass_methodDescPos(long classRef, int offset) {
    try {
      lock();
      return checkedLong(jOtiClass_methodDescPos(slot(), classRef, offset));
    } finally {
      unlock();
    }
  }

  public long OtiClass_methodDescName(long classRef, String name) {
    try {
      lock();
      return checkedLong(jOtiClass_methodDescName(slot(), classRef, name));
    } finally {
      unlock();
    }
  }

  public long OtiClass_methodDescID(long classRef, long offset) {
    try {
      lock();
      return checkedLong(jOtiClass_methodDescID(slot(), classRef, offset));
    } finally {
      unlock();
    }
  }

  
}
