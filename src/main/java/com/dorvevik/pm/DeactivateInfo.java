/*
 * Wraps a deactivation reason code; getInfo returns one of two shared instances built when the
 * class loads.
 */
package com.dorvevik.pm;

/**
 * @hidden
 */
final class DeactivateInfo implements com.dorvevik.db.iapp.DeactivateInfo
{
	private int reason;

	DeactivateInfo(int reason)
	{
		this.reason = reason;
	}

	public int getReason()
	{
		return reason;
	}

	/**
	 * Only reasons 0 and 1 are valid; any other value throws ArrayIndexOutOfBoundsException.
	 */
	static DeactivateInfo getInfo(int reason)
	{
		return infos[reason];
	}

private static DeactivateInfo[] infos = new DeactivateInfo[2];

static
{
	infos[0] = new DeactivateInfo(0);
	infos[1] = new DeactivateInfo(1);
}

}// end class DeactivateInfo
