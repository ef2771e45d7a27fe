package com.dorvevik.jca;

/**
 * Local transaction demarcated by the application through CCI; the container is told of each begin
 * and commit.
 */
@Deprecated
public class CciLocalTransaction extends Transaction implements javax.resource.cci.LocalTransaction
{
	/**
	 * Package-private: built within com.dorvevik.jca from a managed connection.
	 */
	CciLocalTransaction(ManagedConnection mc)
	{
		super(mc, true);
	}
}
