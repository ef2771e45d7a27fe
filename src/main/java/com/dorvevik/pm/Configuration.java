package com.dorvevik.pm;

/**
 * INTERFACE_VERSION should match the 102 that Binding requires from the library.
 */
interface Configuration
{
/**
* Interface version for the current release.
*
* @hidden
*/
	static final int INTERFACE_VERSION = 102;

/**
* Build version for the current release.
*
* @hidden
*/
	static final int BUILD_VERSION = 10;
}
