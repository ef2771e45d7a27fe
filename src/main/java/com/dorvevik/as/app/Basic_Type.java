package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.Basic_Type_persistor;

/** from: _define Basic_Type : Attribute_Type {}
** A primitive type within the populate database. Most of these
** primitive types map to the ooBaseTypes of the particular
** language.
**
** @see ooBaseType
** @see d_Scope
*/
public final class Basic_Type extends Attribute_Type {
	
	public Basic_Type(Basic_Type_persistor persistor) {
		super(persistor);
	}

/**
 * The persistor returns a raw kernel integer, and kernelEnum2ooBaseType maps it to the matching
 * ooBaseType constant.
 */
public ooBaseType base_type() {
	return ooBaseType.kernelEnum2ooBaseType(((Basic_Type_persistor) getPersistor()).base_type());
}

}
