package com.dorvevik.pm;

import com.dorvevik.as.asException;
import com.dorvevik.pm.asapp.Numeric_Value_persistor;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Wraps the native schema and class calls. Each public method holds this instance's lock for the
 * native call and then checks for errors before returning.
 */
final public class ExternalInterface extends Binding {

    private int slot = -1;
    /**
     * Each instance has its own lock, and every native call on it goes through this lock. Because
     * the lock is reentrant, a wrapper running on a thread that already holds it does not
     * deadlock.
     */
    private ReentrantLock lock =new ReentrantLock();

    public int OtiClassRef_create(long Session, long container, String name, long size, boolean persistent) {
        // Builds three forms of the name; for "a#b#C" str1 is "a_b_C", str2 is "C" and str3 is
        // "a#b". A null name throws NullPointerException here, before the lock is taken.
        String str1=name.replace('#','_');
		// With no '#' this is -1, so str2 is the whole name and str3 stays empty.
		int i= name.lastIndexOf('#');
		String str2=name.substring(i+1);
		String str3="";
		// A '#' at index 0 leaves str3 empty, so "#C" is passed the same way as a plain "C" with
		// no namespace.
		if(i>0){
			str3=name.substring(0,i);
		}
        try {
            // Because unlock is in the finally block, the lock is released even when the native
            // call or checkedInt throws.
            lock();
            // The lookup passes the underscored name together with the short name and the
            // namespace split from the original '#' form.
            return checkedInt(jOtiClassRef_create2(slot(), Session, container, str1, str2,str3,size, persistent));
        } finally {
            unlock();
        }
    }

    /**
     * Looks the class up by full, short and namespace name first, and retries with only the
     * underscored name when that lookup does not report found.
     */
    public int OtiClassRef_findName(long Session, long container, String name, int mode, int access) {
        // The split is the same as in OtiClassRef_create, so both calls see a name in the same
        // form: "x#Y" gives str1 "x_Y", str2 "Y" and str3 "x".
        String str1=name.replace('#','_'); //native always uses '_'
		int i= name.lastIndexOf('#');
		String str2=name.substring(i+1);
		String str3="";
		if(i>0){
			str3=name.substring(0,i);
		}
        // Only a return code of exactly 1 counts as a hit; any other value, including error codes
        // that pass checkedInt, triggers the second lookup.
        final int found= 1;
        try {
            lock();
            // try using full path first
            int OTI_rc = checkedInt(jOtiClassRef_findName2(slot(), Session, container, str1, str2, str3, mode, access));
            //if not found that way, fall back to the plain findName lookup
            if(OTI_rc != found)
            	OTI_rc =  checkedInt(jOtiClassRef_findName(slot(), Session, container, str1, mode, access));
            // When the first lookup misses, this holds the result of the fallback lookup, whatever
            // that result is.
            return OTI_rc;
            	
        } finally {
            unlock();
        }
    }

    public int OtiClassRef_findNumber(long Session, long container, long number, int mode) {
        try {
            lock();
            return checkedInt(jOtiClassRef_findNumber(slot(), Session, container, number, mode));
        } finally {
            unlock();
        }
    }

    public long OtiClassRef_new() {
        try {
            lock();
            return checkedLong(jOtiClassRef_new(slot()));
        } finally {
            unlock();
        }
    }

    private native long jOtiClassRef_new(
            int slot) ;

    private native void jOtiClassRef_close(
            int slot,
            long Reference) ;

    private native int jOtiClassRef_create(
            int slot,
            long Reference,
            long Session,
            String name,
            long size,
            boolean persistent) ;

    private native int jOtiClassRef_create2(
            int slot,
            long Reference,
            long Session,
			String pName,
			String pShortName,
			String pNameSpace,
            long size,
            boolean persistent) ;
    
    private native int jOtiClassRef_findName(
            int slot,
            long Reference,
            long Session,
            String name,
            int access,
            int commitOnError) ;

