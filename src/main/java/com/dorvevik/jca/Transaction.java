package com.dorvevik.jca;

import javax.resource.NotSupportedException;
import javax.resource.spi.ConnectionEvent;

/**
 * Objectivity's implementation of Transaction.
 */
@Deprecated
public class Transaction
{
	private ManagedConnection mc;
	private boolean report;

	/**
	 * Transaction constructor.
	 * 
	 * @param mc a reference to the associated ManagedConnection
	 * @param report whether connection event should be reported
	 */
	public Transaction(ManagedConnection mc, boolean report)
	{
		this.mc = mc;
		this.report = report;
	}

	/**
	 * Begins a transaction.
	 */
	public void begin()
	{
		mc.getSession().begin();
		// The event is sent only after the session call returns, so a failed begin reports
		// nothing.
		if (report)
			mc.processEvent(new ConnectionEvent(mc, ConnectionEvent.LOCAL_TRANSACTION_STARTED));
	}

	/**
	 * Commit a transaction.
	 */
	public void commit()
	{
		mc.getSession().commit();
		if (report)
			mc.processEvent(new ConnectionEvent(mc, ConnectionEvent.LOCAL_TRANSACTION_COMMITTED));
	}

	/**
	 * Not supported.
	 * 
	 * @throws NotSupportedException
	 */
	public void rollback() throws NotSupportedException
	{
		// Always throws, so a local transaction can only end by commit.
		throw new NotSupportedException("Objectivity for Java does not allow for rollback of local transactions");
	}

}
