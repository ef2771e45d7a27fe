package com.dorvevik.as.app;

import com.dorvevik.db.ObjyRuntimeException;

// from: _enum MROW_Mode : d_Long
public class MROW_Mode {
	/**
	 * Kernel values are -1, 0 and 8, not ordinal positions. An unknown value such as 1 makes
	 * kernelEnum2MROW_Mode throw.
	 */
	public static final MROW_Mode CURRENT_MROW = new MROW_Mode("CURRENT_MROW", -1);
	public static final MROW_Mode NO_MROW = new MROW_Mode("NO_MROW", 0);
	public static final MROW_Mode MROW = new MROW_Mode("MROW", 8);

	private final String enum_name;
	private final int enum_kernel_value;

	//Private constructor - called once for each value during static initialization of class only
	private MROW_Mode(String enumName, int enum_kernelValue) {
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
	static MROW_Mode kernelEnum2MROW_Mode(int kernelEnumConstantValue) {
		if (kernelEnumConstantValue == CURRENT_MROW.intValue()) 
			return CURRENT_MROW;
		if (kernelEnumConstantValue == NO_MROW.intValue()) 
			return NO_MROW;
		if (kernelEnumConstantValue == MROW.intValue()) 
			return MROW;
		//Unexpected enum value
		throw new ObjyRuntimeException("Bad enum value returned from kernel");
	}   


}
