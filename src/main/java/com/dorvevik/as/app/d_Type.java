/*
 * Exposes a stored type description by forwarding every query to a d_Type_persistor. Each method
 * casts the object from getPersistor() to that persistor type and returns its answer unchanged, so
 * this class keeps no state of its own. The queries fall into three groups: iterators over the
 * places that use the type, numeric attributes, and boolean tests of the type's kind.
 */
package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.d_Type_persistor;

import java.util.Iterator;

public abstract class d_Type extends d_Meta_Object {
/**
 * Constructor for persistent object
 * @param persistor
 * @see com.dorvevik.pm.asapp.d_Type_persistor
 */
public d_Type(d_Type_persistor persistor) {
	super(persistor);
}
/**
 * The iterators come straight from the persistor's *_begin methods as raw Iterator, so callers
 * must cast each element themselves.
 */
public Iterator used_in_collection_type() {
	return ((d_Type_persistor)getPersistor()).used_in_collection_type_begin();
}

public Iterator used_in_ref_type() {
	return ((d_Type_persistor)getPersistor()).used_in_ref_type_begin();
}

public Iterator used_in_property() {
	return ((d_Type_persistor)getPersistor()).used_in_property_begin();
}

public long dimension() {
	return ((d_Type_persistor)getPersistor()).dimension();
}

public long type_number() {
	return ((d_Type_persistor)getPersistor()).type_number();
}

public d_Module defined_in_module() {
	return ((d_Type_persistor)getPersistor()).defined_in_module();
}

/**
 * The persistor alone answers each is_ test, and nothing here checks that the tests agree with one
 * another.
 */
public boolean is_basic_type() {
	return ((d_Type_persistor)getPersistor()).is_basic_type();
}

public boolean is_varray_type() {
	return ((d_Type_persistor)getPersistor()).is_varray_type();
}

public boolean is_varray_basic_type() {
	return ((d_Type_persistor)getPersistor()).is_varray_basic_type();
}

public boolean is_varray_embedded_class_type() {
	return ((d_Type_persistor)getPersistor()).is_varray_embedded_class_type();
}

public boolean is_varray_ref_type() {
	return ((d_Type_persistor)getPersistor()).is_varray_ref_type();
}

public boolean is_relationship_type() {
	return ((d_Type_persistor)getPersistor()).is_relationship_type();
}

public boolean is_unidirectional_relationship_type() {
	return ((d_Type_persistor)getPersistor()).is_unidirectional_relationship_type();
}

public boolean is_bidirectional_relationship_type() {
	return ((d_Type_persistor)getPersistor()).is_bidirectional_relationship_type();
}

public boolean is_ref_type() {
	return ((d_Type_persistor)getPersistor()).is_ref_type();
}

public boolean is_string_type() {
	return ((d_Type_persistor)getPersistor()).is_string_type();
}


}
