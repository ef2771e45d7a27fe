// Stand-in for the SAX parser that the application server bundles: the Java platform's own,
// namespace aware as a SAX2 parser is by default.
package weblogic.apache.xerces.parsers;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.XMLFilterImpl;

public class SAXParser extends XMLFilterImpl {
    public SAXParser() throws ParserConfigurationException, SAXException {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        setParent(factory.newSAXParser().getXMLReader());
    }
}
