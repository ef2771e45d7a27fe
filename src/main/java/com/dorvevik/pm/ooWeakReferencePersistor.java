/*
 * Wraps a weak reference to a persistent object and records that object's store id, type number
 * and federated database handle when constructed. get() can then fetch the object again after the
 * garbage collector has cleared it. Each fetch installs a fresh ooWeakReferencePersistor on the
 * owning ooReference, reusing the same queue and data array.
 */
package com.dorvevik.pm;

import com.dorvevik.db.app.ooReference;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.iapp.PooReference;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public class ooWeakReferencePersistor 
extends WeakReference 
implements PooReference {
    
    /**
     * Store id of the referent. Zero means terminated, which is what isTerminated checks.
     */
    long oid;
    long typeN;
    ooFDObjPersistor fd;
    ooReference target;
    ReferenceQueue queue;
    long[] data;

    /**
     * @param target the reference this persistor belongs to
     * @param referent the referenced persistent object
     * @param queue java.lang.ref.ReferenceQueue
     * @param data long[]
     */
    public ooWeakReferencePersistor(ooReference target, Persistent referent, ReferenceQueue queue, long[] data) {
        super(referent, queue);
        this.target = target;
        this.queue = queue;
        this.data = data;
        // If the referent has no persistor, oid and typeN stay 0 and fd stays null. The reference
        // then reports itself terminated, and get returns null once the referent is cleared.
        ooObjPersistor op = (ooObjPersistor)referent.getPersistor();
        if (op != null) {
            this.oid = op.getOid().getStoreLong();
            this.typeN = op.getOid().getTypeN();
            this.fd = op.session().fd();
        }
    }

    /**
     * Returns the referent, re-fetching it from the federated database if it has been collected.
     */ 
    public Object get() {
        if (super.get() != null) {
            return (Persistent) super.get();
        }
        if(this.fd == null) {
            return null;
        }
        Persistent target;
        // The local variable target shadows the field, so the next line's this.target is the
        // owning ooReference. The newly fetched object is wrapped in a new persistor, so later
        // calls go through that new instance instead of this one.
        target = (Persistent) this.fd.objectFrom(this.oid, this.typeN);
        this.target.setPersistor(new ooWeakReferencePersistor(this.target, target, this.queue, this.data));
        return target;
    }

    public long[] getData() {
        return data;
    }

    public void setData(long[] data) {
        this.data = data;
    }

    /**
     * Clears the stored identity, so isTerminated becomes true. After the referent is collected,
     * get returns null instead of fetching it again.
     */
    public void terminate() {
        this.oid = 0;
        this.typeN = 0;
        this.fd = null;
    }

    public boolean isTerminated() {
        if (this.oid == 0) {
            return true;
        } else {
            return false;
        }
    }
}
