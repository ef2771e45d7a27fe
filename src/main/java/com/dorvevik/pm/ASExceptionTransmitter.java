package com.dorvevik.pm;

/*
// This class is used so that exceptions thrown inside AS code can be
// passed through a AS stack and re-thrown in U stack.  During the U tier
// catch block, you must check the ASExceptionTransmitter against DB_C_NoException.

// If the exception code is non-zero, then a AS exceptional condition has
// occurred and must be handled.
*/

public final class ASExceptionTransmitter
{
	/**
	 * The code is mutable, so one holder can be passed down, set by the callee and read back by
	 * the caller.
	 */
	public ASExceptionTransmitter(long exception)
	{
		_actualASException = exception;
	}

	public long getException()
	{
		return _actualASException;
	}

	public void setException(long exception)
	{
		_actualASException = exception;
	}

	private long _actualASException;
}
