package com.dorvevik.pm;

import com.dorvevik.db.ObjyRuntimeException;

/**
 * Creates, drops and queries named indexes within a container scope.
 * 
 */
final class Index {

	/**
	 * Registers a key description in the scope under the trimmed name, so names that differ only
	 * in surrounding whitespace refer to the same index.
	 */
	static void Create(HasSessionPersistor host, ooContObjPersistor scope, String name, String className, String indexFieldList, boolean duplicatesAllowed )
	{
		// Preconditions
		host.assertJoinedAndActive();
		host.assertNotNull(name, "index name");

		String schemaName = GetIndexScopeName( name.trim() );
		IndexFieldList indexFields = new IndexFieldList(className, indexFieldList );

		ooKeyDesc keyDesc = new ooKeyDesc( scope, className, duplicatesAllowed );

		//
		// Load the indexed fields into the key desc.
		//
		keyDesc.addKeyFields( className, indexFields );

		// Create the index in the kernel.
		//
		if (keyDesc.createIndex(host) != 1)
		{
			throw new ObjyRuntimeException( "cannot create index: "+name );
		}

		// The name is bound only after the kernel reports success (1), so a failed create leaves
		// nothing named in the scope.
		scope.p_nameObj(keyDesc.connectionId(), schemaName );
	}

	static void Drop(HasSessionPersistor host, ooContObjPersistor scope, String name)
	{		
		// Preconditions
		host.assertJoinedAndActive();
		host.assertNotNull(name, "index name");

		try
		{
			String schemaName = GetIndexScopeName( name.trim() );
			ooKeyDesc keyDesc = (ooKeyDesc)scope.p_lookupObj(schemaName);
			// Drop the index in the kernel.
			keyDesc.dropIndex(host);
			scope.p_unnameObj(keyDesc.connectionId() );
		}
		catch (ObjyRuntimeException e) {
			throw new ObjyRuntimeException("index: "+name+" is not in this scope" );
		}
		catch (NullPointerException e) {
			throw new ObjyRuntimeException("index: "+name+" is not in this scope" );
		}
	}
	
	public static boolean Has(HasSessionPersistor host, ooContObjPersistor scope, String name)
	{
		host.assertJoinedAndActive();
		host.assertNotNull(name, "index name");

		String schemaName = GetIndexScopeName( name.trim() );
		return (scope.p_lookupObj(schemaName) != null);
	}
	
	public static boolean Consistent(HasSessionPersistor host, ooContObjPersistor scope, String name)
	{
		// Preconditions
		host.assertJoinedAndActive();
		host.assertNotNull(name, "index name");

		String schemaName = GetIndexScopeName( name.trim() );
		ooKeyDesc keyDesc = (ooKeyDesc)scope.p_lookupObj(schemaName);
		// Returns false for an unknown name rather than throwing.
		return (keyDesc != null) && keyDesc.isConsistent() == 1;
	}
	
	/**
	 * Maps an index name to the name it is registered under in the scope;
	 * currently the name itself.
	 */
	private static String GetIndexScopeName(String name) {
		return name;
	}
}
