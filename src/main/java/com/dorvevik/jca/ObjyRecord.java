/*
 * Holds the name, short description, closed and read-only flags, and the federation handle and
 * session of one interaction result as plain fields behind getters and setters. Nothing is checked
 * or derived, and clone returns the shallow copy made by Object.clone, so the copy shares fd and
 * session with the original.
 */
package com.dorvevik.jca;

import com.dorvevik.db.app.Session;
import com.dorvevik.db.app.ooFDObj;

/**
 * Record returned by Interaction.execute; it holds the result of the function that was run.
 */
@Deprecated
public class ObjyRecord implements javax.resource.cci.Record
{
	private String recordName;
	private String description;
	/**
	 * Only stored here; no method of this class reads the flags, so a closed or read-only record
	 * still accepts every setter.
	 */
	private boolean isClosed;
	private boolean isReadOnly;
	private ooFDObj fd;
	private Session session;

	public ObjyRecord()
	{
	}

	public ObjyRecord(String recordName)
	{
		this.recordName = recordName;
	}

	public String getRecordName()
	{
		return recordName;
	}

	public void setRecordName(String recordName)
	{
		this.recordName = recordName;
	}

	public String getRecordShortDescription()
	{
		return description;
	}

	public void setRecordShortDescription(String description)
	{
		this.description = description;
	}

	/**
	 * Record extends Cloneable, so super.clone succeeds and copies field references only.
	 */
	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}

	public boolean isClosed()
	{
		return isClosed;
	}

	public void setIsClosed(boolean isClosed)
	{
		this.isClosed = isClosed;
	}

	public boolean isReadOnly()
	{
		return isReadOnly;
	}

	public void setIsReadOnly(boolean isReadOnly)
	{
		this.isReadOnly = isReadOnly;
	}

	public ooFDObj getOoFDObj()
	{
		return fd;
	}

	public void setOoFDObj(ooFDObj fd)
	{
		this.fd = fd;
	}

	public Session getSession()
	{
		return session;
	}

	public void setSession(Session session)
	{
		this.session = session;
	}
}
