/*
 * Holds the format id, global transaction id and branch qualifier exactly as passed in; the
 * getters return the stored arrays themselves, so changing a returned array changes this Xid.
 */
package com.dorvevik.ejb;

/**
 * A global transaction branch identifier, as recovered from the federated database.
 */
public class Xid implements javax.transaction.xa.Xid {

	private int formatId;
	private byte[] globalTransactionId;
	private byte[] branchQualifier;

	public Xid( int formatId, byte[] globalTransactionId, byte[] branchQualifier ) {
		this.formatId = formatId;
		this.globalTransactionId = globalTransactionId;
		this.branchQualifier = branchQualifier;
	}

	public int getFormatId() {
		return formatId;
	}

	public byte[] getGlobalTransactionId() {
		return globalTransactionId;
	}

	public byte[] getBranchQualifier() {
		return branchQualifier;
	}
}
