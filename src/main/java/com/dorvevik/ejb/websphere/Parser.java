/*
 * Collects per-bean deployment data from an ejb-jar.xml SAX stream into a map keyed by the
 * ejb-class text. Element text and attribute values both go to invokeMethod, which opens a new
 * TagHolder on ejb-class and, for six names only, reflectively calls the matching setter here,
 * which forwards to the current TagHolder. A bean enters the map only when its primkey-field
 * arrives, and queries read later still reach it because the map holds that same TagHolder object.
 * These setters need an earlier ejb-class, since tagHolder is null until then.
 */
package com.dorvevik.ejb.websphere;

import com.dorvevik.ejb.common.ObjyEJBException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

class Parser extends DefaultHandler {
	/**
	 * Reset at each start and end tag, so only the text after the most recent tag counts as an
	 * element's value.
	 */
	private StringBuffer text = new StringBuffer();
	/**
	 * Parameter signature for the reflective setter lookup: a single String.
	 */
	private Class[] stringClass = new Class[] { String.class };
	private String ejbClassName = null;
	private boolean checkBean = false;
	private TagHolder tagHolder;
	/**
	 * Maps ejb-class text to its TagHolder; a repeated class name replaces the earlier entry.
	 */
	private HashMap beanInfo = new HashMap();

	public Parser() {
	}

	/***************************************************************************
	 *********************** implement the SAX handlers ************************
	 **************************************************************************/
	public void startElement(String nsURI, String localPart, String rawName,
			Attributes attrs) throws SAXException {
		// The text of an element is collected from here to its end tag.
		text.setLength(0);
		if (attrs != null) {
			int len = attrs.getLength();
			for (int i = 0; i < len; i++)
				invokeMethod(attrs.getLocalName(i), attrs.getValue(i));
		}
		if (rawName.equals("ejb-name"))
			checkBean = true;
	}

	public void endElement(String nsURI, String localName, String rawName)
			throws SAXException {
		// Whitespace-only runs between elements are skipped; other text, however many
		// characters() calls it came in, is the element's value.
		if (!text.toString().trim().equals(""))
			invokeMethod(rawName, text.toString());
		text.setLength(0);
	}

	/**
	 * Example: prim-key-class becomes Prim-key-class, then setPrim_key_class, which matches a
	 * public setter below.
	 */
	String getMethodName(String rawName) {
		StringBuffer sb = new StringBuffer(rawName);
		char c = Character.toUpperCase(sb.charAt(0));
		sb.delete(0, 1);
		sb.insert(0, c);
		return "set" + sb.toString().replace('-', '_');
	}

	void invokeMethod(String rawName, String text) {
		// ejb-class is handled before the name filter, so it starts a new holder even though it
		// has no setter of its own.
		if (rawName.equals("ejb-class")) {
			tagHolder = new TagHolder();
			ejbClassName = text;
		}
		if (!(rawName.equals("prim-key-class")
				|| rawName.equals("abstract-schema-name")
				|| rawName.equals("primkey-field")
				|| rawName.equals("method-name")
				|| rawName.equals("method-param") || rawName.equals("ejb-ql")))
			return;

		Object[] attr = { text };
		try {
			// getMethod finds only public methods, so the setters must stay public; each
			// reflective failure becomes an ObjyEJBException that names only the exception kind.
			Method method = getClass().getMethod(getMethodName(rawName),
					stringClass);
			method.invoke(this, attr);
		} catch (NoSuchMethodException ex) {
			throw new ObjyEJBException(
					"NoSuchMethodException while parsing ejb-jar.xml file");
		} catch (IllegalAccessException ex) {
			throw new ObjyEJBException(
					"IllegalAccessException while parsing ejb-jar.xml file");
		} catch (InvocationTargetException ex) {
			throw new ObjyEJBException(
					"InvocationTargetException while parsing ejb-jar.xml file");
		}
	}

	public void characters(char[] buf, int offset, int len) throws SAXException {
		text.append(buf, offset, len);
		if (checkBean) {
			checkBean = false;
		}
	}

	// error
	public void error(SAXParseException ex) throws SAXException {
		// Neither error nor fatalError rethrows; both only print the position and message to
		// standard error.
		printError("Error", ex);
	}

	// fatal error
	public void fatalError(SAXParseException ex) throws SAXException {
		printError("Fatal Error", ex);
	}

	// print parse error details
	protected void printError(String type, SAXParseException ex) {
		System.err.print("[");
		System.err.print(type);
		System.err.print("] ");
		// The system id is cut to its part after the last slash, so file:/a/b/ejb-jar.xml prints
		// as ejb-jar.xml.
		String systemId = ex.getSystemId();
		if (systemId != null) {
			int index = systemId.lastIndexOf('/');
			if (index != -1)
				systemId = systemId.substring(index + 1);
			System.err.print(systemId);
		}
		System.err.print(":");
		System.err.print(ex.getLineNumber());
		System.err.print(":");
		System.err.print(ex.getColumnNumber());
		System.err.print(": ");
		System.err.print(ex.getMessage());
		System.err.println();
		System.err.flush();
	}// printError(String,SAXParseException)

	public void setPrim_key_class(String prim_key_class) {
		tagHolder.setPrim_key_class(prim_key_class);
	}

	public void setAbstract_schema_name(String abstract_schema_name) {
		tagHolder.setAbstract_schema_name(abstract_schema_name);
	}

	public void setPrimkey_field(String primkey_field) {
		tagHolder.setPrimkey_field(primkey_field);
		// The holder enters the map here, keyed by the most recent ejb-class text.
		beanInfo.put(ejbClassName, tagHolder);
	}

	public void setMethod_name(String methodName) {
		tagHolder.setMethod_name(methodName);
	}

	public void setMethod_param(String param) {
		tagHolder.setMethod_param(param);
	}

	public void setEjb_ql(String query) {
		tagHolder.setEjb_ql(query);
	}

	public HashMap getBeanInfo() {
		return beanInfo;
	}

}
