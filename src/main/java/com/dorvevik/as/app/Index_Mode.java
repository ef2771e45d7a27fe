package com.dorvevik.as.app;

import com.dorvevik.db.ObjyRuntimeException;

/** Enumeration to denote the index update mode of a slice of classes/types or how
 * this object will update the indexes upon modification.
 * <p>
 * From the Object Query Language definition:<br>
 * _enum Index_Mode : d_Long {
 *    CURRENT_SENSITIVITY,
 *    INSENSITIVE,
 *    SENSITIVE,
 *    EXPLICIT_UPDATE
 * }
 */
public class Index_Mode {
	/**
	 * Kernel values are -1, 1, 2 and 3, with no 0. They are not contiguous, so they cannot serve
	 * as array indexes.
	 */
	public static final Index_Mode CURRENT_SENSITIVITY = new Index_Mode("CURRENT_SENSITIVITY", -1);
	public static final Index_Mode INSENSITIVE = new Index_Mode("INSENSITIVE", 1);
	public static final Index_Mode SENSITIVE = new Index_Mode("SENSITIVE", 2);
	public static final Index_Mode EXPLICIT_UPDATE = new Index_Mode("EXPLICIT_UPDATE", 3);

	private final String enum_name;
	private final int enum_kernel_value;

	//Private constructor - called once for each value during static initialization of class only
	private Index_Mode(String enumName, int enum_kernelValue) {
		this.enum_name = enumName;
		this.enum_kernel_value = enum_kernelValue;
	}

	@Override
	public String toString() {
		return enum_name;
	}
	
	/**
	 * For internal use only.<br>
	 * Returns integer enum value for use by Kernel C++.
	 */
	int intValue() {
		return enum_kernel_value;
	} 

	/**
	 * For internal use only.<br>
	 * Convert from Kernel C++ integer value to enum object.  
	 */
	static Index_Mode kernelEnum2Index_Mode(int kernelEnumConstantValue) {
		// Matches on the kernel integer, not the name. Any value outside -1, 1, 2 and 3 (for
		// example 0) throws ObjyRuntimeException.
		if (kernelEnumConstantValue == CURRENT_SENSITIVITY.intValue()) 
			return CURRENT_SENSITIVITY;
		if (kernelEnumConstantValue == INSENSITIVE.intValue()) 
			return INSENSITIVE;
		if (kernelEnumConstantValue == SENSITIVE.intValue()) 
			return SENSITIVE;
		if (kernelEnumConstantValue == EXPLICIT_UPDATE.intValue())
			return EXPLICIT_UPDATE;
		throw new ObjyRuntimeException("Bad enum value returned from kernel");
	}   
  
} //end Index_Mode()
