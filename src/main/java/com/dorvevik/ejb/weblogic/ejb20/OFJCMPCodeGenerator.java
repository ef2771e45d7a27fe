package com.dorvevik.ejb.weblogic.ejb20;

import com.dorvevik.ejb.common.ObjyEJBException;
import com.dorvevik.ejb.ejbql.OFJEJBQLParser;
import com.dorvevik.ejb.ejbql.OFJEJBQLResult;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

import weblogic.ejb20.deployer.EntityBeanQueryImpl;
import weblogic.ejb20.persistence.spi.CMPBeanDescriptor;
import weblogic.ejb20.persistence.spi.CMPCodeGenerator;
import weblogic.utils.compiler.CodeGenerationException;

public class OFJCMPCodeGenerator extends CMPCodeGenerator {

    //
    // Begin Private Fields
    //
    private List cmpFieldNames; 

    /**
     * The name of the CMP field currently being processed.
     */
    private String currentFieldName; 

    /**
     * The names of the pk fields.
     */
    private List pkFieldNames ; 

    /**
     * The clustering strategy specified in META-INF/objectivity-cmp-jar.xml.
     */
    private CMPClusterStrategy clusterStrategy ;

    private EntityBeanQueryImpl queryInfo ;
    private String predicateQuery ;

    Map beanMap ;
    Map parameterMap ;

    //
    // Begin Public Methods
    //
    public OFJCMPCodeGenerator () {
        super() ;
    }
    public String Objectivity_Version() { return "OFJCMP 1.0"; }
    public void setCMPBeanDescriptor (CMPBeanDescriptor b) {
        super.setCMPBeanDescriptor(b) ;
        setCMPFieldNames(b) ;
        setPKFieldNames(b) ;
    }
    public CMPBeanDescriptor getCMPBeanDescriptor() { return bd ; }
    public void setBeanMap (Map map) { beanMap = map ; }
    public void setParameterMap (Map map) { parameterMap = map ; }

    //
    // Begin Private Methods
    //
    private void setCMPFieldNames(CMPBeanDescriptor b) {
	Set fieldNameSet = b.getCMFieldNames() ;
	cmpFieldNames = new ArrayList(fieldNameSet) ;
    }
    private void setPKFieldNames(CMPBeanDescriptor b) {
	Set pkSet = b.getPrimaryKeyFieldNames() ;
	pkFieldNames = new ArrayList(pkSet) ;
    }

    // 
    // Production Rule Code
    // 

    public String beanSubClassName() {
	return cmpBeanClassName() ;
    }

    public String ejbClassName() {
	return ((Output)currentOutput).getCMPBeanDescriptor().getBeanClass().getName() ;
    }

    protected List typeSpecificTemplates() {
        ArrayList list = new ArrayList();
        list.add("com/dorvevik/ejb/weblogic/ejb20/OFJ.template");
        return list;
    }

    public String packageName() {
	if (parameterMap == null) {
	    throw new ObjyEJBException("OFJCMPCodeGenerator: parameterMap not set") ;
	} else {
	    String name = (String) parameterMap.get("codegen.packageName");
	    return (name != null) ? name : "";
	}
    }

    public static String varPrefix() { 
	return "__WL_" ;
    }
    public String beanMapVar() { return varPrefix() + "bmMap" ; }
    public String cmpBeanVar() { return varPrefix() + "cmpBean" ; }
    public String ctxVar() { return varPrefix() + "ctx" ; }
    public String pmVar() { return varPrefix() + "pm" ; }
    public String classLoaderVar() { return varPrefix() + "classLoader" ; }

    /**
     * @return getEJBName() for bean, with quotes around it.
     */
    public String getEjbNameWithQuotes() {
        return "\"" + getCMPBeanDescriptor().getEJBName() + "\"";
    }

    public String ejbStoreExceptionList() {
	return getThrowsClauseForMethod("ejbStore") ;
    }

    public String ejbLoadExceptionList() {
	return getThrowsClauseForMethod("ejbLoad") ;
    }

    public String ejbRemoveExceptionList() {
	return getThrowsClauseForMethod("ejbRemove") ;
    }

