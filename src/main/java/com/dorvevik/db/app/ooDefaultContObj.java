package com.dorvevik.db.app;

/**
 * The default container of a database, which the binding creates on first use.
 *
 * @see ooDBObj#getDefaultContainer()
 */
public class ooDefaultContObj extends ooContObj
{
}
