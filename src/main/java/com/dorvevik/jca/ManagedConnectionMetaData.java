package com.dorvevik.jca;

import com.dorvevik.ejb.internal.ConnectionPool;

/**
 * Objectivity's implementation of ManagedConnectionMetaData.
 */
@Deprecated
public class ManagedConnectionMetaData implements javax.resource.spi.ManagedConnectionMetaData
{

	/**
	 * @return java.lang.String
	 * @see javax.resource.spi.ManagedConnectionMetaData#getEISProductName()
	 */
	public String getEISProductName()
	{
		return "Objectivity For Java";
	}

	/**
	 * @return java.lang.String
	 * @see javax.resource.spi.ManagedConnectionMetaData#getEISProductVersion()
	 */
	public String getEISProductVersion()
	{
		return "Release 9.3";
	}

	/**
	 * @return int
	 * @see javax.resource.spi.ManagedConnectionMetaData#getMaxConnections()
	 */
	public int getMaxConnections()
	{
		// Reports the pool-wide limit, not a limit per managed connection.
		return ConnectionPool.getMaxConnections();
	}

	/**
	 * @return java.lang.String
	 * @see javax.resource.spi.ManagedConnectionMetaData#getUserName()
	 */
	public String getUserName()
	{
		// No user identity is tracked, so this is always null.
		return null;
	}

}
