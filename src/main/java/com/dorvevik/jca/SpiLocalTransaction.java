package com.dorvevik.jca;

/**
 * Local transaction demarcated by the container itself, so no connection events are sent.
 */
@Deprecated
public class SpiLocalTransaction extends Transaction implements javax.resource.spi.LocalTransaction
{
	SpiLocalTransaction(ManagedConnection mc)
	{
		// Passing false marks this as a transaction that sends no connection events.
		super(mc, false);
	}
}
