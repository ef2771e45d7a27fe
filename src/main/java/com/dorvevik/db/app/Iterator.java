package com.dorvevik.db.app;

import com.dorvevik.db.iapp.PItr;

/**
 * Iterates over the results of a scan, a containment or a relationship. An open iterator holds
 * resources of its session: close it when done.
 */
public class Iterator implements java.util.Iterator
{

/**
 * Wraps an iterator persistor.
 */
	public Iterator(PItr itrPersistor)
	{
		// Every call delegates to this persistor, which holds the session resources that close
		// releases.
		persistor = itrPersistor;
	}

	public boolean hasNext()
	{
		return persistor.hasMoreElements();
	}

	public Object next()
	{
		// Does not check hasNext first; what happens past the end is up to the persistor.
		return persistor.nextElement();
	}

/**
 * Releases the iterator; closing it twice does nothing.
 */
	public void close()
	{
		persistor.close();
	}

	public boolean isOpen()
	{
		return persistor.isOpen();
	}

// Local (non-persistent) data
	private transient PItr persistor;

}
