package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.Namespace_persistor;

import java.util.Iterator;

/** from: _class Namespace : d_Meta_Object, d_Scope {}
** <P>
** A namespace object that contains objects logically grouped together under 
** a common scope. All Namespace instances derive from d_Scope and d_Meta_Object.
** This allows Namespaces to be resolved as well as resolvers of other meta_objects.  
** @see d_Meta_Object
** @see d_Scope
*/
public class Namespace extends d_Meta_Object implements d_Scope {
	public Namespace(Namespace_persistor persistor) {
		super(persistor);
	}

	/* (non-Javadoc)
	 * @see com.dorvevik.as.app.d_Scope#resolve(java.lang.String)
	 */
	@Override
	public final d_Meta_Object resolve(String name) {
		// Uses filter 0 and no related scope. Because resolve is final, this always matches
		// resolve(name, 0, null).
		return resolve(name, 0, null);
	}

	/* (non-Javadoc)
	 * @see com.dorvevik.as.app.d_Scope#resolve(java.lang.String, int)
	 */
	@Override
	public final d_Meta_Object resolve(String name, int filter) {
		// Goes straight to the persistor with a null related scope instead of through the
		// three-argument overload.
		return ((Namespace_persistor) getPersistor()).resolve(name, filter, null);
	}

	/* (non-Javadoc)
	 * @see com.dorvevik.as.app.d_Scope#resolve(java.lang.String, int, java.lang.String)
	 */
	@Override
	public final d_Meta_Object resolve(String name, int filter, String related_scope) {
		return ((Namespace_persistor) getPersistor()).resolve(name, filter, related_scope);
	}

	/* (non-Javadoc)
	 * @see com.dorvevik.as.app.d_Scope#defines()
	 */
	@Override
	public final Iterator defines() {
		// Returns the persistor's iterator as a raw Iterator. Callers must cast each element.
		return ((Namespace_persistor) getPersistor()).defines_begin();
	}

	public boolean is_deleted() {
		return ((Namespace_persistor) getPersistor()).is_deleted();
	}
	public ooAsLanguage_Kind language() {
		// The persistor yields a kernel integer, and kernelEnum2ooAsLanguage_Kind maps it to the
		// Java constant.
		return ooAsLanguage_Kind.kernelEnum2ooAsLanguage_Kind(((Namespace_persistor) getPersistor()).language());
	}
}
