package com.dorvevik.pm;

import com.dorvevik.db.ObjyRuntimeException;

/*
// This class is a helper for jPersistor and aPersistor objects that hold session
// references.  Helps reduce some closure and makes sure references aren't taken to session
// when unnecessary.
*/

public abstract class ASJPersistor extends HasSessionPersistor
{
	/*
	// Check and set the activation state.
	*/

	protected boolean isActivated()
	{
		// Starts false; only setActivate changes it.
		return ActivateState;
	}

	protected void setActivate(boolean activationState)
	{
		ActivateState = activationState;
	}

	/*
	// Java Hacks
	*/
	public void activate()
	{
		// The base class rejects these calls; a subclass that supports them must override them.
		throw new ObjyRuntimeException("Invalid call.");
	}

	public void deactivate()
	{
		throw new ObjyRuntimeException("Invalid call.");
	}

	public void addToAttributeList(ASJPersistor roleObject)
	{
		throw new ObjyRuntimeException("Invalid call.");
	}

	boolean ActivateState = false;
};
