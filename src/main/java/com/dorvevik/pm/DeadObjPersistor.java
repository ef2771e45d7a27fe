package com.dorvevik.pm;

/**
 * This class provides a dead persistor which is used to match
 * a dead ooObj as created by a DeadObjTarget.
 */
final class DeadObjPersistor extends ooObjPersistor
{
	/**
	 * One shared instance; isDead always reports true for it.
	 */
	private static DeadObjPersistor soleInstance = new DeadObjPersistor();

	public static DeadObjPersistor dead()
	{
		return soleInstance;
	}

	public synchronized boolean isDead()
	{
		return true;
	}

}// end class DeadObjPersistor
