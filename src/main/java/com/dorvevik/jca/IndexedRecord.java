/*
 * A javax.resource.cci.IndexedRecord whose values are the elements of the ArrayList it extends,
 * plus a record name set at construction and a short description.
 */
package com.dorvevik.jca;

import java.util.ArrayList;

/**
 * The adapter's IndexedRecord: a named list of values.
 */
@Deprecated
public class IndexedRecord extends ArrayList implements javax.resource.cci.IndexedRecord
{
	private String recordName;
	/**
	 * Null until setRecordShortDescription is called.
	 */
	private String description;

	public IndexedRecord(String recordName)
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
}
