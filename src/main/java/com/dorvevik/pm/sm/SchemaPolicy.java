/*
 * Holds four schema switches, all true by default, plus a lock that freezes them: creating
 * classes, changing classes, field access control and verbose output. Each setter first throws
 * ObjyRuntimeException if the policy is locked, then writes under a monitor on the SchemaManager
 * object, and most getters read under the same monitor. Nothing here clears the lock, so every
 * change must come before setPolicyLocked.
 */
package com.dorvevik.pm.sm;

import com.dorvevik.db.ObjyRuntimeException;

public final class SchemaPolicy implements com.dorvevik.db.app.SchemaPolicy{
    
    private SchemaManager manager = null; 
    boolean createClassAllowed = true;
    boolean changeClassAllowed = true;
    boolean enforceAccessControl = true;
    boolean verbose = true;
    private boolean policyLocked = false;

    SchemaPolicy(SchemaManager manager){
        this.manager = manager;
    }
    
    public boolean getEnforceAccessControl(){
        // Reads the flag without the manager monitor, unlike isFieldAccessControlEnforced, which
        // returns the same field.
        return enforceAccessControl;
    }
    
    /**
     * setPolicyLocked - prohibits any further modification to this
     * object.  Throws an Exception if called twice! */
    public void setPolicyLocked(){
        // Checks the lock first, so a second call throws instead of succeeding again.
        assertNotLocked();
        synchronized(sync()) {
            policyLocked = true;
        }
    }
    
    /**
     * whether the policy has been locked
     **/
     public boolean isPolicyLocked(){
        // Read without taking the manager monitor, unlike most getters.
        return policyLocked;
    }
    
    /**
    * setCreateClassAllowed (sets createClassAllowed)
    *
    * by default, the schema policy is set to allow creating of classes
    **/
    public void setCreateClassAllowed( boolean choice ){
      assertNotLocked();
      synchronized(sync()) {
         this.createClassAllowed = choice;
      }
    }
    public boolean isCreateClassAllowed(){
      synchronized(sync()) {
        return createClassAllowed;
      }
    }
    
    public void setChangeClassAllowed(boolean choice){
      assertNotLocked();
      synchronized(sync()) {
          this.changeClassAllowed = choice;
      }
    }
    public boolean isChangeClassAllowed(){
        synchronized(sync()) {
          return changeClassAllowed;
        }
    }
    public void setFieldAccessControlEnforced(boolean choice){
        assertNotLocked();
        synchronized(sync()) {
            this.enforceAccessControl = choice;
        }
    }
    public boolean isFieldAccessControlEnforced(){
        synchronized(sync()) {
            return enforceAccessControl;
        }
    }
    
    public void setVerbose(boolean choice){
        assertNotLocked();
        synchronized(sync()) {
            this.verbose = choice;
        }
    }
    public boolean isVerbose(){
        synchronized(sync()) {
            return verbose;
        }
    }

   /**
    * Every synchronized block locks on the SchemaManager passed to the constructor rather than on
    * this policy, so all policies built with the same manager share one monitor.
    */
   private synchronized Object sync() {
       return manager;
   }
   
   private synchronized void assertNotLocked() {
       if( policyLocked ) throw new ObjyRuntimeException("Attempt to change a policyLocked Schema policy");
   }   
}
