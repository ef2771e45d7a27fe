/*
 * Describes one persistent class by its class number, shape number, Java name and schema name. It
 * resolves the Java class at construction and creates a native class map through the schema
 * manager's connection on request. Infos form a tree: install links an info to the table entry for
 * its Java superclass, and superInfo keeps the parent's sub-info set in step. deinstall reverses
 * this by releasing the class map, unlinking from the parent and asking the schema manager to drop
 * each sub info. allRelatedPersistentInfos walks the tree downward.
 */
package com.dorvevik.pm.sm;

import com.dorvevik.db.ObjyError;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.iapp.UpdateCacheOnPersistence;
import com.dorvevik.pm.ExternalInterface;
import com.dorvevik.pm.NonSessionConnection;
import com.dorvevik.pm.util.IdentitySet;

import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Vector;

public class PersistentClassInfo
{
	private long classNumber;
	private long shapeNumber;

	private String packageQualifiedClassName;
	private String schemaClassName;

	/**
	 * -1 means no map exists yet. In that state getClassMap throws and hasValidClassMap is false;
	 * createClassMap leaves this state and deinstall returns to it.
	 */
	private long classMap = -1;
	private Class javaClass;

	private SchemaManager schemaManager;

	private PersistentClassInfo superInfo;
	private IdentitySet subInfos = new IdentitySet( 5 );

	private boolean builtin = false;
	
	/**
	 * Stays null until setTestedDeactivate runs, which lets a caller tell "not tested" apart from
	 * a tested false.
	 */
	private Boolean testedDeactivate;
    private boolean updateCacheOnPersistence = false;
    /**
     * Set by setJavaClass; it decides how getNewlyAllocatedObject creates instances.
     */
    private boolean jniInstantiate = false;

	private PersistentClassInfo( )
	{
		super( );
	}

	public PersistentClassInfo( SchemaManager schemaManager , String packageQualifiedClassName , String schemaClassName , long classNumber , long shapeNumber )
	{
		super( );

		this.schemaManager = schemaManager;
		this.packageQualifiedClassName = packageQualifiedClassName;
		this.schemaClassName = schemaClassName;
		this.classNumber = classNumber;
		this.shapeNumber = shapeNumber;

		// Must run before anything reads javaClass, and it also sets both allocation flags from
		// the resolved class.
		setJavaClass( );
	}

	public PersistentClassInfo( SchemaManager schemaManager , String packageQualifiedClassName , String schemaClassName , long classNumber , long shapeNumber , boolean createClassMapNow )
	{
		this( schemaManager , packageQualifiedClassName , schemaClassName , classNumber , shapeNumber );
		// Creates the native class map now rather than waiting for a later createClassMap call.
		createClassMap( );
	}

	/**
	 * Returns this info followed by every descendant in depth-first preorder: with sub infos B and
	 * C, and D under B, the result is this, B, D, C, with siblings in the order the sub-info set
	 * enumerates them.
	 */
	public Vector allRelatedPersistentInfos( )
	{
		Vector vec = new Vector( 3 );
		vec.addElement( this );

		PersistentClassInfo info;
		Enumeration enu = getSubInfos( );
		while ( enu.hasMoreElements( ) )
		{
			info = (PersistentClassInfo) enu.nextElement( );
			vec = info.subPersistentInfos( vec );
		}
		return vec;
	}

	public long getClassNumber( )
	{
		return this.classNumber;
	}

	public long getShapeNumber( )
	{
		return this.shapeNumber;
	}

	public Class getJavaClass( )
	{
		return this.javaClass;
	}

	/**
	 * Throws instead of returning -1, so code that may meet an info without a map should check
	 * hasValidClassMap first.
	 */
	public long getClassMap( )
	{
		if ( this.classMap == -1 )
		{
			throw new ObjyError( "System error: PersistentClassInfo does not have a classmap for: " + this.packageQualifiedClassName );
		}
		return this.classMap;
	}
	
	public boolean getUpdateCacheOnPersistence( )
	{
		return this.updateCacheOnPersistence;
	}

	public boolean hasValidClassMap( )
	{
		return ( this.classMap != -1 );
	}

	/**
	 * Uses the native allocator when setJavaClass found no public finalize method, and otherwise
	 * the no-argument constructor through newInstance. Both reflective failures are rethrown as
	 * ObjyRuntimeException carrying only their message.
	 */
	public Object getNewlyAllocatedObject( )
	{
		if ( jniInstantiate )
		{
			return ExternalInterface.SessionPersistor_ooAllocObject( this.getJavaClass( ) );
		}
		else
		{
			try
			{
				return getJavaClass( ).newInstance( );
			}
			catch ( InstantiationException ie )
			{
				throw new ObjyRuntimeException( ie.getMessage( ) );
			}
			catch ( IllegalAccessException ie )
			{
				throw new ObjyRuntimeException( ie.getMessage( ) );
			}
		}

	}

	public Boolean getTestedDeactivate( )
	{
		return testedDeactivate;
	}

	public void setTestedDeactivate( boolean tested )
	{
		testedDeactivate = Boolean.valueOf( tested );
	}

	//--------------------------------------------------------
	//---------------- Package Visible --------------

	void setBuiltin( )
	{
		this.builtin = true;
	}

	boolean isBuiltin( )
	{
		return this.builtin;
	}

	/**
	 * Does nothing when the Java class has no superclass. A table lookup that yields null goes
	 * through superInfo, which clears any earlier parent link.
	 */
	void install( )
	{
		Class cls = this.getJavaSuperclass( );
		if ( cls != null )
		{
			superInfo( this.schemaManager.getInfoFromTableOrNull( cls ) );
		}
	}

