/*
 * A command-line generator that reads META-INF/ejb-jar.xml from the jar named in args[1] and
 * parses it into beanInfo, a map from ejb-class names to TagHolder entries. For each bean, main
 * copies the package, class name, primary-key details and queries into static fields, then applies
 * six XSL stylesheets to the bean's objectivity-cmp-jar.xml resource, each writing one Java source
 * file under tmp/. The public static getters, cmpFields and queries read those static fields, so
 * they describe whichever bean main set last. generateFile also refreshes methods, which cmpFields
 * then reads, so cmpFields only reflects the current bean during or after that bean's generateFile
 * call.
 */
package com.dorvevik.ejb.websphere;

import com.dorvevik.ejb.common.ObjyEJBException;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.jar.JarFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.xpath.NodeSet;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Uses the objectivity-cmp-jar.xml to generate extractor source code specific to the
 * datamodel definitions in the descriptor file. 
 */
public class ObjyCMPCodeGenerator
{

  static String ejbClass;

  static String directoryName;

  static String packageName;

  static String implName;

  /**
   * Public methods of the current bean class, reloaded by every generateFile call and read by
   * cmpFields.
   */
  static Method[] methods;

  static TransformerFactory tFactory;

  static String hashCode;

  static String primKeyClass;

  static String dataRowPKClass;

  static String abstractSchemaName;

  static String primkeyField;

  static Vector queries;

  static HashMap beanInfo;

  static TagHolder tagHolder;

  public static void main(String[] args)
  {

    // args[0] is the hash put into file names and args[1] the jar path; fewer than two arguments
    // throws ArrayIndexOutOfBoundsException.
    hashCode = args[0]; // Hash code used in the generated file names
    directoryName = "tmp/"; // Set the directory for the generated java source code
    tFactory = TransformerFactory.newInstance();
    InputStream objyFileIn = null;

    // Get ejb-jar.xml inputstream
    try
    {
      JarFile jf = new JarFile(args[1]);
      objyFileIn = jf.getInputStream(jf.getJarEntry("META-INF/ejb-jar.xml"));
    } catch (Exception e)
    {
      // Any failure while opening the jar or reading the entry is rethrown as ObjyEJBException
      // carrying only the original message.
      throw new ObjyEJBException("Exception parsing ejb-jar.xml: " + e.getMessage());
    }

    // beanInfo is assigned only when the parse completes; on a parse failure the message is
    // printed and beanInfo keeps its earlier value, so the loop below needs a successful parse.
    parseAndValidateEJB(objyFileIn);

    Iterator iter = beanInfo.keySet().iterator();

    while (iter.hasNext())
    {

      // get the ejb-class name
      ejbClass = (String) iter.next();

      // parse package from class
      int lastDot = ejbClass.lastIndexOf(".");
      // The class name must contain a dot: "pkg.sub.OrderBean" gives package "pkg.sub" and
      // implName "OrderBean", while an unqualified name makes substring(0, -1) throw.
      packageName = ejbClass.substring(0, lastDot);

      // parse class name
      implName = ejbClass.substring(lastDot + 1);
      tagHolder = (TagHolder) beanInfo.get(ejbClass);

      primKeyClass = tagHolder.getPrim_key_class();

      // A qualified key class such as "java.lang.Integer" becomes "Object" for the data row, and
      // an unqualified one such as "int" is kept as is.
      if (primKeyClass.indexOf('.') != -1)
      {
        dataRowPKClass = "Object";
      } else
      {
        dataRowPKClass = primKeyClass;
      }

      abstractSchemaName = tagHolder.getAbstract_schema_name();
      primkeyField = tagHolder.getPrimkey_field();
      queries = tagHolder.getQueries();

      // Each call reloads the bean class and descriptor and writes its own file, so a failure in
      // one does not stop the others.
      generateFile("/com/dorvevik/ejb/websphere/ObjyBeanAdaptorBinding.xsl", "AdaptorBinding");
      generateFile("/com/dorvevik/ejb/websphere/ObjyBeanInjectorImpl.xsl", "InjectorImpl");
      generateFile("/com/dorvevik/ejb/websphere/ObjyBeanExtractor.xsl", "Extractor");
      generateFile("/com/dorvevik/ejb/websphere/ObjyBeanCacheEntryImpl.xsl", "CacheEntryImpl");
      generateFile("/com/dorvevik/ejb/websphere/ObjyBeanFunctionSet.xsl", "FunctionSet");
      generateFile("/com/dorvevik/ejb/websphere/ObjyBeanPData.xsl", "PData");
    }
  }

