package com.dorvevik.db.app;

/**
 * Abstract class that can be extended to listen for log events.
 */
public abstract class LogListener {
	/**
	 * Method called when a log event is received.
	 * @param levelValue  The logging level.
	 * @param logName  The name of the logger used to create the log item
	 * @param message  The message.
	 */
	protected void onLogItem(long levelValue, String logName, String message) {
	}
}
