/*
 * Wraps a more specific runtime exception, such as the non-persistent field error raised in
 * PhaseI, so a caller can tell this case apart and take out the wrapped one.
 */
package com.dorvevik.pm.sm;

import com.dorvevik.db.ObjyRuntimeException;

class NotSupportedSchemaClassException extends ObjyRuntimeException {
	
	private RuntimeException specificRuntimeException;
	
	NotSupportedSchemaClassException(RuntimeException specificRuntimeException) {
		this.specificRuntimeException = specificRuntimeException;
	}
	
	RuntimeException getSpecificRuntimeException() { return this.specificRuntimeException; }
}
