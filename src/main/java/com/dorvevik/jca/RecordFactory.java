package com.dorvevik.jca;

import javax.resource.ResourceException;
import javax.resource.cci.MappedRecord;

/**
 * Objectivity's implementation of RecordFactory.
 */
@Deprecated
public class RecordFactory implements javax.resource.cci.RecordFactory
{

	/**
	 * @param recordName java.lang.String
	 * @return javax.resource.cci.IndexedRecord
	 * @see javax.resource.cci.RecordFactory#createIndexedRecord(String)
	 */
	public javax.resource.cci.IndexedRecord createIndexedRecord(String recordName) throws ResourceException
	{
		return new com.dorvevik.jca.IndexedRecord(recordName);
	}

	/**
	 * @param recordName java.lang.String
	 * @return javax.resource.cci.MappedRecord
	 * @see javax.resource.cci.RecordFactory#createMappedRecord(String)
	 */
	public MappedRecord createMappedRecord(String recordName) throws ResourceException
	{
		// Always throws; only indexed records and ObjyRecord can be created here.
		throw new ResourceException("MappedRecord not supported.");
	}

	/**
	 * @param recordName java.lang.String
	 * @return com.dorvevik.jca.ObjyRecord
	 */
	public ObjyRecord createObjyRecord(String recordName)
	{
		// Not part of the CCI interface, and unlike the interface methods it declares no
		// ResourceException.
		return new com.dorvevik.jca.ObjyRecord(recordName);
	}

}