	/**
	 * The relationship map list is fetched from the class map before that map is deleted, and the
	 * related cached managers are dropped first. Then the parent forgets this info, the Java class
	 * is cleared and each sub info is handed to the schema manager to drop.
	 */
	void deinstall( )
	{
		if ( this.classMap != -1 )
		{
			long[] relMaps = getConnection( ).SchemaManager_getListOfRelMaps( this.classMap );
			this.schemaManager.connection.dropCachedRelManagers( relMaps );
			getConnection( ).SchemaManager_deleteClassMap( this.classMap );
			this.classMap = -1;
		}

		if ( this.getSuperInfoOrNull( ) != null )
		{
			this.getSuperInfoOrNull( ).removeChildInfo( this );
		}

		this.javaClass = null;

		Enumeration enu = this.subInfos.elements( );
		while ( enu.hasMoreElements( ) )
		{
			schemaManager.dropPersistentInfo( (PersistentClassInfo) enu.nextElement( ) );
		}
	}

	/**
	 * Keeps both directions of the tree in step: an old parent that differs from the new one drops
	 * this info, and a non-null new parent records it.
	 */
	void superInfo( PersistentClassInfo superInfo )
	{
		if ( ( this.superInfo != null ) && ( this.superInfo != superInfo ) )
		{
			this.superInfo.dropSubInfo( this );
		}

		this.superInfo = superInfo;
		if ( this.superInfo != null )
		{
			this.superInfo.addSubInfo( this );
		}
	}

	void setShapeNumber( long shapeNumber )
	{
		this.shapeNumber = shapeNumber;
	}

	public String getPackageQualifiedClassName( )
	{
		return this.packageQualifiedClassName;
	}

	String getSchemaClassName( )
	{
		return this.schemaClassName;
	}

	/**
	 * Class.getSuperclass gives null for Object, interfaces and primitives, so callers must allow
	 * for null.
	 */
	Class getJavaSuperclass( )
	{
		return this.getJavaClass( ).getSuperclass( );
	}

	String getJavaSuperclassName( )
	{
		Class cls;
		return ( ( cls = this.getJavaSuperclass( ) ) == null ) ? null : cls.getName( );
	}

	/**
	 * Returns an existing map unchanged. Otherwise it asks the connection for one built from both
	 * numbers, both names and the Java class, and stores the handle.
	 */
	long createClassMap( )
	{
		if ( this.classMap != -1 )
		{
			return this.classMap;
		}

		this.classMap = getConnection( ).SchemaManager_createClassMap( this.classNumber , this.shapeNumber , this.schemaClassName , this.packageQualifiedClassName , this.getJavaClass( ) );

		return this.classMap;
	}

	PersistentClassInfo getSuperInfoOrNull( )
	{
		return this.superInfo;
	}

	private void removeChildInfo( PersistentClassInfo child )
	{
		this.subInfos.remove( child );
	}

	private ExternalInterface getConnection( )
	{
		return this.schemaManager.connection( );
	}

	private void setJavaClass( )
	{
		this.javaClass = NonSessionConnection.findClass( this.packageQualifiedClassName );
        Class[] interfaces = this.javaClass.getInterfaces();
        // getInterfaces lists only the interfaces this class declares directly, so
        // UpdateCacheOnPersistence inherited through a superclass or superinterface does not set
        // the flag.
        if ( interfaces.length > 0 )
        {
            for ( int i = 0; i < interfaces.length; i++ )
            {
                if ( interfaces[ i ] == UpdateCacheOnPersistence.class )
                {
                    this.updateCacheOnPersistence = true;
                }
            }
        }
        // Classes without a public finalize() are allocated through JNI
        Method      m = null;
        try 
        {
		    	// getMethod searches only public methods, inherited ones included, so Object's
		    	// protected finalize is never found. The exception is ignored, which leaves m
		    	// null.
		    	m = getJavaClass( ).getMethod( "finalize" );
        } 
        catch ( NoSuchMethodException e )
        {
        }
	    	jniInstantiate = ( m == null );
	}

	private Enumeration getSubInfos( )
	{
		return this.subInfos.elements( );
	}

	private void addSubInfo( PersistentClassInfo info )
	{
		this.subInfos.addElement( info );
	}

	private void dropSubInfo( PersistentClassInfo info )
	{
		this.subInfos.remove( info );
	}

	/**
	 * Recursive helper of allRelatedPersistentInfos: it appends this node and then each subtree to
	 * the same vector and returns it so the caller can keep appending.
	 */
	private Vector subPersistentInfos( Vector vec )
	{
		vec.addElement( this );

		PersistentClassInfo info;
		Enumeration enu = getSubInfos( );
		while ( enu.hasMoreElements( ) )
		{
			info = (PersistentClassInfo) enu.nextElement( );
			vec = info.subPersistentInfos( vec );
		}
		return vec;
	}

	/**
	 * Prints the names, both numbers and the parent's Java name to the connection's output stream,
	 * with "null" when no parent is linked.
	 */
	public void dumpPInfo( )
	{
		schemaManager.connection.getOutStream( ).println( "PersistentClassInfo for \"" + this.packageQualifiedClassName + "\"" );
		schemaManager.connection.getOutStream( ).println( "\tschemaClassName: " + this.schemaClassName );
		schemaManager.connection.getOutStream( ).println( "\tclassNumber: " + this.classNumber );
		schemaManager.connection.getOutStream( ).println( "\tshapeNumber: " + this.shapeNumber );
		if ( this.superInfo != null )
		{
			schemaManager.connection.getOutStream( ).println( "\tsuperClass: " + this.superInfo.getPackageQualifiedClassName( ) );
		}
		else
		{
			schemaManager.connection.getOutStream( ).println( "\tsuperClass: null " );
		}
	}


}
