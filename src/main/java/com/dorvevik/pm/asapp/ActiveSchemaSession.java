/*
 * Wraps one private ConnectionPersistor field and declares no constructors or methods.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.pm.ConnectionPersistor;

public class ActiveSchemaSession {

	private ConnectionPersistor connection;
}