    private native int jOtiClassRef_findName2(
            int slot,
            long Reference,
            long Session,
			String pName,
			String pShortName,
			String pNameSpace,
            int access,
            int commitOnError) ;
    
    private native int jOtiClassRef_findNumber(
            int slot,
            long Reference,
            long Session,
            long number,
            int access) ;

    private native int jOtiClassRef_findShape(
            int slot,
            long Reference,
            long shapeNumber) ;

    private native int jOtiClassRef_findNameNoSchema(
            int slot,
            int schema,
            String name) ;

    private native int jOtiClassRef_findNumberNoSchema(
            int slot,
            int schema,
            long number) ;

    private native int jOtiClassRef_access(
            int slot,
            long Reference,
            int access) ;

    private native int jOtiClassRef_save(
            int slot,
            long Reference) ;

    private native int jOtiClassRef_change(
            int slot,
            long Reference,
            long Session,
            long toChange) ;

    private native int jOtiClassRef_setChangeBase(
            int slot,
            long Reference,
            long Session,
            long toBase,
            boolean fatal) ;

    private native String jOtiClass_className(
            int slot,
            long Reference) ;

    private native String jOtiClass_rawClassName(
            int slot,
            long OtiClass) ;

	private native String jOtiClass_qualifiedName(
		int slot,
		long OtiClass);

	private native long jOtiClass_versionNumber(
		int slot,
		long OtiClass);

	private native String jOtiClass_fullName(
		int slot,
		long OtiClass);

	private native String jOtiClass_namespaceName(
		int slot,
		long OtiClass);

    private native long jOtiClass_classNumber(
            int slot,
            long OtiClass) ;

    private native int jOtiClass_classType(
            int slot,
            long OtiClass) ;

    private native long jOtiClass_shapeNumber(
            int slot,
            long OtiClass) ;

    private native long jOtiClass_memberCount(
            int slot,
            long OtiClass) ;

    private native long jOtiClass_highestID(
            int slot,
            long OtiClass) ;

    private native boolean jOtiClass_isUndefined(
            int slot,
            long OtiClass) ;

    private native boolean jOtiClass_isPersistent(
            int slot,
            long OtiClass) ;

    private native boolean jOtiClass_mustBePersistent(
            int slot,
            long OtiClass) ;

    private native long jOtiClass_size(
            int slot,
            long OtiClass) ;

    private native long jOtiClass_alignment(
            int slot,
            long OtiClass) ;

    private native void jOtiClass_markMustBePersistent(
            int slot,
            long OtiClass,
            boolean onoff) ;

    private native void jOtiClass_setUndefined(
            int slot,
            long OtiClass,
            boolean onoff) ;

    private native void jOtiClass_setNonPersistent(
            int slot,
            long OtiClass) ;

    private native int jOtiClass_addMemberBeforeName(
            int slot,
            long OtiClass,
            long dmo,
            String member) ;

    private native int jOtiClass_addMemberBeforeID(
            int slot,
            long OtiClass,
            long dmo,
            long member) ;

    private native int jOtiClass_addMemberAfterName(
            int slot,
            long OtiClass,
            long dmo,
            String member) ;

    private native int jOtiClass_addMemberAfterID(
            int slot,
            long OtiClass,
            long dmo,
            long member) ;

    private native int jOtiClass_deleteMemberID(
            int slot,
            long OtiClass,
            long dmo) ;

    private native void jOtiClass_updateMemberVisibility(
            int slot,
            long OtiClass,
            long dmo,
            int visibility) ;

    private native int jOtiClass_deleteMemberName(
            int slot,
            long OtiClass,
            String member) ;

    private native int jOtiClass_memberTypePos(
            int slot,
            long OtiClass,
            int pos) ;

    private native int jOtiClass_memberTypeName(
            int slot,
            long OtiClass,
            String member) ;

