/*
 * Gathers the outcome of comparing one member: whether a match is allowed, a change-required code,
 * and the text reasons behind it. warn passes each reason to the schema manager with a fixed
 * prefix.
 */
package com.dorvevik.pm.sm;

import java.util.Enumeration;
import java.util.Vector;

public class MemberComparison {
	
	private boolean allowedMatch = false;
	private byte changeRequired = 0;
	private Vector reasons;
	
	boolean allowedMatch() { return this.allowedMatch; }
	void allowedMatch(boolean allowedMatch) { this.allowedMatch = allowedMatch; }
	
	byte changeRequired() { return this.changeRequired; }
	/**
	 * Created on first use, so warn on a comparison with no reasons makes an empty list and prints
	 * nothing.
	 */
	Vector reasons() { if (this.reasons == null) this.reasons = new Vector(5); return this.reasons; }
	
	public void addReason(byte changeRequired, String reason) {
		// A code of 1 sticks once set, and any other code is replaced by the latest call; for
		// example, codes 2, 1, 3 leave 1.
		if (this.changeRequired != 1) this.changeRequired = changeRequired;
		this.reasons().addElement(reason);
	}
	
	void warn(SchemaManager schemaManager) {
		Enumeration reasons = this.reasons().elements();
		while (reasons.hasMoreElements()) {
			schemaManager.warn("SM WARNING: " + (String) reasons.nextElement());
		}
	}
}
