package com.dorvevik.pm.util;

/**
 * Base of the binding's hashtables: the table sizes they grow to.
 */
public abstract class HashtableBasic {

    /**
     * Smallest prime above n, for example 203 for n = 202. Prime table sizes spread the hash
     * remainders evenly.
     */
    protected static int getNextPrime(int n) {
	// Candidates start at 2, so any n below 2 gives 2; each is tried by division up to its square
	// root.
	for (int p = Math.max(n + 1, 2); ; p++) {
	    boolean prime = true;
	    for (int d = 2; d * d <= p; d++) {
		if (p % d == 0) {
		    prime = false;
		    break;
		}
	    }
	    if (prime)
		return p;
	}
    }
}
