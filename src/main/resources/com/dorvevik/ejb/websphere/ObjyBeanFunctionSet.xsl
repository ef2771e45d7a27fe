<?xml version="1.0"?>
<!-- Writes <bean>FunctionSet_<hash>.java: the functions ObjyEJBToRAAdapter calls by name to create,
     find, store and remove the bean's persistent data in the session it passes. Records hold the
     CMP fields in the order the injector puts them; a finder returns one such row per object. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:gen="xalan://com.dorvevik.ejb.websphere.ObjyCMPCodeGenerator">
<xsl:output method="text"/>
<xsl:variable name="pdata" select="concat(gen:getBean(), 'PData_', gen:getHashCode())"/>
<xsl:variable name="pdataClass" select="concat(gen:getPackage(), '.', $pdata)"/>
<xsl:variable name="pk" select="gen:getPrimKeyField()"/>

<xsl:template name="cap">
  <xsl:value-of select="translate(substring(@fieldName, 1, 1), 'abcdefghijklmnopqrstuvwxyz', 'ABCDEFGHIJKLMNOPQRSTUVWXYZ')"/>
  <xsl:value-of select="substring(@fieldName, 2)"/>
</xsl:template>

<xsl:template match="/">package <xsl:value-of select="gen:getPackage()"/>.websphere_deploy.DB2UDBNT_V8_1;

import <xsl:value-of select="gen:getPackage()"/>.*;

import com.dorvevik.db.app.Iterator;
import com.dorvevik.db.app.Session;
import com.dorvevik.ejb.ejbql.OFJEJBQLParser;
import com.ibm.websphere.rsadapter.WSInteractionSpec;
import com.ibm.ws.rsadapter.cci.WSResourceAdapterBase;

import java.io.StringReader;

import javax.resource.cci.IndexedRecord;

public class <xsl:value-of select="gen:getBean()"/>FunctionSet_<xsl:value-of select="gen:getHashCode()"/> extends WSResourceAdapterBase
{
  // The adapter has appended the persistent data, filled from the record.
  public void Create(IndexedRecord in, Object session, WSInteractionSpec spec)
  {
    session(session).getFD().getDefaultDB().cluster(in.get(in.size() - 1));
  }

  public IndexedRecord FindByPrimaryKey(IndexedRecord in, Object session, WSInteractionSpec spec)
  {
    return find(session(session), "<xsl:value-of select="$pk"/> == " + literal(in.get(0)));
  }

  // The finder's EJB QL becomes a predicate; ?1, ?2 ... take the record's values. The predicate
  // escapes its quotes for Java source; here it is used as it is.
  public IndexedRecord FindByEjbQl(IndexedRecord in, Object session, WSInteractionSpec spec) throws Exception
  {
    String ejbql = null;<xsl:for-each select="gen:queries()">
    if (spec.getFunctionName().equals("<xsl:value-of select="@method-name"/>"))
      ejbql = "<xsl:value-of select="normalize-space(@ejb-ql)"/>";</xsl:for-each>
    String predicate = new OFJEJBQLParser(new StringReader(ejbql)).buildQuery().getPredicate().replace("\\\"", "\"");
    for (int i = in.size(); i > 0; i--)
      predicate = predicate.replace("#" + i, literal(in.get(i - 1)));
    return find(session(session), predicate);
  }

  public void Store(IndexedRecord in, Object session, WSInteractionSpec spec)
  {
    <xsl:value-of select="$pdata"/> p = lookup(session(session), in.get(<xsl:for-each select="gen:cmpFields()"><xsl:if test="@fieldName = $pk"><xsl:value-of select="position() - 1"/></xsl:if></xsl:for-each>));<xsl:for-each select="gen:cmpFields()">
    p.set<xsl:call-template name="cap"/>((<xsl:choose><xsl:when test="@pDataType != ''"><xsl:value-of select="@pDataType"/></xsl:when><xsl:otherwise><xsl:value-of select="@returnType"/></xsl:otherwise></xsl:choose>) in.get(<xsl:value-of select="position() - 1"/>));</xsl:for-each>
  }

  public void Remove(IndexedRecord in, Object session, WSInteractionSpec spec)
  {
    lookup(session(session), in.get(0)).delete();
  }

  private <xsl:value-of select="$pdata"/> lookup(Session session, Object key)
  {
    return (<xsl:value-of select="$pdata"/>) scan(session, "<xsl:value-of select="$pk"/> == " + literal(key)).next();
  }

  // The persistent data's class name holds an underscore, so the session's connection registers it
  // under a schema name of its own first.
  private static Session session(Object session)
  {
    com.dorvevik.db.app.Connection c = ((Session) session).getConnection();
    c.setSchemaClassName("<xsl:value-of select="$pdataClass"/>", "<xsl:value-of select="translate(gen:getPackage(), '.', '_')"/>_<xsl:value-of select="gen:getAbstractSchemaName()"/>");
    c.registerClass("<xsl:value-of select="$pdataClass"/>");
    return (Session) session;
  }

  private Iterator scan(Session session, String predicate)
  {
    return session.getFD().getDefaultDB().scan("<xsl:value-of select="gen:getPackage()"/>.<xsl:value-of select="$pdata"/>", predicate);
  }

  private IndexedRecord find(Session session, String predicate)
  {
    IndexedRecord out = new com.dorvevik.jca.IndexedRecord("<xsl:value-of select="gen:getAbstractSchemaName()"/>");
    Iterator it = scan(session, predicate);
    while (it.hasNext())
    {
      <xsl:value-of select="$pdata"/> p = (<xsl:value-of select="$pdata"/>) it.next();
      IndexedRecord row = new com.dorvevik.jca.IndexedRecord("<xsl:value-of select="gen:getAbstractSchemaName()"/>");<xsl:for-each select="gen:cmpFields()">
      row.add(p.get<xsl:call-template name="cap"/>());</xsl:for-each>
      out.add(row);
    }
    return out;
  }

  private static String literal(Object value)
  {
    return value instanceof String ? "'" + ((String) value).replace("\\", "\\\\").replace("'", "\\'") + "'" : String.valueOf(value);
  }
}
</xsl:template>
</xsl:stylesheet>
