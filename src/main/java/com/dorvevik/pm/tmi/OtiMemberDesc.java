package com.dorvevik.pm.tmi;

public class OtiMemberDesc extends OtiRoot {

	public OtiMemberDesc() {
		// Both start at zero.
		pointer = 0; // a piece of memory for the description
		offset = 0; // position of the member in the whole description
	}

	int pointer;
	int offset;

}