    private native int jOtiClass_memberTypeID(
            int slot,
            long OtiClass,
            long member) ;

    private native long jOtiClass_basicDescPos(
            int slot,
            long OtiClass,
            int pos) ;

    private native long jOtiClass_basicDescName(
            int slot,
            long OtiClass,
            String member) ;

    private native long jOtiClass_basicDescID(
            int slot,
            long OtiClass,
            long member) ;

    private native long jOtiClass_embeddedDescPos(
            int slot,
            long OtiClass,
            int pos) ;

    private native long jOtiClass_embeddedDescName(
            int slot,
            long OtiClass,
            String member) ;

    private native long jOtiClass_embeddedDescID(
            int slot,
            long OtiClass,
            long member) ;

    private native long jOtiClass_biAssocDescPos(
            int slot,
            long OtiClass,
            int pos) ;

    private native long jOtiClass_biAssocDescName(
            int slot,
            long OtiClass,
            String member) ;

    private native long jOtiClass_biAssocDescID(
            int slot,
            long OtiClass,
            long member) ;

    private native long jOtiClass_uniAssocDescPos(
            int slot,
            long OtiClass,
            int pos) ;

    private native long jOtiClass_uniAssocDescName(
            int slot,
            long OtiClass,
            String member) ;

    private native long jOtiClass_uniAssocDescID(
            int slot,
            long OtiClass,
            long member) ;

    private native long jOtiClass_varrayBasicDescPos(
            int slot,
            long OtiClass,
            int pos) ;

    private native long jOtiClass_varrayBasicDescName(
            int slot,
            long OtiClass,
            String member) ;

    private native long jOtiClass_varrayBasicDescID(
            int slot,
            long OtiClass,
            long member) ;

    private native long jOtiClass_varrayStructDescPos(
            int slot,
            long OtiClass,
            int pos) ;

    private native long jOtiClass_varrayStructDescName(
            int slot,
            long OtiClass,
            String member) ;

    private native long jOtiClass_varrayStructDescID(
            int slot,
            long OtiClass,
            long member) ;

    private native long jOtiClass_varrayOidDescPos(
            int slot,
            long OtiClass,
            int pos) ;

    private native long jOtiClass_varrayOidDescName(
            int slot,
            long OtiClass,
            String member) ;

    private native long jOtiClass_varrayOidDescID(
            int slot,
            long OtiClass,
            long member) ;

    private native long jOtiClass_oidDescPos(
            int slot,
            long OtiClass,
            int pos) ;

    private native long jOtiClass_oidDescName(
            int slot,
            long OtiClass,
            String name) ;

    private native long jOtiClass_oidDescID(
            int slot,
            long OtiClass,
            long id) ;

    private native long jOtiClass_member(
            int slot,
            long OtiClass,
            String member) ;

    private native long jOtiClass_memberPos(
            int slot,
            long OtiClass,
            int pos) ;

    private native long jOtiClass_methodDescPos(
            int slot,
            long OtiClass,
            int pos) ;

    private native long jOtiClass_methodDescName(
            int slot,
            long OtiClass,
            String member) ;

    private native long jOtiClass_methodDescID(
            int slot,
            long OtiClass,
            long member) ;

    private native long jSchemaManager_createClassMap(
        int     slot,
            long    Session,
            long    OtiClass,
            String  defname,
            String  guid_str,
            Class   handler);

    private native void jSchemaManager_deleteClassMap(
        int    slot,
            long   OtiClass);

    private native long[] jSchemaManager_getListOfRelMaps(
        int  slot,
            long OtiClass);

    private native long jSchemaManager_initSchemaUpdateList(
        int slot);

    private native void jSchemaManager_delete(
        int slot,
            long object) ;

	private native boolean jSchemaManager_loadSchema(
		int slot);

	private native void jSchemaManager_logSchemaModification(int slot, String package_name);

