package com.dorvevik.db.app;

/**
 * Common information for exceptions.
 *
 */
public interface ExceptionInfo {
	
	/**
	 * @return exception level
	 */
	public int getLevel();
	
	/**
	 * @return exception ID
	 */
	public long getId();
	
	/**
	 * @return formatted message string 
	 */
	public String getMessage();
	
	/**
	 * @return whether the exception is a user error (true) or a system error (false)
	 */
	public boolean isUserError();
}
