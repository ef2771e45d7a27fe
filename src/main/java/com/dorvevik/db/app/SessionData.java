package com.dorvevik.db.app;

/**
 * Base of the application data a Session keeps under a key.
 *
 * @see Session#setSessionData(String, SessionData)
 */
public abstract class SessionData
{
}
