package com.dorvevik.db.app;

/**
 * Code to run when the process shuts the database runtime down.
 *
 * @see Connection#addShutdownHook(ShutdownListener)
 */
public interface ShutdownListener
{
	// Called before the runtime is shut down.
	void beforeObjyShutdown();

	// Called after the runtime has been shut down.
	void afterObjyShutdown();
}
