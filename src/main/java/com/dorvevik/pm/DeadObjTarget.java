package com.dorvevik.pm;

import com.dorvevik.db.app.ooObj;

/**
		* This class provides a dead target which is used to match
		* a dead persistor as created by a DeadObjPersistor.
		*/
final class DeadObjTarget extends ooObj
{
	/**
	 * One shared instance; isDead always reports true for it.
	 */
	private static DeadObjTarget soleInstance = new DeadObjTarget();

	public static DeadObjTarget dead()
	{
		return soleInstance;
	}

	public synchronized boolean isDead()
	{
		return true;
	}

}// end class DeadObjTarget
