/*
 * Holds one integer cluster reason, fixed at construction and returned unchanged by getReason.
 */
package com.dorvevik.pm;

/** @hidden
 *  Internal class implementing ClusterReason
 */
public class ClusterReason implements com.dorvevik.db.app.ClusterReason {
	private int reason;
	public ClusterReason(int reason) {
		this.reason = reason;
	}
	public int getReason() { return reason;}

}