  /**
   * Applies an XSL transform to the CMP descriptor to generate a source file.
   */
  public static void generateFile(String transform, String suffix)
  {
    Class c;
    Transformer transformer = null;

    try
    {
      // Load class, get CMP descriptor and XSL definition
      c = Class.forName(ejbClass);
      methods = c.getMethods();
      // Looked up again on every call, because the transform reads the stream to its end.
      InputStream xmlIn = c.getResourceAsStream("/META-INF/objectivity-cmp-jar.xml");
      if (xmlIn == null)
      {
        throw new ObjyEJBException("Could not parse required objectivity-cmp-jar.xml descriptor");
      }
      InputStream xslSource = c.getResourceAsStream(transform);
      BufferedReader reader = new BufferedReader(new InputStreamReader(xslSource));
      // Apply XSL to CMP descriptor to produce source code
      transformer = tFactory
          .newTransformer(new StreamSource(reader));
      StreamSource in = new StreamSource(xmlIn);
      // E.g. implName "OrderBean", suffix "Extractor" and hash "h1" give
      // tmp/OrderBeanExtractor_h1.java; FileOutputStream does not create the tmp directory, so it
      // must already exist relative to the working directory.
      StreamResult out = new StreamResult(new FileOutputStream(directoryName + implName + suffix
          + "_" + hashCode + ".java"));
      transformer.transform(in, out);
    } catch (Exception e)
    {
      // Every exception is only printed, including the ObjyEJBException for a missing descriptor
      // and the failure caused by a missing stylesheet, so generation goes on with the next file.
      System.out.println(e);
    }
  }

  public static String getPackage()
  {
    return packageName;
  }

  public static String getBean()
  {
    return implName;
  }

  public static String getHashCode()
  {
    return hashCode;
  }

  public static String getPrimKeyClass()
  {
    return primKeyClass;
  }

  public static String getDataRowPKClass()
  {
    return dataRowPKClass;
  }

  public static String getAbstractSchemaName()
  {
    return abstractSchemaName;
  }

  public static String getPrimKeyField()
  {
    return primkeyField;
  }

  /**
   * Creates XML elements representing the abstract CMP getter methods.
   */
  public static NodeSet cmpFields()
  {
    String fName;
    String rType;
    String dataRowType;
    String pDataType;
    String wrapper;

    // Elements are created for every method, but only those for abstract getters are added to the
    // result.
    NodeSet fields = new NodeSet();
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    DocumentBuilder db = null;
    Document doc = null;
    dbf.setNamespaceAware(true);
    try
    {
      db = dbf.newDocumentBuilder();
      doc = db.newDocument();
    } catch (ParserConfigurationException e)
    {
    }

    for (int i = 0; i < methods.length; i++)
    {
      Element cmpMethod = doc.createElement("method");

      // getMethods includes inherited public methods; concrete getters and methods not starting
      // with "get" produce no field.
      if (methods[i].getName().startsWith("get")
          && Modifier.isAbstract(methods[i].getModifiers()))
      {

        // The first letter after "get" is lower-cased, so "getAge" gives field name "age".
        String tail = methods[i].getName().substring(4);
        String head = methods[i].getName().substring(3, 4).toLowerCase();
        fName = head + tail;
        rType = methods[i].getReturnType().getName();
        wrapper = "";
        dataRowType = rType;
        pDataType = "";

        // For int getAge() the attributes are returnType "int", wrapper "Integer", dataRowType
        // "int" and pDataType ""; for Integer getAge() they are "java.lang.Integer", "", "Object"
        // and "int".
        Class outer = methods[i].getReturnType();
        if (outer.isPrimitive())
        {
          if (outer.equals(Boolean.TYPE))
          {
            wrapper = "Boolean";
          }
          if (outer.equals(Byte.TYPE))
          {
            wrapper = "Byte";
          }
          if (outer.equals(Character.TYPE))
          {
            wrapper = "Character";
          }
          if (outer.equals(Double.TYPE))
          {
            wrapper = "Double";
          }
          if (outer.equals(Float.TYPE))
          {
            wrapper = "Float";
          }
          if (outer.equals(Integer.TYPE))
          {
            wrapper = "Integer";
          }
          if (outer.equals(Long.TYPE))
          {
            wrapper = "Long";
          }
          if (outer.equals(Short.TYPE))
          {
            wrapper = "Short";
          }
        } else
        {
          // Every reference type becomes "Object" in the data row; pDataType stays "" unless the
          // type is one of the eight primitive wrappers.
          dataRowType = "Object";

          if (outer.equals(Boolean.class))
            pDataType = "boolean";
          if (outer.equals(Byte.class))
            pDataType = "byte";
          if (outer.equals(Character.class))
            pDataType = "char";
          if (outer.equals(Double.class))
            pDataType = "double";
          if (outer.equals(Float.class))
            pDataType = "float";
          if (outer.equals(Integer.class))
            pDataType = "int";
          if (outer.equals(Long.class))
            pDataType = "long";
          if (outer.equals(Short.class))
            pDataType = "short";
        }

        cmpMethod.setAttribute("fieldName", fName);
        cmpMethod.setAttribute("returnType", rType);
        cmpMethod.setAttribute("wrapper", wrapper);
        cmpMethod.setAttribute("dataRowType", dataRowType);
        cmpMethod.setAttribute("pDataType", pDataType);
        fields.addNode(cmpMethod);
      }
    }
    return fields;
  }