    /**
     * @param method The method whose throws list we're interested in.
     * @return A String representing the throws list for the EJB method 
     * passed into the function.
     */
    private String getThrowsClauseForMethod(String method) {
	StringBuffer buff = new StringBuffer() ;
	Class beanClass = ((Output)currentOutput).getCMPBeanDescriptor().
	    getBeanClass() ;

	try {
	    Method m = beanClass.getMethod(method, (Class[])null) ;
	    Class[] classes = m.getExceptionTypes() ;

	    if (classes.length > 0) {
		buff.append(" throws ") ;
		for(int i = 0; i < classes.length; i++) {
		    buff.append(javaType(classes[i], false)) ;
		    if (i < classes.length - 1) {
			buff.append(", ") ;
		    }
		}
	    }
	  
	} catch (NoSuchMethodException e) {
	    throw new ObjyEJBException("OFJCMPCodeGenerator: " +
				       "unable to find " +
				       method + " on class " +
				       method + ".") ;
	}
    
	return buff.toString() ;
    }

    /**
     * Handles outputting the textual name of a particular java type 
     * specified by a class.
     * 
     * @param clazz The class we're interested in.
     * @param outputBrackets Flag to indicate whether we want to output 
     * brackets or not.
     * @return The textual name of the class passed in (using []s if passed
     * in arrays and the outputBrackets flag is true.
     */
    private String javaType(Class clazz, boolean outputBrackets) {
	StringBuffer buff = new StringBuffer() ;
	int count = 0 ;
	Class current = clazz ;
	
	while(current.isArray()) {
	    clazz = current.getComponentType() ;
	    current = clazz ;
	    count += 1 ;
	}
	
	buff.append(clazz.getName()) ;
	if (!outputBrackets) {
	    return buff.toString() ;
	}
	while(count-- > 0) {
	    buff.append("[]") ;
	}
	return buff.toString() ;
    }

    /**
     * Handles formatting of a java variable name (like a field name, for
     * example) by capitalizing the initial character in it.  You can call 
     * this in order to get the correct name for a get or set method for a 
     * field with a particular name.
     * @param varName The variable we want to get the name of.
     * @return The correct formatting of the variable name.  Currently that
     * means capitalizing the initial character in it.
     */
    public String capitalizeInitial(String varName) {
	return varName.substring(0, 1).toUpperCase() + varName.substring(1);
    }

    /**
     * The variable for the entity context.
     * @return The declaration of the field that holds the bean's entity
     * context.
     */
    public String entityContextVariable() {
        StringBuffer buff = new StringBuffer();
        buff.append("        private transient EntityContext " + ctxVar() +
		    " ;") ;
        return buff.toString();
    }

    public String persistenceManagerVariable() {
        StringBuffer buff = new StringBuffer();
        buff.append("        public static OFJPersistenceManager " + pmVar() +
		    " ;") ;
        return buff.toString();
    }

    /**
     * The variable for the clssloader that the WebLogic container uses to 
     * load our classes (that is, probably different from the class loader
     * we are currently in.
     * @return The field used to access the classloader that the container
     * uses to load our classes.
     */
    public String classLoaderVariable() {
        StringBuffer buff = new StringBuffer();
        buff.append("        private transient ClassLoader "
		    + classLoaderVar() + ";" + EOL) ;
        return buff.toString();
    }

    /**
     * Declare the member variables for the CMP fields of the bean subclass.
     * @return  Member variable declarations for the CMP fields.
     **/
    public String CMPFieldVariables() {
      CMPBeanDescriptor bd =  ((Output)currentOutput).getCMPBeanDescriptor();
      StringBuffer result = new StringBuffer();
      String fieldName;
      for (Iterator it =  cmpFieldNames.iterator();  it.hasNext(); )  {
        fieldName = (String) it.next();
        result.append("    protected " + javaType( bd.getFieldClass (fieldName), true) + " " +
          fieldName +" ; " + EOL);
      }
      return result.toString();
    }

    /**
     * Generate access methods for entity bean fields.
     * @return  Get and set methods for entity bean CMP fields.
     **/
    public String persistentFieldAccessors() throws CodeGenerationException  {
      StringBuffer result = new StringBuffer();
      Iterator it = cmpFieldNames.iterator();
      while ( it.hasNext()) {
	currentFieldName = (String) it.next();
        result.append(parse( getProductionRule("cmpGetMethod") ) );
        result.append(EOL);
        result.append(parse( getProductionRule("cmpSetMethod") ) );
        result.append(EOL);
      }
      return result.toString();
    }

