/*
 * Mutable holder for one long connection id, read and replaced through its getter and setter.
 */
package com.dorvevik.pm;

public class ooConnectionId {
	private long connectionId;

	public ooConnectionId(long connectionId) {
		this.connectionId = connectionId;
	}

	public void setConnectionId(long connectionId) {
		this.connectionId  = connectionId ;
	}

	public long getConnectionId() {
		return this.connectionId;
	}


}
