/*
 * A soft reference to a persistent object that keeps the object's stored oid, type number and file
 * descriptor. With these, get can reload the object after the garbage collector clears the
 * referent. On a reload it installs a fresh soft reference to the reloaded object as the owning
 * ooReference's persistor. After terminate, get returns null once the referent is cleared.
 */
package com.dorvevik.pm;

import com.dorvevik.db.app.ooReference;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.iapp.PooReference;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

public class ooSoftReferencePersistor extends SoftReference implements PooReference
{	
	long oid;
	long typeN;
	ooFDObjPersistor fd;
	
	ooReference target;
	ReferenceQueue queue;
	long[] data;
	
	public ooSoftReferencePersistor(ooReference target, Persistent referent, ReferenceQueue queue, long[] data)
	{
		super(referent, queue);
		this.target = target;
		this.queue = queue;
		this.data = data;
		ooObjPersistor objPers = (ooObjPersistor) referent.getPersistor();
		// A referent without a persistor leaves fd null, so no reload is possible.
		if(objPers != null)
		{
			this.oid = objPers.getOid().getStoreLong();
			this.typeN = objPers.getOid().getTypeN();
			this.fd = objPers.session().fd();
		}
	}
	
	public Object get()
	{
		Persistent o = null;
		
		if(super.get() != null)
		{
			o = (Persistent) super.get();
		}
		else
		{
			if(this.fd == null)
			{
				return null;
			}
			else
			{
				o = (Persistent) this.fd.objectFrom(this.oid, this.typeN);
				this.target.setPersistor(new ooSoftReferencePersistor(this.target, o, this.queue, this.data));
			}
		}
		
		return o;
	}
	
	public long[] getData()
	{
		return this.data;
	}
	
	public void setData(long[] data)
	{
		this.data = data;
	}

	public void terminate()
	{
		this.oid = 0;
		this.typeN = 0;
		this.fd = null;
		
	}

	public boolean isTerminated()
	{
		return this.oid == 0;
	}
}