    /**
     * Declare the member variables for the Persistent Data (XYZ$PData) subclass.
     * @return  Member variable declarations of Persistent Data (XYZ$PData) subclass.
     **/
    public String CMPDataFieldVariables() {
      CMPBeanDescriptor bd =  ((Output)currentOutput).getCMPBeanDescriptor();
      StringBuffer result = new StringBuffer();
      String fieldName;
      for (Iterator it =  cmpFieldNames.iterator();  it.hasNext(); )  {
        fieldName = (String) it.next();
        result.append("        protected " + javaType( bd.getFieldClass (fieldName), true) + " " +
          fieldName +" ; " + EOL);
      }
      return result.toString();
    }

    /**
     * Generate access methods for persistent data subclass of entity bean.
     * @return  Get and set methods for entity bean.
     **/
    public String persistentDataFieldAccessors() throws CodeGenerationException  {
      StringBuffer result = new StringBuffer();           
      for (Iterator it =  cmpFieldNames.iterator();  it.hasNext(); )  {
	currentFieldName = (String) it.next();
        result.append(parse(  getProductionRule("pDataGetMethod") ) );
        result.append(EOL);
        result.append(parse(  getProductionRule("pDataSetMethod") ) );
        result.append(EOL);
      }
      return result.toString();
    }

    /**
     * This is utility function used by access method generation.	       
     * @return  The type name of the current field, or "void" if unknown.
     **/
   public String cmpFieldClass() {
      Class returnClass  = ((Output)currentOutput).getCMPBeanDescriptor().getFieldClass (currentFieldName);
      if (returnClass == null) return "void";     
      return javaType(returnClass, true) ;
    } 

    /**
     * This is utility function used by access method generation.	       
     * @return  Getter method name.
     **/
   public String getterNameForPersistentField() {
      return "get" + capitalizeInitial (currentFieldName) ;
   }

    /**
     * This is utility function used by access method generation.	       
     * @return  Setter method name.
     **/
   public String setterNameForPersistentField() {
      return "set" + capitalizeInitial (currentFieldName) ;
   }

    /**
     * This is utility function used by access method generation.	       
     * @return  The name of current field.
     **/
   public String getCurrentFieldName() {
      return currentFieldName;
   }

    public String primaryKeyName() {
	if (isCompoundPK) {
	    throw new ObjyEJBException("OFJCMPCodeGenerator: not currently supporting compound private keys") ;
	} else {
	    return (String)pkFieldNames.get(0) ;
	}
    }

    /**
     * Generate name for accessor method for primary key.
     * @return getterNameForPrimaryKey Accessor method name for primary key field.
     **/
   public String getterNameForPrimaryKey() {
       if (isCompoundPK) {
	   throw new ObjyEJBException("OFJCMPCodeGenerator: not currently supporting compound private keys") ;

       } else {
	   return "get" + capitalizeInitial((String)pkFieldNames.get(0)) ;
       }
   }

    /**
     * Generate name for persistent data class name, by adding $PData to the 
     * name of the bean class
     * @return persistentDataName Name of persistent data subclass of CMP bean.
     **/
   public String persistentDataName() {
      return cmpBeanClassName() + "$PData";      
   }                  


   /**
    * Generate production rule  for members which are CMP bean fields.     
    * @return String Text that sets values from cmp bean to persistent data fields.
    */
   public String persistentFieldCopiers()  throws CodeGenerationException {
      StringBuffer result = new StringBuffer();
      for (Iterator it =  cmpFieldNames.iterator();  it.hasNext(); )  {
	currentFieldName = (String) it.next();
        result.append(parse(  getProductionRule("cmpBeanCopy") ) );
      }
      return result.toString();
   }

