/*
 * Implements the WebLogic PersistenceManager by handing finder calls back to the bean: each finder
 * reflectively invokes the given Method on the given bean and unwraps InvocationTargetException,
 * so the caller sees the bean's own exception. setup must run before getBeanFromPool,
 * getClassLoader or getConnection, since all three use the BaseEntityManager it stores.
 * getConnection gets a UserConnection from XADataSource under the bean's class loader and
 * registers a schema class on its session connection. The LoadBean variants return null and
 * enumFinder always throws ObjyEJBException.
 */
package com.dorvevik.ejb.weblogic.ejb20;

import com.dorvevik.db.app.Connection;
import com.dorvevik.ejb.UserConnection;
import com.dorvevik.ejb.XADataSource;
import com.dorvevik.ejb.common.ObjyEJBException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Map;

import javax.ejb.EntityBean;

import weblogic.ejb20.InternalException;
import weblogic.ejb20.interfaces.BeanManager;
import weblogic.ejb20.manager.BaseEntityManager;
import weblogic.ejb20.persistence.spi.PersistenceManager;
import weblogic.ejb20.persistence.spi.RSInfo;

public class OFJPersistenceManager implements PersistenceManager {
    /**
     * Null until setup runs; getBeanFromPool and getClassLoader dereference it.
     */
    BaseEntityManager ejbBeanManager = null ;

    public Collection collectionFinder(EntityBean bean, 
				       Method finder, 
				       Object[] args) 
	throws Throwable {
	Object result = null ;
	// Null args are allowed and, with Method.invoke, mean a call with no arguments.
	if ((bean != null) && (finder != null)) {
	    try {
		result = finder.invoke(bean, args) ;
	    } catch (InvocationTargetException e) {
		// Unwraps the reflection wrapper so the caller sees the exception the finder itself threw,
		// such as a FinderException.
		throw e.getTargetException();
	    } catch (Exception e) {
		throw e;
	    }
	} else {
	    throw new ObjyEJBException("PersistenceManager: null args passed to collectionFinder()...") ;
	}
	// The finder must return a Collection or null; anything else fails here with
	// ClassCastException.
	return (Collection)result ;
    }

    public Enumeration enumFinder(EntityBean bean, 
				  Method finder, 
				  Object[] args) 
	throws Throwable {
	throw new ObjyEJBException
	    ("PersistenceManager: enumFinder() not supported in CMP .") ;
    }

    public Object findByPrimaryKey(EntityBean bean, 
				   Method finder, 
				   Object primKey) 
	throws Throwable {
	Object result = null ;
	// Unlike the other finders, the key itself must be non-null too.
	if ((bean != null) && (finder != null) && (primKey != null)) {
	    try {
		// primKey has static type Object, so it is passed as the single argument even when it is
		// an array.
		result = finder.invoke(bean, primKey) ;
	    } catch (InvocationTargetException e) {
		throw e.getTargetException();
	    } catch (Exception e) {
		throw e;
	    }
	} else {
	    throw 
		new ObjyEJBException
		("PersistenceManager: Null args passed to findByPrimaryKey()... ") ;
	}
	return result ;
    }

    public Object scalarFinder(EntityBean bean, 
			       Method finder, 
			       Object[] args) 
	throws Throwable {
	Object result = null ;
	if ((bean != null) && (finder != null)) {
	    try {
		result = finder.invoke(bean, args) ;
	    } catch (InvocationTargetException e) {
		throw e.getTargetException();
	    } catch (Exception e) {
		throw e;
	    }
	} else {
	    throw 
		new ObjyEJBException
		("PersistenceManager: null args passed to scalarFinder()... ") ;
	}
	return result ;
    }

    public void setup(BeanManager manager) throws Exception {
        ejbBeanManager = (BaseEntityManager) manager ;
    }  

    public Map collectionFinderLoadBean(EntityBean bean, 
                                        Method finder, 
                                        Object[] args) 
    throws Throwable {
	return null ;
    }

    public EntityBean findByPrimaryKeyLoadBean(EntityBean bean, 
                                                Method finder, 
                                                Object primKey) 
    throws Throwable {
	return null ;
    }

    public Map scalarFinderLoadBean(EntityBean bean, 
                                        Method finder, 
                                        Object[] args) 
    throws Throwable {
	return null ;
    }

    public UserConnection getConnection(String inFileName, String inClass) {
	Connection connection = null ;
	UserConnection userConn =  
	    ((XADataSource.getDataSource()).getUserConnection(getClassLoader())) ;
	// Works on the session connection behind the user connection; inFileName serves both as the
	// schema class key and as the registered class.
	connection = userConn.getFD().getSession().getConnection() ; 
	connection.setSchemaClassName(inFileName, inClass) ;
	connection.registerClass(inFileName) ;
	return userConn ;
    }

    public EntityBean getBeanFromPool() {
	try {
	    // InternalException is turned into the unchecked ObjyEJBException, losing the original
	    // message.
	    return (ejbBeanManager.getBeanFromPool()) ;
	} catch (InternalException e) {
	    throw new ObjyEJBException("PersistenceManager: encountered 'weblogic.ejb20.InternalException' during getBeanFromPool call.") ;
	}
    }

    /**
     * This returns the class loader that can be used to load in our 
     * classes.
     * @return The class loader that can be used to load in our classes.
     */
    public ClassLoader getClassLoader() {
	// This loader is also the one getConnection hands to XADataSource.
	return ejbBeanManager.getEJBHome().getBeanInfo().getClassLoader() ;
    }

    public void loadBeanFromRS(EntityBean bean, RSInfo rsInfo){
	return ;
    }

    public void updateClassLoader(ClassLoader theClsLoader) {
	return ;
    }
}