  /**
   * Creates XML element representing queries.
   */
  public static NodeSet queries()
  {
    NodeSet qs = new NodeSet();
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    DocumentBuilder db = null;
    Document doc = null;
    dbf.setNamespaceAware(true);
    try
    {
      db = dbf.newDocumentBuilder();
      doc = db.newDocument();
    } catch (ParserConfigurationException e)
    {
    }
    // Reads the queries of the TagHolder that main selected for the current bean.
    for (int i = 0; i < queries.size(); i++)
    {
      Query query = (Query) queries.get(i);
      Element e = doc.createElement("query");
      e.setAttribute("method-name", query.getMethod_name());
      Vector params = query.getMethod_params();
      StringBuffer buff = new StringBuffer();
      for (int j = 0; j < params.size(); j++)
      {
        // Parameters ["String", "int"] give "String arg0, int arg1, " with a trailing separator;
        // no parameters give "" and size "0".
        buff.append((String) params.get(j) + " " + "arg" + j + ", ");
      }
      e.setAttribute("method-params", buff.toString());

      e.setAttribute("ejb-ql", query.getEjb_ql());
      e.setAttribute("size", String.valueOf(params.size()));

      qs.addNode(e);
    }
    return qs;
  }

  /**
   * Runs a validating parse with external general entities turned off; errors are printed, not
   * thrown, and no content handler is set, so nothing from the document is kept.
   */
  public static void validateDTD(InputStream stream)
  {
    try
    {
      // Use Xerces SAX Parser to validate
      InputSource inputSource = new InputSource(stream);
      XMLReader parser = XMLReaderFactory.createXMLReader("org.apache.xerces.parsers.SAXParser");
      parser.setFeature("http://xml.org/sax/features/validation", true);
      // do not resolve external general entities
      parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
      parser.parse(inputSource);
    } catch (Exception e)
    {
      System.out.println(e);
    }
  }

  public static void parseAndValidateEJB(InputStream stream)
  {
    // The same handler serves as both content and error handler, and its getBeanInfo result is
    // what main walks as ejb-class names mapped to TagHolder entries.
    Parser dmParser = new Parser();

    try
    {
      InputSource inputSource = new InputSource(stream);
      XMLReader parser = XMLReaderFactory.createXMLReader("org.apache.xerces.parsers.SAXParser");
      // do not resolve external general entities
      parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
      parser.setContentHandler(dmParser);
      parser.setErrorHandler(dmParser);
      parser.parse(inputSource);
      beanInfo = dmParser.getBeanInfo();
    } catch (Exception e)
    {
      System.out.println("ejb-jar.xml parse problem: " + e.getMessage());
    }
  }
}