   /**
    * Generate production rule  for members which are CMP bean fields.     
    * @return String Text that sets CMP bean fields to null or zero values.
    */
   public String persistentFieldInitializers( ) {  
     StringBuffer result = new StringBuffer();
     Class beanClass  = getCMPBeanDescriptor().getBeanClass(); 
     try  {
        for (Iterator it =  cmpFieldNames.iterator();  it.hasNext(); )  {
	  currentFieldName = (String) it.next();
          Class returnClass  = beanClass.getMethod( 
            "get" + capitalizeInitial (currentFieldName) , 
              (Class[])null).getReturnType();
          String nullValue;
          if ( returnClass.getName().equals("char") ) nullValue = "'\\0'";
          else if ( returnClass.getName().equals("float") ) nullValue = "(float)0.";
          else if ( returnClass.getName().equals("double") ) nullValue = "0.";
          else if ( returnClass.getName().equals("long") ) nullValue = "0";
          else if ( returnClass.getName().equals("int") ) nullValue = "0";
          else if ( returnClass.getName().equals("short") ) nullValue = "0";
          else if ( returnClass.getName().equals("byte") ) nullValue = "0";
          else if ( returnClass.getName().equals("boolean") ) nullValue = "false";
          else nullValue = "null";
          result.append( "            " + setterNameForPersistentField() + "(" + nullValue + ") ;");
          result.append(EOL);
        }
     } catch (NoSuchMethodException e) {
        throw new ObjyEJBException("OFJCMPCodeGenerator: "+
           "unable to find field " + currentFieldName + " on class "+
           beanClass.getName()+"." ) ;
     }
     return result.toString();
   }

   /**
    * Generates unique Schema name for CMP bean.
    */
   public String getSchemaName() {
     return packageName().replace('.', '_') + "_" + 
        getCMPBeanDescriptor().getAbstractSchemaName();
     
   }  

   /**
    * Return appropriate target class for finder methods.
    */
   public String getFinderReturn() 
   {
     //	Used on 'ejbFindByXXX'
     if ( method.getReturnType().getName().equals( "java.util.Collection"  )  )
	 return new String("Collection") ;
     return new String ("EntityBean") ;
   }

   /**
    * Initializes the correct cluster strategy.
    */
   public String readXMLAndValidate() {
       Parser parser = new Parser(simple_bean_class_name()) ;
       XMLReader xr = null ;
       InputStream xmlStream = null ;

       xmlStream =
	   getCMPBeanDescriptor()
	   .getBeanClass()
	   .getResourceAsStream("/META-INF/objectivity-cmp-jar.xml") ;

       InputSource input = new InputSource(xmlStream) ;
      
       try {
	   // NOTE: we shouldn't use a hardcoded parser!!!!!!!
	   xr = XMLReaderFactory.createXMLReader("weblogic.apache.xerces.parsers.SAXParser") ; 
	   
	   xr.setContentHandler(parser);
	   xr.setErrorHandler(parser);
	   xr.parse(input);
	   this.clusterStrategy = parser.getClusterStrategy();

       } catch (SAXException se) {
	   throw new ObjyEJBException(se.getMessage());
       } catch (IOException ioe) {
	   throw new ObjyEJBException(ioe.getMessage());
       }
       return new String("");
   }

   /**
    * Uses the specified application cluster strategy during the instantiation
    * phase of the O/R mapping.
    */
   public String usingClusterStrategy() throws CodeGenerationException {
       StringBuffer result = new StringBuffer() ;

       if (this.clusterStrategy == null) {
	   return new String("\t    userconn.getFD().getDefaultDB().cluster(obj) ; ") ;
       } else {
	   result.append(parse( getProductionRule("cmp_cluster_strategy") )) ;
	   return result.toString() ;
       }
   }

   /**
    * Returns the priority bits that you get from the clustering strategy
    * specified in META-INF/objectivity-cmp-jar.xml.
    */
   public String priorityBits() {
       return this.clusterStrategy.getPriorityBits() ;
   }

   /**
    * Returns the gc_container portion of the clustering strategy specified in 
    * META-INF/objectivity-cmp-jar.xml.
    */
   public String gcContainer() {
       return this.clusterStrategy.getGcContainer() ;
   }

   /**
    * Returns the database_name portion of the clustering strategy specified in 
    * META-INF/objectivity-cmp-jar.xml.
    */
   public String databaseName() {
       return this.clusterStrategy.getDatabaseName() ;
   }

   /**
    * Returns the container_name portion of the clustering strategy specified in 
    * META-INF/objectivity-cmp-jar.xml.
    */
   public String containerName() {
       return this.clusterStrategy.getContainerName() ;
   }

   public String predicateQuery() {
       return this.predicateQuery ;
   }

