/*
 * Builds the ordered list of validated IndexField entries for one index. The constructor resolves
 * the class name, rejects interfaces and null or blank field lists, registers the class with the
 * current persistor and then parses the comma-separated specs. Each entry is validated as it is
 * constructed, so one bad field aborts the whole list.
 */
package com.dorvevik.pm;

import com.dorvevik.db.JavaClassNotFoundException;
import com.dorvevik.db.NonPersistentClassException;
import com.dorvevik.db.ObjyRuntimeException;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

final class IndexFieldList {

	private Vector list = new Vector();	
	
	IndexFieldList(String className, String indexFields )
	{
		Class c = null;
		try {
			c = NonSessionConnection.findClass(className);
		}
		catch (JavaClassNotFoundException e) {
			throw new JavaClassNotFoundException("Could not create index, class: "+className+" not found", className );
		}
		if (c.isInterface()) {
			throw new NonPersistentClassException("Index class "+className+" can not be an interface", className );
		}
		
		// A null, empty or whitespace-only list is rejected before the class is registered.
		if (indexFields == null || indexFields.trim().equals("") ) {
			throw new ObjyRuntimeException("Could not create index, class: "+className+" field list must not be null or empty" );
		}
		else {
			ConnectionPersistor.currentPersistor().registerClass(className );
			loadFields(c, indexFields );
		}
	}

	/**
	 * Enumerates the fields in the order they appeared in the spec.
	 */
	Enumeration elements() {
		return list.elements();
	}

	private void loadFields(Class c, String indexFields)
	{
		// Splits on commas: "name, Base::id" yields "name" and "Base::id". Adjacent commas produce
		// no empty token.
		StringTokenizer st = new StringTokenizer( indexFields, ",");
		while ( st.hasMoreTokens() )  {
			String fieldSpec = st.nextToken().trim();   
			IndexField ifd = new IndexField( c, fieldSpec );
			list.addElement(ifd);
	    }
	}
}
