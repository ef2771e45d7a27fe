package com.dorvevik.pm;

import com.dorvevik.pm.asapp.Numeric_Value_persistor;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Native bindings and wrapper methods for class and object operations. Each wrapper
 * takes the lock, clears schema exceptions, calls the native method with the current
 * slot, checks for local errors and handles schema exceptions before releasing the lock.
 */
public final class ExternalInterface extends Binding {

  /**
   * Serializes every native call made through this binding. Each wrapper takes it before touching
   * schema exception state, so the clear, call, check and handle steps of two threads never
   * interleave.
   */
  private ReentrantLock lock = new ReentrantLock();
  /**
   * Starts at -1. Wrappers never read this field directly; they pass slot() as the first native
   * argument.
   */
  private int slot = -1;

  /**
   * Unlike the other wrappers, this one neither clears nor handles schema exceptions around the
   * native call. Its result goes through checkedBoolean instead.
   */
  public boolean Persistent_Data_Object_auto_update_is_enabled() {
    try { 
      lock();
      return checkedBoolean(jPersistent_Data_Object_auto_update_is_enabled( slot()));
    } 
    finally { unlock(); }
        }

  private native long jClass_Object_create0(int slot, ASExceptionTransmitter exc);
  
  /**
   * Every wrapper below follows the same order. It takes the lock, clears schema exceptions, makes
   * the native call, runs localErrorCheck, then handles schema exceptions. Clearing first keeps
   * exceptions left by an earlier call from being reported against this one. The unlock in finally
   * runs even when localErrorCheck or handleActiveSchemaExceptions throws, so a failing call never
   * leaves the lock held.
   */
  public long Class_Object_create() {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      // The transmitter is fetched from errMgr() on each call and passed to native code. Native
      // code reports schema exceptions through it, and handleActiveSchemaExceptions then acts on
      // them.
      long res =jClass_Object_create0(slot(),errMgr().getASExceptionTransmitter());
          // Local errors are checked before schema exceptions are handled. If this throws, the
          // schema exceptions raised by this call stay unhandled until the next wrapper clears
          // them.
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
              return res;
    } 
    finally { unlock(); }
        }

  private native long jClass_Object_create1(int slot, ASExceptionTransmitter exc, long p1);
  
  public long Class_Object_create(long p1) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      long res =jClass_Object_create1(slot(),errMgr().getASExceptionTransmitter(), p1);
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
        return res;
    } 
    finally { unlock(); }
        }

  private native long jClass_Object_create2(int slot, ASExceptionTransmitter exc, long p1, long p2);
  
  public long Class_Object_create(long p1, long p2) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      long res =jClass_Object_create2(slot(),errMgr().getASExceptionTransmitter(), p1, p2);
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
              return res;
    } 
    finally { unlock(); }
        }

  private native long jClass_Object_create3(int slot, ASExceptionTransmitter exc, long p1, long p2, long p3);
  
  public long Class_Object_create(long p1, long p2, long p3) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      long res =jClass_Object_create3(slot(),errMgr().getASExceptionTransmitter(), p1, p2, p3);
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
              return res;
    } 
    finally { unlock(); }
        }

  /**
   * This is bound to a different native entry than jClass_Object_create1, even though both take a
   * single long after the transmitter.
   */
  private native long jClass_Object_create4(int slot, ASExceptionTransmitter exc, long p1);
  
  /**
   * Same shape as Class_Object_create(long), but it calls jClass_Object_create4 rather than
   * jClass_Object_create1.
   */
  public long Class_Object_cp_create(long p1) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      long res =jClass_Object_create4(slot(),errMgr().getASExceptionTransmitter(), p1);
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
            return res;
    } 
    finally { unlock(); }
        }

  /**
   * The first parameter is named my_handle here, while the create bindings call it slot. In both
   * cases it receives the value of slot().
   */
  private native long jClass_Object_new_persistent_object1(int my_handle, ASExceptionTransmitter exc, long p1, ooId p2, boolean p3, int p4, boolean p5);
  
  public long Class_Object_new_persistent_object(long p1, ooId p2, boolean p3, int p4, boolean p5) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      long res =jClass_Object_new_persistent_object1(slot(),errMgr().getASExceptionTransmitter(), p1, p2, p3, p4, p5);
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
              return res;
    } 
    finally { unlock(); }
        }

  private native long jClass_Object_new_persistent_object2(int my_handle, ASExceptionTransmitter exc, long p1, ooId p2, boolean p3);
  
  public long Class_Object_new_persistent_object(long p1, ooId p2, boolean p3) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      long res =jClass_Object_new_persistent_object2(slot(),errMgr().getASExceptionTransmitter(), p1, p2, p3);
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
              return res;
    } 
    finally { unlock(); }
        }

  /**
   * The String and the three trailing longs pass straight through to native code in declaration
   * order.
   */
  private native long jClass_Object_new_persistent_container_object(int my_handle, ASExceptionTransmitter exc, long p1, ooId p2, boolean p3, String p4, long p5, long p6, long p7);
  
  public long Class_Object_new_persistent_container_object(long p1, ooId p2, boolean p3, String p4, long p5, long p6, long p7) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      long res =jClass_Object_new_persistent_container_object(slot(),errMgr().getASExceptionTransmitter(), p1, p2, p3, p4, p5, p6, p7);
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
              return res;
    } 
    finally { unlock(); }
        }

  private native void jClass_Object_destruct(int slot, long p1);
  

  private native long jClass_Object_set(int my_handle, ASExceptionTransmitter exc, long p1, long p2);
  
  public long Class_Object_set(long p1, long p2) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      long res =jClass_Object_set(slot(),errMgr().getASExceptionTransmitter(), p1, p2);
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
              return res;
    } 
    finally { unlock(); }
        }

  private native long jClass_Object_type_of(int my_handle, ASExceptionTransmitter exc, long p1);
  
  public long Class_Object_type_of(long p1) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      long res =jClass_Object_type_of(slot(),errMgr().getASExceptionTransmitter(), p1);
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
              return res;
    } 
    finally { unlock(); }
        }

  private native long jClass_Object_contained_in(int my_handle, ASExceptionTransmitter exc, long p1);
  
  public long Class_Object_contained_in(long p1) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      long res =jClass_Object_contained_in(slot(),errMgr().getASExceptionTransmitter(), p1);
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
              return res;
    } 
    finally { unlock(); }
        }

  /**
   * The ooId argument is supplied by the caller and handed to native code. This binding returns
   * nothing, so any result must come back through that object.
   */
  private native void jClass_Object_objectID(int my_handle, ASExceptionTransmitter exc, long p1, ooId clusterId);
  
  /**
   * The caller supplies the ooId object. It is passed through unchanged, so it must exist before
   * the call.
   */
  public void Class_Object_objectID(long p1, ooId clusterId) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      jClass_Object_objectID(slot(),errMgr().getASExceptionTransmitter(), p1, clusterId);
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
                    } 
    finally { unlock(); }
        }

  private native long jClass_Object_position_in_class(int my_handle, ASExceptionTransmitter exc, long p1, String p2);
  
  public long Class_Object_position_in_class(long p1, String p2) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      long res =jClass_Object_position_in_class(slot(),errMgr().getASExceptionTransmitter(), p1, p2);
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
              return res;
    } 
    finally { unlock(); }
        }

  private native long jClass_Object_resolve_attribute(int my_handle, ASExceptionTransmitter exc, long p1, String p2);
  
  public long Class_Object_resolve_attribute(long p1, String p2) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      long res =jClass_Object_resolve_attribute(slot(),errMgr().getASExceptionTransmitter(), p1, p2);
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
              return res;
    } 
    finally { unlock(); }
        }

  /**
   * The int parameter named slot is separate from the binding slot, which travels as my_handle.
   */
  private native boolean jClass_Object_get_numeric_value1(int my_handle, ASExceptionTransmitter exc, long p1, int slot, Numeric_Value_persistor p2);
  
  /**
   * Inside this method the parameter slot shadows the field of the same name. The bare name slot
   * is the caller's argument, and slot() is what goes first to native code. Renaming the parameter
   * or dropping the parentheses would swap the two.
   */
  public boolean Class_Object_get_numeric_value(long p1, int slot, Numeric_Value_persistor p2) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      // The persistor object itself is passed to native code, unlike the setters, which pass only
      // its type and long value.
      boolean res =jClass_Object_get_numeric_value1(slot(),errMgr().getASExceptionTransmitter(), p1, slot, p2);
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
              return res;
    } 
    finally { unlock(); }
        }

  private native boolean jClass_Object_get_numeric_value2(int my_handle, ASExceptionTransmitter exc, long p1, int slot, long p22, Numeric_Value_persistor p3);
  
  /**
   * The same shadowing as above applies: slot is the caller's int, slot() is the binding slot.
   */
  public boolean Class_Object_get_numeric_value(long p1, int slot, long p22, Numeric_Value_persistor p3) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      boolean res =jClass_Object_get_numeric_value2(slot(),errMgr().getASExceptionTransmitter(), p1, slot, p22, p3);
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
              return res;
    } 
    finally { unlock(); }
        }

  private native boolean jClass_Object_get_numeric_value3(int my_handle, ASExceptionTransmitter exc, long p1, long p22, long p3, Numeric_Value_persistor p4);
  
  public boolean Class_Object_get_numeric_value(long p1, long p22, long p3, Numeric_Value_persistor p4) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      boolean res =jClass_Object_get_numeric_value3(slot(),errMgr().getASExceptionTransmitter(), p1, p22, p3, p4);
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
              return res;
    } 
    finally { unlock(); }
        }

  private native boolean jClass_Object_nget_numeric_value(int my_handle, ASExceptionTransmitter exc, long p1, String p2, long p22, Numeric_Value_persistor p3);
  
  /**
   * This is the name-based variant. The attribute is identified by the String p2 instead of an int
   * slot or a long position.
   */
  public boolean Class_Object_nget_numeric_value(long p1, String p2, long p22, Numeric_Value_persistor p3) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      boolean res =jClass_Object_nget_numeric_value(slot(),errMgr().getASExceptionTransmitter(), p1, p2, p22, p3);
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
              return res;
    } 
    finally { unlock(); }
        }

  private native int jClass_Object_set_numeric_value1(int my_handle, ASExceptionTransmitter exc, long p1, int slot, int p2, long p3);
  
  /**
   * The persistor is flattened to p3.type() and p3.longValue() before the native call. With a null
   * p3, a NullPointerException is thrown after the lock is taken and schema exceptions are
   * cleared, but before native code runs. The finally block still releases the lock.
   */
  public int Class_Object_set_numeric_value(long p1, int p2, Numeric_Value_persistor p3) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      // Argument order matters here: p2 fills the native slot parameter, then the type, then the
      // long value.
      int res =jClass_Object_set_numeric_value1(slot(),errMgr().getASExceptionTransmitter(), p1, p2, p3.type(), p3.longValue());
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
              return res;
    } 
    finally { unlock(); }
        }

  private native int jClass_Object_set_numeric_value2(int my_handle, ASExceptionTransmitter exc, long p1, int slot, long p22, int p3, long p4);
  
  /**
   * The parameter slot shadows the field again. Both slot() and slot appear in the native call and
   * mean different values.
   */
  public int Class_Object_set_numeric_value(long p1, int slot, long p22, Numeric_Value_persistor p3) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      // The type and long value are read from the persistor while the lock is held, after schema
      // exceptions are cleared.
      int res =jClass_Object_set_numeric_value2(slot(),errMgr().getASExceptionTransmitter(), p1, slot, p22, p3.type(), p3.longValue());
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
              return res;
    } 
    finally { unlock(); }
        }

  private native int jClass_Object_set_numeric_value3(int my_handle, ASExceptionTransmitter exc, long p1, long p22, int p3, long p4);
  
  public int Class_Object_set_numeric_value(long p1, long p22, Numeric_Value_persistor p3) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      int res =jClass_Object_set_numeric_value3(slot(),errMgr().getASExceptionTransmitter(), p1, p22, p3.type(), p3.longValue());
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
              return res;
    } 
    finally { unlock(); }
        }

  private native int jClass_Object_set_numeric_value4(int my_handle, ASExceptionTransmitter exc, long p1, long p22, long p3, int p4, long p5);
  
  /**
   * Here the persistor is the fourth argument, p4. Its type and long value follow p1, p22 and p3
   * in the native call.
   */
  public int Class_Object_set_numeric_value(long p1, long p22, long p3, Numeric_Value_persistor p4) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      int res =jClass_Object_set_numeric_value4(slot(),errMgr().getASExceptionTransmitter(), p1, p22, p3, p4.type(), p4.longValue());
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
              return res;
    } 
    finally { unlock(); }
        }

  private native int jClass_Object_nset_numeric_value1(int my_handle, ASExceptionTransmitter exc, long p1, String p2, int p22, long p3);
  
  /**
   * This is the name-based setter. The attribute name p2 replaces the int slot, and the persistor
   * is flattened exactly as in the slot-based setters.
   */
  public int Class_Object_nset_numeric_value(long p1, String p2, Numeric_Value_persistor p3) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      int res =jClass_Object_nset_numeric_value1(slot(),errMgr().getASExceptionTransmitter(), p1, p2, p3.type(), p3.longValue());
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
              return res;
    } 
    finally { unlock(); }
        }

  private native int jClass_Object_nset_numeric_value2(int my_handle, ASExceptionTransmitter exc, long p1, String p2, long p22, int p3, long p4);
  
  public int Class_Object_nset_numeric_value(long p1, String p2, long p22, Numeric_Value_persistor p3) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      int res =jClass_Object_nset_numeric_value2(slot(),errMgr().getASExceptionTransmitter(), p1, p2, p22, p3.type(), p3.longValue());
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
              return res;
    } 
    finally { unlock(); }
        }

  /**
   * In these accessors, slot names the caller's attribute slot. The binding slot is the my_handle
   * argument.
   */
  private native long jClass_Object_get_class_obj1(int my_handle, ASExceptionTransmitter exc, long p1, int slot);
  
  /**
   * The parameter slot shadows the field. The first native argument comes from slot(), the second
   * int from the caller.
   */
  public long Class_Object_get_class_obj(long p1, int slot) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      long res =jClass_Object_get_class_obj1(slot(),errMgr().getASExceptionTransmitter(), p1, slot);
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
              return res;
    } 
    finally { unlock(); }
        }

  private native long jClass_Object_get_class_obj2(int my_handle, ASExceptionTransmitter exc, long p1, int slot, long p22);
  
  public long Class_Object_get_class_obj(long p1, int slot, long p22) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      long res =jClass_Object_get_class_obj2(slot(),errMgr().getASExceptionTransmitter(), p1, slot, p22);
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
              return res;
    } 
    finally { unlock(); }
        }

  private native long jClass_Object_get_class_obj3(int my_handle, ASExceptionTransmitter exc, long p1, long p22, long p3);
  
  public long Class_Object_get_class_obj(long p1, long p22, long p3) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      long res =jClass_Object_get_class_obj3(slot(),errMgr().getASExceptionTransmitter(), p1, p22, p3);
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
              return res;
    } 
    finally { unlock(); }
        }

  private native long jClass_Object_nget_class_obj(int my_handle, ASExceptionTransmitter exc, long p1, String p2, long p22);
  
  public long Class_Object_nget_class_obj(long p1, String p2, long p22) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      long res =jClass_Object_nget_class_obj(slot(),errMgr().getASExceptionTransmitter(), p1, p2, p22);
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
              return res;
    } 
    finally { unlock(); }
        }

  /**
   * The String is created by native code and returned as is. No lookup or conversion happens on
   * the Java side.
   */
  private native String jClass_Object_get_attributeName_from_attributePosition(int my_handle, ASExceptionTransmitter exc, long p1, int slot);
  
  /**
   * The result is returned only after both error checks pass. A failing check throws instead of
   * returning the name.
   */
  public String Class_Object_get_attributeName_from_attributePosition(long p1, int slot) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      String res =jClass_Object_get_attributeName_from_attributePosition(slot(),errMgr().getASExceptionTransmitter(), p1, slot);
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
              return res;
    } 
    finally { unlock(); }
        }

  private native String jClass_Object_get_attributeName_from_Class_Position(int my_handle, ASExceptionTransmitter exc, long p1, long p22);
  
  public String Class_Object_get_attributeName_from_Class_Position(long p1, long p22) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
          String res =jClass_Object_get_attributeName_from_Class_Position(slot(),errMgr().getASExceptionTransmitter(), p1, p22);
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
              return res;
    } 
    finally { unlock(); }
        }

  private native void jClass_Object_get_ooId1(int my_handle, ASExceptionTransmitter exc, long p1, int slot, ooId clusterId);
  
  /**
   * The ooId object is supplied by the caller and passed to native code together with the
   * attribute slot. As with the other ooId wrappers, nothing is returned, so results come back
   * only through that object.
   */
  public void Class_Object_get_ooId(long p1, int slot, ooId clusterId) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      jClass_Object_get_ooId1(slot(),errMgr().getASExceptionTransmitter(), p1, slot, clusterId);
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
                    } 
    finally { unlock(); }
        }

  private native void jClass_Object_get_ooId2(int my_handle, ASExceptionTransmitter exc, long p1, int slot, long p22, ooId clusterId);
  
  public void Class_Object_get_ooId(long p1, int slot, long p22, ooId clusterId) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      jClass_Object_get_ooId2(slot(),errMgr().getASExceptionTransmitter(), p1, slot, p22, clusterId);
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
                    } 
    finally { unlock(); }
        }

  private native void jClass_Object_get_ooId3(int my_handle, ASExceptionTransmitter exc, long p1, long p22, long p3, ooId clusterId);
  
  public void Class_Object_get_ooId(long p1, long p22, long p3, ooId clusterId) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      jClass_Object_get_ooId3(slot(),errMgr().getASExceptionTransmitter(), p1, p22, p3, clusterId);
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
                    } 
    finally { unlock(); }
        }

  private native void jClass_Object_nget_ooId(int my_handle, ASExceptionTransmitter exc, long p1, String p2, long p22, ooId clusterId);
  
  /**
   * This is the name-based counterpart of Class_Object_get_ooId. The attribute name p2 and the
   * long p22 precede the caller's ooId.
   */
  public void Class_Object_nget_ooId(long p1, String p2, long p22, ooId clusterId) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      jClass_Object_nget_ooId(slot(),errMgr().getASExceptionTransmitter(), p1, p2, p22, clusterId);
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
                    } 
    finally { unlock(); }
        }

  /**
   * These ooId setters, and the relationship, string and varray getters after them, are declared
   * in this class without a wrapper. They take the same my_handle and transmitter leading
   * arguments as the wrapped bindings. Any call to them has to supply slot() and the transmitter
   * itself and keep the clear, check and handle order.
   */
  private native int jClass_Object_set_ooId1(int my_handle, ASExceptionTransmitter exc, long p1, int slot, ooId clusterId);

  private native int jClass_Object_set_ooId2(int my_handle, ASExceptionTransmitter exc, long p1, int slot, long p22, ooId clusterId);

  private native int jClass_Object_set_ooId3(int my_handle, ASExceptionTransmitter exc, long p1, long p22, ooId clusterId);

  private native int jClass_Object_set_ooId4(int my_handle, ASExceptionTransmitter exc, long p1, long p22, long p3, ooId clusterId);

  private native int jClass_Object_nset_ooId1(int my_handle, ASExceptionTransmitter exc, long p1, String p2, ooId clusterId);

  private native int jClass_Object_nset_ooId2(int my_handle, ASExceptionTransmitter exc, long p1, String p2, long p22, ooId clusterId);

  private native long jClass_Object_get_relationship1(int my_handle, ASExceptionTransmitter exc, long p1, int slot);

  private native long jClass_Object_get_relationship2(int my_handle, ASExceptionTransmitter exc, long p1, long p22);

  private native long jClass_Object_nget_relationship(int my_handle, ASExceptionTransmitter exc, long p1, String p2);

  /**
   * The string getters return a long from native code rather than a Java String.
   */
  private native long jClass_Object_get_string1(int my_handle, ASExceptionTransmitter exc, long p1, int slot);

  private native long jClass_Object_get_string2(int my_handle, ASExceptionTransmitter exc, long p1, int slot, long p22);

  private native long jClass_Object_get_string3(int my_handle, ASExceptionTransmitter exc, long p1, long p22, long p3);

  private native long jClass_Object_nget_string(int my_handle, ASExceptionTransmitter exc, long p1, String p2, long p22);

  /**
   * The varray getters follow the same overload pattern as the string getters: by slot, by slot
   * plus a long, by two longs, or by name.
   */
  private native long jClass_Object_get_varray1(int my_handle, ASExceptionTransmitter exc, long p1, int slot);

  private native long jClass_Object_get_varray2(int my_handle, ASExceptionTransmitter exc, long p1, int slot, long p22);

  private native long jClass_Object_get_varray3(int my_handle, ASExceptionTransmitter exc, long p1, long p22, long p3);

  private native long jClass_Object_nget_varray(int my_handle, ASExceptionTransmitter exc, long p1, String p2, long p22);

}