    /**
     * Passes the handler Class and the guid string through to the native side, and returns the
     * result through checkedLong.
     */
    public long SchemaManager_createClassMap(long Session,long OtiClass,String defname,String guid_str,Class handler){
        try {
            lock();
            return checkedLong(jSchemaManager_createClassMap(slot(),Session,OtiClass,defname,guid_str,handler));
        } finally {
            unlock();
        }
    }

    public void SchemaManager_deleteClassMap(long OtiClass){
        try {
            lock();
            jSchemaManager_deleteClassMap(slot(),OtiClass);
            // A void native call has no return value to check, so errors are picked up here while
            // the lock is still held.
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    public long[] SchemaManager_getListOfRelMaps(long OtiClass){
        try {
            lock();
            // The array comes from the native side, and it is handed out only after
            // localErrorCheck passes.
            long[] returnValue = jSchemaManager_getListOfRelMaps(slot(),OtiClass);
            localErrorCheck();
            return returnValue;
        } finally {
            unlock();
        }
    }

    public long SchemaManager_initSchemaUpdateList(){
        try {
            lock();
            return checkedLong(jSchemaManager_initSchemaUpdateList(slot()));
        } finally {
            unlock();
        }
    }
    
    private native int jSchemaManager_getNumberOfClasses(
        int slot);

     public int SchemaManager_getNumberOfClasses(){
        try {
            lock();
            return checkedInt(jSchemaManager_getNumberOfClasses(slot()));
        } finally {
            unlock();
        }
    }

    private native void jSchemaManager_getListOfClasses(
        int     slot,
		String[] schemaObjsList);

	/**
	 * The native call fills the array the caller passes in. The caller owns the array and decides
	 * its length.
	 */
	public void SchemaManager_getListOfClasses(String[] schemaObjsList) {
        try {
            lock();
		// The array is passed as given, and errors are checked after it has been filled.
		jSchemaManager_getListOfClasses(slot(), schemaObjsList);
            localErrorCheck();
        } finally {
            unlock();
        }
 	}

	private native long[] jSchemaManager_getAllSuperClassShapes(
		int slot,
		long namespaceRef);

	public long[] SchemaManager_getAllSuperClassShapes(long namespaceRef) {
		try {
			lock();
			// The array comes back from the native side and is handed out only after
			// localErrorCheck passes.
			long[] returnValue = jSchemaManager_getAllSuperClassShapes(slot(), namespaceRef);
			localErrorCheck();
			return returnValue;
		} finally {
			unlock();
		}
	}

	private native String[] jSchemaManager_getSuperClassNamesFromClassHierarchy(
		int slot,
        long classRef,
		int inheritanceType);

	public String[] SchemaManager_getSuperClassNamesListFromClassHierarchy(
		long classRef,
		int inheritanceType) {
		try {
			lock();
            // The array comes back from the native side and is handed out only after
            // localErrorCheck passes.
            String[] returnValue = jSchemaManager_getSuperClassNamesFromClassHierarchy(slot(), classRef, inheritanceType);
			localErrorCheck();
			return returnValue;
		} finally {
			unlock();
		}
	}

	public void SchemaManager_delete(long schemaRef) {
		try {
			lock();
			// Releases the native object for schemaRef. Do not pass the same reference again after
			// this call.
			jSchemaManager_delete(slot(), schemaRef);
            localErrorCheck();
		} finally {
			unlock();
		}
	}

	public boolean SchemaManager_loadSchema() {
		try {
			lock();
			return checkedBoolean(jSchemaManager_loadSchema(slot()));
		} finally {
			unlock();
		}
	}

    private native boolean jSchemaManager_fdUsesNewCatalogs(int slot);

	public boolean SchemaManager_fdUsesNewCatalogs() {
    	try {
        	lock();
        	return checkedBoolean(jSchemaManager_fdUsesNewCatalogs(slot()));
    	} finally {
        	unlock();
    	}
	}

	public void SchemaManager_logSchemaModification(String arg1) {
		try {
			lock();
			// The name is passed as given, and errors are checked after the call while the lock is
			// still held.
			jSchemaManager_logSchemaModification(slot(), arg1);
            localErrorCheck();
		} finally {
			unlock();
		}
	}

	private native boolean jClass_Position_is_convertible_to_int(
		int slot,
		long schemaObjRef);

	private native int jClass_Position_intValue(
		int slot,
		ASExceptionTransmitter arg0,
		long schemaObjRef);

	private native boolean jClass_Position_equals(
		int slot,
		ASExceptionTransmitter arg0,
		long schemaObjRef,
		long other);

	private native void jClass_Position_destruct(
		int slot,
		long schemaObjRef);

	public boolean Class_Position_is_convertible_to_int(long schemaObjRef) {
		try {
			lock();
			return checkedBoolean(jClass_Position_is_convertible_to_int(slot(), schemaObjRef));
		} finally {
			unlock();
		}
	}

	public int Class_Position_intValue(long schemaObjRef) {
		// The pending schema exceptions are cleared before the lock is taken, so the call reports
		// only exceptions the native side raises on this call.
		errMgr().clearActiveSchemaExceptions();
		try {
			lock();
			// The native side records schema exceptions through the transmitter instead of
			// throwing them. Clearing has to come before this call and handling after it, or
			// exceptions left from an earlier call would be raised here.
			int returnValue = jClass_Position_intValue(slot(),
				errMgr().getASExceptionTransmitter(),
				schemaObjRef);
			// localErrorCheck runs before handleActiveSchemaExceptions, so a local error is
			// reported ahead of any schema exception from the same call.
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return returnValue;
		} finally {
			unlock();
		}
	}

	public boolean Class_Position_equals(long schemaObjRef,
		long other) {
		try {
			lock();
			// Here the clear happens while the lock is held, so no other thread sharing this
			// object can clear or add to the pending exceptions between the clear and the call.
			errMgr().clearActiveSchemaExceptions();
			boolean returnValue = jClass_Position_equals(slot(),
				errMgr().getASExceptionTransmitter(),
				schemaObjRef,
				other);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return returnValue;
		} finally {
			unlock();
		}
	}

	public void Class_Position_destruct(long schemaObjRef) {
		try {
			lock();
			// Releases the native position object for schemaObjRef. Do not pass the same reference
			// again after this call.
			jClass_Position_destruct(slot(), schemaObjRef);
			localErrorCheck();
		} finally {
			unlock();
		}
	}

	private native int jd_Inheritance_access_kind(
		int slot,
		long schemaObjRef);

	private native boolean jd_Inheritance_is_virtual(
		int slot,
		long schemaObjRef);

    private native long jd_Inheritance_derives_from(
		int slot,
		long schemaObjRef);

    private native long jd_Inheritance_inherits_to(
		int slot,
		long schemaObjRef);

	private native int jd_Inheritance_position(
		int slot,
		long schemaObjRef);

	public int d_Inheritance_access_kind(long schemaObjRef) {
		try {
			lock();
			return checkedInt(jd_Inheritance_access_kind(slot(), schemaObjRef));
		} finally {
			unlock();
		}
	}

	public boolean d_Inheritance_is_virtual(long schemaObjRef) {
		try {
			lock();
			return checkedBoolean(jd_Inheritance_is_virtual(slot(), schemaObjRef));
		} finally {
			unlock();
		}
	}

	public long d_Inheritance_derives_from(long schemaObjRef) {
		try {
			lock();
			return checkedLong(jd_Inheritance_derives_from(slot(), schemaObjRef));
		} finally {
			unlock();
		}
	}

	public long d_Inheritance_inherits_to(long schemaObjRef) {
		try {
			lock();
			return checkedLong(jd_Inheritance_inherits_to(slot(), schemaObjRef));
		} finally {
			unlock();
		}
	}

	public int d_Inheritance_position(long schemaObjRef) {
		try {
			lock();
			return checkedInt(jd_Inheritance_position(slot(), schemaObjRef));
		} finally {
			unlock();
		}
	}

	private native String jd_Meta_Object_name(
		int slot,
		long schemaObjRef);

	private native String jd_Meta_Object_comment(
		int slot,
		long schemaObjRef);

	private native long jd_Meta_Object_defined_in(
		int slot,
		long schemaObjRef);

	private native long jd_Meta_Object_id(
		int slot,
		long schemaObjRef);

	private native int jd_Meta_Object_is_type(
		int slot,
		long schemaObjRef);

	private native int jd_Meta_Object_is_class(
		int slot,
		long schemaObjRef);

	private native int jd_Meta_Object_is_module(
		int slot,
		long schemaObjRef);

	private native boolean jd_Meta_Object_is_namespace(
		int slot,
		long schemaObjRef);

	private native void jd_Meta_Object_set_comment(
		int slot,
		long schemaObjRef,
		String arg0);

	private native int jd_Meta_Object_asType(
		int slot,
		long schemaObjRef);

	public String d_Meta_Object_name(final long schemaObjRef) {
		try {
			lock();
			// The string is checked while the lock is still held, so a native error on this call
			// is reported before the value is returned.
			String returnValue = checkedString(jd_Meta_Object_name(slot(), schemaObjRef));
			return returnValue;
		} finally {
			unlock();
		}
	}

	public String d_Meta_Object_comment(final long schemaObjRef) {
		try {
			lock();
			String returnValue = checkedString(jd_Meta_Object_comment(slot(), schemaObjRef));
			return returnValue;
		} finally {
			unlock();
		}
	}

	public long d_Meta_Object_defined_in(final long schemaObjRef) throws asException {
		try {
			lock();
			// checkedLong reports a native error before the reference is returned.
			final long returnValue = checkedLong(jd_Meta_Object_defined_in(slot(), schemaObjRef));
            return returnValue;
		} finally {
			unlock();
		}
	}

	public long d_Meta_Object_id(final long schemaObjRef) {
		try {
			lock();
			final long returnValue = checkedLong(jd_Meta_Object_id(slot(), schemaObjRef));
			return returnValue;
		} finally {
			unlock();
		}
	}

	public int d_Meta_Object_is_type(final long schemaObjRef) {
		try {
			lock();
			return checkedInt(jd_Meta_Object_is_type(slot(), schemaObjRef));
		} finally {
			unlock();
		}
	}

	public int d_Meta_Object_is_class(final long schemaObjRef) {
		try {
			lock();
			return checkedInt(jd_Meta_Object_is_class(slot(), schemaObjRef));
		} finally {
			unlock();
		}
	}

	public int d_Meta_Object_is_module(final long schemaObjRef) {
		try {
			lock();
			return checkedInt(jd_Meta_Object_is_module(slot(), schemaObjRef));
		} finally {
			unlock();
		}
	}

	public boolean d_Meta_Object_is_namespace(final long schemaObjRef) {
		try {
			lock();
			return checkedBoolean(jd_Meta_Object_is_namespace(slot(), schemaObjRef));
		} finally {
			unlock();
		}
	}

	public void d_Meta_Object_set_comment(final long schemaObjRef,
		String arg0) {
		try {
			lock();
			jd_Meta_Object_set_comment(slot(), schemaObjRef, arg0);
		} finally {
			unlock();
		}
		// This check runs after the lock is released, unlike the other wrappers, which check
		// inside the try.
		localErrorCheck();
	}

	public int d_Meta_Object_asType(final long schemaObjRef) {
		try {
			lock();
			final int returnValue = checkedInt(jd_Meta_Object_asType(slot(), schemaObjRef));
			return returnValue;
		} finally {
			unlock();
		}
	}

	private native boolean jd_Property_is_relationship(
		int slot,
		long schemaObjRef);

	private native int jd_Property_access_kind(
		int slot,
		long schemaObjRef);

	private native long jd_Property_defined_in_class(
		int slot,
		long schemaObjRef);

	private native long jd_Property_type_of(
		int slot,
		long schemaObjRef);

	public boolean d_Property_is_relationship(
		long schemaObjRef) {
		try {
			lock();
			return checkedBoolean(jd_Property_is_relationship(slot(), schemaObjRef));
		} finally {
			unlock();
		}
	}

	public int d_Property_access_kind(
		long schemaObjRef) {
		try {
			lock();
			return checkedInt(jd_Property_access_kind(slot(), schemaObjRef));
		} finally {
			unlock();
		}
	}

	public long d_Property_defined_in_class(
		long schemaObjRef) {
		try {
			lock();
			return checkedLong(jd_Property_defined_in_class(slot(), schemaObjRef));
		} finally {
			unlock();
		}
	}

	public long d_Property_type_of(
		long schemaObjRef) {
		try {
			lock();
			return checkedLong(jd_Property_type_of(slot(), schemaObjRef));
		} finally {
			unlock();
		}
	}

	private native long jd_Attribute_array_size(
		int slot,
		long schemaObjRef);

	private native long jd_Attribute_class_type_of(
		int slot,
		ASExceptionTransmitter arg0,
		long schemaObjRef);

	private native boolean jd_Attribute_default_value(
		int slot,
		ASExceptionTransmitter arg0,
		long schemaObjRef,
		Numeric_Value_persistor initValue);

	private native long jd_Attribute_dimension(
		int slot,
		long schemaObjRef);

	private native long jd_Attribute_element_size(
		int slot,
		long schemaObjRef);

	private native boolean jd_Attribute_equals(
		int slot,
		ASExceptionTransmitter arg0,
		long schemaObjRef,
		long other);

	private native boolean jd_Attribute_has_default_value(
		int slot,
		ASExceptionTransmitter arg0,
		long schemaObjRef);

	private native boolean jd_Attribute_is_base_class(
		int slot,
		long schemaObjRef);

	private native boolean jd_Attribute_is_read_only(
		int slot,
		long schemaObjRef);

	private native boolean jd_Attribute_is_static(
		int slot,
		long schemaObjRef);

	private native int jd_Attribute_position(
		int slot,
		long schemaObjRef);

	public long d_Attribute_array_size(long schemaObjRef) {
		try {
			lock();
			return checkedLong(jd_Attribute_array_size(slot(), schemaObjRef));
		} finally {
			unlock();
		}
	}

	public long d_Attribute_class_type_of(
		long schemaObjRef) {
		try {
			lock();
			// The clear, call, check and handle steps follow the same order as in
			// Class_Position_equals: clear first, then call, then localErrorCheck, then
			// handleActiveSchemaExceptions.
			errMgr().clearActiveSchemaExceptions();
			long returnValue = jd_Attribute_class_type_of(slot(),
				errMgr().getASExceptionTransmitter(),
				schemaObjRef);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return returnValue;
		} finally {
			unlock();
		}
	}

	public boolean d_Attribute_default_value(
		long schemaObjRef,
		Numeric_Value_persistor initValue) {
		try {
			lock();
			// The transmitter is passed in, but this method does not clear or handle pending
			// schema exceptions. The result goes through checkedBoolean only.
			return checkedBoolean(jd_Attribute_default_value(slot(),
				errMgr().getASExceptionTransmitter(),
				schemaObjRef,
				initValue));
		} finally {
			unlock();
		}
	}

	public long d_Attribute_dimension(long schemaObjRef) {
		try {
			lock();
			return checkedLong(jd_Attribute_dimension(slot(), schemaObjRef));
		} finally {
			unlock();
		}
	}

	public long d_Attribute_element_size(long schemaObjRef) {
		try {
			lock();
			return checkedLong(jd_Attribute_element_size(slot(), schemaObjRef));
		} finally {
			unlock();
		}
	}

	public boolean d_Attribute_equals(long schemaObjRef,
		long other) {
		try {
			lock();
			// The sequence is the same as in d_Attribute_class_type_of. Moving the clear after the
			// native call would drop the exceptions that call raised.
			errMgr().clearActiveSchemaExceptions();
			boolean returnValue = jd_Attribute_equals(slot(),
				errMgr().getASExceptionTransmitter(),
				schemaObjRef,
				other);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return returnValue;
		} finally {
			unlock();
		}
	}

	public boolean d_Attribute_has_default_value(long schemaObjRef) {
		try {
			lock();
			// The sequence is the same as in d_Attribute_equals. The boolean returns only after
			// both localErrorCheck and handleActiveSchemaExceptions have completed without
			// throwing.
			errMgr().clearActiveSchemaExceptions();
			boolean returnValue = jd_Attribute_has_default_value(slot(),
				errMgr().getASExceptionTransmitter(),
				schemaObjRef);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return returnValue;
		} finally {
			unlock();
		}
	}

	public boolean d_Attribute_is_base_class(long schemaObjRef) {
		try {
			lock();
			return checkedBoolean(jd_Attribute_is_base_class(slot(), schemaObjRef));
		} finally {
			unlock();
		}
	}

	public boolean d_Attribute_is_read_only(long schemaObjRef) {
		try {
			lock();
			return checkedBoolean(jd_Attribute_is_read_only(slot(), schemaObjRef));
		} finally {
			unlock();
		}
	}

	public boolean d_Attribute_is_static(long schemaObjRef) {
		try {
			lock();
			return checkedBoolean(jd_Attribute_is_static(slot(), schemaObjRef));
		} finally {
			unlock();
		}
	}

	public int d_Attribute_position(long schemaObjRef) {
		try {
			lock();
			return checkedInt(jd_Attribute_position(slot(), schemaObjRef));
		} finally {
			unlock();
		}
	}

	private native int jd_Relationship_copy_mode(
		int slot,
		long schemaObjRef);

	private native long jd_Relationship_encoded_assoc_number(
		int slot,
		long schemaObjRef);

	/**
	 * This call and the other natives that take an ASExceptionTransmitter report schema errors
	 * through it. Their wrappers should follow the clear, call, check and handle order.
	 */
	private native long jd_Relationship_inverse(
		int slot,
		ASExceptionTransmitter arg0,
		long schemaObjRef);

	private native boolean jd_Relationship_is_bidirectional(
		int slot,
		ASExceptionTransmitter arg0,
		long schemaObjRef);

	private native boolean jd_Relationship_is_inline(
		int slot,
		long schemaObjRef);

	private native boolean jd_Relationship_is_relationship(
		int slot,
		long schemaObjRef);

	private native boolean jd_Relationship_is_short(
		int slot,
		long schemaObjRef);

	private native boolean jd_Relationship_is_to_many(
		int slot,
		long schemaObjRef);

	private native long jd_Relationship_other_class(
		int slot,
		ASExceptionTransmitter arg0,
		long schemaObjRef);

	private native int jd_Relationship_propagation(
		int slot,
		long schemaObjRef);

	private native int jd_Relationship_rel_kind(
		int slot,
		long schemaObjRef);

	private native int jd_Relationship_versioning(
		int slot,
		long schemaObjRef);

	public int d_Relationship_copy_mode(long schemaObjRef) {
		try {
			lock();
			return checkedInt(jd_Relationship_copy_mode(slot(), schemaObjRef));
		} finally {
			unlock();
		}
	}

	public long d_Relationship_encoded_assoc_number(long schemaObjRef) {
		try {
			lock();
			return checkedLong(jd_Relationship_encoded_assoc_number(slot(), schemaObjRef));
		} finally {
			unlock();
		}
	}

}
