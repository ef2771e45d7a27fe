/*
 * Holds the result of comparing one class with its stored schema: a no-change flag, three change
 * flags, and a list of fields recorded as new dynamic associations. The object starts as no
 * change. Each of the three setters raises its own flag and clears otiNoChange, and nothing sets
 * it back, so isOtiNoChange stays true only while none of them has run.
 */
package com.dorvevik.pm.sm;

import java.lang.reflect.Field;
import java.util.Vector;

public class ClassMatchInfo {
	
	private boolean otiNoChange = true;
	private boolean otiConversion = false;
	private boolean otiNonConversionAccessChange = false;
	private boolean  otiNonConversionAssocChange = false;
	private Vector newDynamicAssocs = new Vector();
	
	public ClassMatchInfo(){
	}
	
	/**
	 * Returns this so that setting the flag and keeping the object fit in one expression.
	 */
	public ClassMatchInfo setOtiConversion(){
		otiConversion = true;
		otiNoChange = false;
		return this;
	}
	
	public void setOtiNonConversionAccessChange(){
		otiNonConversionAccessChange = true;
		otiNoChange = false;
	}
	
	public void setOtiNonConversionAssocChange(){
		otiNonConversionAssocChange = true;
		otiNoChange = false;
	}
	
	public boolean isOtiNoChange(){
		return otiNoChange;
	}
		
	public boolean isOtiConversion(){
		return otiConversion;
	}
		
	public boolean isOtiNonConversionAccessChange(){
		return otiNonConversionAccessChange;
	}
	
	public boolean isOtiNonConversionAssocChange(){
		return otiNonConversionAssocChange;
	}
	
	public void addDyAssoc(Field fld){
		newDynamicAssocs.addElement(fld);
	}
	
	public Vector getDyAssocs(){
		return newDynamicAssocs;
	}
	
	/**
	 * Vector.contains uses Field.equals, which compares declaring class, name and type rather than
	 * object identity.
	 */
	public boolean isNewDyAssocField(Field fld){
		return (newDynamicAssocs.contains(fld));
	}
	
	
}
