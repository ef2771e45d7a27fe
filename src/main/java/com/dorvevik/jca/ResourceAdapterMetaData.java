package com.dorvevik.jca;

/**
 * Objectivity's implementation of ResourceAdapterMetaData.
 */
@Deprecated
public class ResourceAdapterMetaData implements javax.resource.cci.ResourceAdapterMetaData
{

	/**
	 * @return java.lang.String
	 * @see javax.resource.cci.ResourceAdapterMetaData#getAdapterVersion()
	 */
	public String getAdapterVersion()
	{
		return "9.3";
	}

	/**
	 * @return java.lang.String
	 * @see javax.resource.cci.ResourceAdapterMetaData#getSpecVersion()
	 */
	public String getSpecVersion()
	{
		return "1.0";
	}

	/**
	 * @return java.lang.String
	 * @see javax.resource.cci.ResourceAdapterMetaData#getAdapterName()
	 */
	public String getAdapterName()
	{
		return "Objectivity for Java Resource Adapter";

	}

	/**
	 * @return java.lang.String
	 * @see javax.resource.cci.ResourceAdapterMetaData#getAdapterVendorName()
	 */
	public String getAdapterVendorName()
	{
		return "Objectivity, Inc.";
	}

	/**
	 * @return java.lang.String
	 * @see javax.resource.cci.ResourceAdapterMetaData#getAdapterShortDescription()
	 */
	public String getAdapterShortDescription()
	{
		return "Objectivity for Java Resource Adapter";
	}

	/**
	 * @return java.lang.String[]
	 * @see javax.resource.cci.ResourceAdapterMetaData#getInteractionSpecsSupported()
	 */
	public String[] getInteractionSpecsSupported()
	{
		// A new array is built on each call, so a caller may change it freely.
		String[] interactionSpecs = new String[1];
		interactionSpecs[0] = new String("com.dorvevik.jca.InteractionSpec");
		return interactionSpecs;
	}

	/**
	 * @return boolean
	 * @see javax.resource.cci.ResourceAdapterMetaData#supportsExecuteWithInputAndOutputRecord()
	 */
	public boolean supportsExecuteWithInputAndOutputRecord()
	{
		// Execute only works with an input record; the input-and-output form is reported as
		// unsupported.
		return false;
	}

	/**
	 * @return boolean
	 * @see javax.resource.cci.ResourceAdapterMetaData#supportsExecuteWithInputRecordOnly()
	 */
	public boolean supportsExecuteWithInputRecordOnly()
	{
		return true;
	}

	/**
	 * @return boolean
	 * @see javax.resource.cci.ResourceAdapterMetaData#supportsLocalTransactionDemarcation()
	 */
	public boolean supportsLocalTransactionDemarcation()
	{
		// Only begin and commit work; Transaction.rollback always throws.
		return true;
	}

}
