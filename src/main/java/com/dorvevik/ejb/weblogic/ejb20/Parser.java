/*
 * A SAX handler that picks one bean, named by ejbClassName, out of an objectivity-cmp-jar.xml
 * style descriptor and builds a CMPClusterStrategy from that bean's cluster-strategy settings.
 * Each start tag pushes its name on a stack, and characters() pops the name to learn which element
 * its text belongs to. An ejb-name element arms checkBean, and the text that follows decides
 * correctBean; each objectivity-cmp-bean start tag clears correctBean again. While correctBean
 * holds, each attribute and text value is turned into a set<Name>(String) call on this handler,
 * and that call forwards the value to cluster_strategy, which the caller reads with
 * getClusterStrategy after the parse.
 */
package com.dorvevik.ejb.weblogic.ejb20;

import com.dorvevik.ejb.common.ObjyEJBException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

class Parser extends DefaultHandler {
	/**
	 * Open element names, pushed on each start tag; the top is popped by the text handler to label
	 * the text, not only by endElement.
	 */
	private Stack tags = new Stack();
	/**
	 * Parameter signature for the setter lookup, so a setter is found only if it takes exactly one
	 * String.
	 */
	private Class[] stringClass = {String.class};
	private CMPClusterStrategy cluster_strategy;
	private String ejbClassName;
	/**
	 * Set when an ejb-name element starts and cleared by the next non-blank text, which is then
	 * compared with ejbClassName.
	 */
	private boolean checkBean = false;
	/**
	 * True from the matching ejb-name text until the next objectivity-cmp-bean start tag; only
	 * while it holds are values passed to setters.
	 */
	private boolean correctBean = false;
	
	//constructor
	public Parser(String ejbClassName) {
		super();
		this.ejbClassName = ejbClassName;
	}
	
    public void startElement(String uri, String local, String qname
                            ,Attributes attributes) throws SAXException {
    	tags.push(qname);
    	//instantiate objects for complex tags
    	if (qname.equals(CLUSTER_STRATEGY_TAG)&&correctBean) {
    		// Created before the attribute loop below, so attributes on the cluster-strategy tag
    		// itself already reach the new object; a second cluster-strategy in the same bean
    		// replaces it.
    		cluster_strategy = new CMPClusterStrategy();
    	}
    	if (attributes != null) {
            int len = attributes.getLength();
            for (int i = 0; i < len; i++) {
                invokeMethod(attributes.getLocalName(i),attributes.getValue(i));
            }
        }
    	//reset correctBean
    	if (qname.equals(BEAN_TAG)) {
    		correctBean = false;
    	}
    	//check bean
    	if (qname.equals(DD_NAME_TAG)) {
    		checkBean = true;
    	}
    }
    
    public void endElement(String uri, String loc, String qname ) throws SAXException {
       
    	if ( tags.peek().equals(loc)) {
        	tags.pop();
    	}
    }	
    
    /**
     * Upper-cases the first letter, prefixes "set" and maps hyphens to underscores:
     * "priority-bits" becomes "setPriority_bits". An empty name throws
     * StringIndexOutOfBoundsException from charAt(0).
     */
    String getMethodName(String name) {
     	
 		StringBuffer sb = new StringBuffer(name);
 		char c = Character.toUpperCase(sb.charAt(0));
 		sb.delete(0,1);
 	    sb.insert(0,c);
 	    String methodName = "set"+sb.toString().replace('-','_');
 	    return methodName; 
 	}	
    
    void invokeMethod(String tag, String value) {
    	if (correctBean) {
 		if ( !tag.equals(DD_NAME_TAG) ) {
 			Object[] args = new Object[1];
			args[0] = value;
			
			try {
				// getMethod finds only public methods. Inside the matching bean, any tag or
				// attribute without a setter ends in an unchecked ObjyEJBException, and so does a
				// setter value that arrives before a cluster-strategy start tag, because the
				// setters dereference cluster_strategy.
				Method method = getClass().getMethod(getMethodName(tag),stringClass);
				method.invoke(this,args);
			}catch(NoSuchMethodException e) {
			  throw new ObjyEJBException("OFJCMPCodeGenerator: NoSuchMethodException while parsing objectivity-cmp-jar.xml file");	
			} catch (IllegalAccessException e) {
			  throw new ObjyEJBException("OFJCMPCodeGenerator: IllegalAccessException while parsing objectivity-cmp-jar.xml file");	
			} catch (InvocationTargetException e) {
			  throw new ObjyEJBException("OFJCMPCodeGenerator: InvocationTargetException while parsing objectivity-cmp-jar.xml file");
			} 
 		}
 		
    	}
    }
    
    public void characters(char ch[], int start, int length) throws SAXException {
     	String value = new String(ch,start,length);
    	// Whitespace between tags belongs to no value. Other text pops the tag it belongs to; a
    	// second characters() call for the same element pops the enclosing tag instead.
    	if (value.trim().length() == 0)
    		return;
    	String tag = (String)tags.pop();
 	    // The comparison is exact and case-sensitive on the raw text, with no trimming, so
 	    // surrounding whitespace in ejb-name prevents a match.
 	    if (checkBean) {
 	    	checkBean = false;
 	    	if (value.equals(ejbClassName)) {
 	    		correctBean = true;
 	    	}
 	    }
 	    invokeMethod(tag,value);
    }	
   
    /**
     * Both handlers only report the problem and return without throwing, so the parser itself
     * decides whether parsing goes on.
     */
    public void error(SAXParseException exception)  throws SAXException {

        printError("Error", exception);
     
    } 

    public void fatalError(SAXParseException exception)   throws SAXException {

        printError("Fatal Error", exception);
    } 


    protected void printError(String type, SAXParseException e) {

        // Print error location information
        System.err.print("[");
        System.err.print(type);
        System.err.print("] ");
        String systemId = e.getSystemId();
        if (systemId != null) {
            // Only the last path segment is printed, e.g. "file:/dir/sub/x.xml" prints as "x.xml",
            // giving lines like "[Error] x.xml:12:5: message".
            int index = systemId.lastIndexOf('/');
            if (index != -1)
                systemId = systemId.substring(index + 1);
            System.err.print(systemId);
        }
        System.err.print(":");
        System.err.print(e.getLineNumber());
        System.err.print(":");
        System.err.print(e.getColumnNumber());
        System.err.print(":");
        System.err.print(" ");
        System.err.print(e.getMessage());
        System.err.println();
        System.err.flush();

    } 


    
   public void setPriority_bits(String pb) {
        cluster_strategy.setPriorityBits(pb);
   }  
   
   public void setGc_container(String gc) {
   	cluster_strategy.setGcContainer(gc);
   }
   
   public void setDatabase_name(String dname) {
   	cluster_strategy.setDatabaseName(dname);
   }
   
  
   
   public void setContainer_name(String cn) {
   	cluster_strategy.setContainerName(cn);
   }
   
   /**
    * Stays null unless a cluster-strategy element was started inside the matching bean; meant to
    * be read after parsing ends.
    */
   public CMPClusterStrategy getClusterStrategy() {
   	return cluster_strategy;
   }
   
   //tag names
   static final String BEAN_TAG = "objectivity-cmp-bean";
   static final String DD_NAME_TAG = "ejb-name";
   static final String CLUSTER_STRATEGY_TAG = "cluster-strategy"; 
}