   /**
    * Determines whether a particular finder returns a scalar or not based 
    * on the name of method that we're currently processing and the 
    * information that was put into
    * the current queryInfo object (which is an EntityBeanQueryImpl 
    * object) that we iterate through below when processing the various
    * findXXX() methods that have been declared in the home interface.
    */
   public boolean scalarFinderReturn() {
       for (int x = 0; x < findMethods.length; x++) {
	   if (findMethods[x].getName().equals(this.queryInfo.getMethodName())) {
	       if (!findMethods[x].getReturnType().getName().equals
		   ("java.util.Collection")) {
		   return true ;
	       } else {
		   return false ;
	       }
	   }
       }
       throw new ObjyEJBException
	   ("OFJCMPCodeGenerator: could not find " +
	    this.queryInfo.getMethodName() + " in home interface") ;
   }
   
   /**
    * Returns the textual name of the finder, with ejb prepended to the name
    * of the finder in the home interface (and the first letter in the 
    * textual name of the finder capitalized.  (See the usage of this
    * method in the template to see how it is used).
    */
   public String finderName() {
       return "ejb" + capitalizeInitial(this.queryInfo.getMethodName()) ;
   }

   public String finderParams() {
       StringBuffer paramStr = new StringBuffer() ;
       String[] params = this.queryInfo.getMethodParams() ;

       for (int x = 0; x < params.length; x++) {
	   if (x > 0) {
	       paramStr.append(", ") ;
	   }
	   paramStr.append(params[x] + " arg" + x) ;
       }
       return paramStr.toString() ;
   }

   public String buildFinders() throws CodeGenerationException {
       Iterator it;
       StringBuffer result = new StringBuffer();
       for (it = getCMPBeanDescriptor().getAllQueries().iterator(); it.hasNext();) {
	   queryInfo = (EntityBeanQueryImpl)it.next() ;
	   StringReader sr = new StringReader(queryInfo.getQueryText());
	   OFJEJBQLParser parser = new OFJEJBQLParser(sr);
	   OFJEJBQLResult queryResult = parser.buildQuery() ;
	   predicateQuery = queryResult.getPredicate() ;
	   // Replace the query's input parameters with the finder's
	   // argument variables.
	   if (queryResult.getInputParams().size() > 0) {
	       predicateQuery = 
		   replaceInputParams(predicateQuery, 
				      queryResult.getInputParams()) ;
	   }
	   if (scalarFinderReturn()) {
	       result.append
		   (parse(getProductionRule("cmp_scalar_find_method"))) ;
	   } else {
	       result.append
                   (parse(getProductionRule("cmp_multi_find_method"))) ;
	   }
       }
       return result.toString() ;
   }

   String replaceInputParams(String str, Vector inputParams) {
       for (int x = 0; x < inputParams.size(); x++) {
	   // Each parameter token carries a 1-based number after its
	   // first character; it maps to the 0-based argN variable.
	   String lookup = (String) inputParams.get(x) ;
	   int index = 
	       Integer.valueOf
	       (lookup.substring(1, lookup.length())).intValue() - 1 ;
	   // The token is replaced by " + argN + " so that the argument
	   // is concatenated into the generated query string; a String
	   // argument goes in as a quoted and escaped literal (__WL_quote).
	   String arg = "arg" + index ;
	   if (queryInfo.getMethodParams()[index].equals("java.lang.String"))
	       arg = "__WL_quote(" + arg + ")" ;
	   str = str.replace(lookup, "\" + " + arg + " + \"") ;
       }

       return str ;
   }

    /** =====================================================================
      * 
      *  Declare finder methods in bean interface of CMP bean type.
      * 
      * =====================================================================
      */
    public String declare_bean_interface_methods() throws CodeGenerationException {
      StringBuffer result = new StringBuffer(200);
      result.append( super.declare_bean_interface_methods() );
      result.append( "public boolean __WL_exists (Object key);\n" );
      for (int i = 0; i < findMethods.length; i++)  {
        Method m = findMethods[i];
        result.append( "public ");
        if ( m.getReturnType().getName().equals( "java.util.Collection"  )  )
	   result.append( "java.util.Collection" );
	else 
	   result.append( "javax.ejb.EntityBean" );
	result.append(" ejb") ; 
	result.append(capitalizeInitial(m.getName())) ; 
	Class[] params = m.getParameterTypes();
        result.append( "(");
	for (int i2 = 0; i2 < params.length; i2++) {
	    result.append(params[i2].getName()) ;
	    result.append(" param") ;
	    result.append(i2) ;
	    if (i2 < params.length - 1)  {
		result.append(", ") ;
	    }
	}
	result.append( ")") ; 
	result.append( " throws javax.ejb.FinderException;\n");
      }
      return result.toString();
    }
}
