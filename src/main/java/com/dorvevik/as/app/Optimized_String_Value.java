package com.dorvevik.as.app;

import com.dorvevik.pm.Access;
import com.dorvevik.pm.asapp.Optimized_String_Value_persistor;

/** 
 * from:
   _uclass optimized_string : Object_Thing {}

* A string buffer class that uses a modified storage organization.
*/

public final class Optimized_String_Value {

	/**
	 * setPersistor only stores the reference, so this wrapper shares the given persistor.
	 */
	public Optimized_String_Value(Optimized_String_Value_persistor _persistor) {
		setPersistor(_persistor);
	}

	public Optimized_String_Value(String_Value fromString) {
		setPersistor(Access.new_Optimized_String_Value_persistor(this, fromString.getPersistor()));
	}
	
	/**
	 * Builds a new persistor from the original's persistor rather than sharing it.
	 */
	public Optimized_String_Value(Optimized_String_Value original) {
		setPersistor(Access.new_Optimized_String_Value_persistor(this, original.getPersistor()));
	}

	/**
	 * Positions are long, matching length() and fixed_length().
	 */
	public char charAt(long pos) {
		return getPersistor().charAt(pos);
	}

	public void setCharAt(long pos, char ch) {
		getPersistor().setCharAt(pos, ch);
	}

	public long fixed_length() {
		return getPersistor().fixed_length();
	}

	public long length() {
		return getPersistor().length();
	}

	/**
	 * Takes a new fixed length, the value later reported by fixed_length().
	 */
	public void resize(long new_fixed_length) {
		getPersistor().resize(new_fixed_length);
	}

	public void update() {
		getPersistor().update();
	}

	public void set(String value) {
		getPersistor().set(value);
	}
	
    @Override
    public String toString() {
        return getPersistor().toString();
      }

	// Internal handle to actual persistent object
	private Optimized_String_Value_persistor _persistor;

	// Following functions are here so that we can externalize 
	// persistor class without exposing package protected functions.
	public void setPersistor(Optimized_String_Value_persistor rhs) {
		this._persistor = rhs;
	}
	public Optimized_String_Value_persistor getPersistor() {
		return _persistor;
	}

}
