package com.dorvevik.pm.tmi;

import com.dorvevik.pm.HasSessionPersistor;

/**
 * Common base for the Oti wrappers, adding nothing to HasSessionPersistor.
 */
public abstract class OtiRoot extends HasSessionPersistor {
	public OtiRoot() {
		super();
	}
}
