<?xml version="1.0"?>
<!-- Writes <bean>InjectorImpl_<hash>.java: puts a bean's CMP fields, its primary key, or the
     arguments of one of its finders into the record that ObjyEJBToRAAdapter passes on. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:gen="xalan://com.dorvevik.ejb.websphere.ObjyCMPCodeGenerator">
<xsl:output method="text"/>

<xsl:template name="cap">
  <xsl:value-of select="translate(substring(@fieldName, 1, 1), 'abcdefghijklmnopqrstuvwxyz', 'ABCDEFGHIJKLMNOPQRSTUVWXYZ')"/>
  <xsl:value-of select="substring(@fieldName, 2)"/>
</xsl:template>

<!-- Adds arg0 .. arg(n-1). -->
<xsl:template name="args">
  <xsl:param name="n"/>
  <xsl:if test="$n &gt; 0">
    <xsl:call-template name="args"><xsl:with-param name="n" select="$n - 1"/></xsl:call-template>
    record.add(arg<xsl:value-of select="$n - 1"/>);</xsl:if>
</xsl:template>

<xsl:template match="/">package <xsl:value-of select="gen:getPackage()"/>.websphere_deploy.DB2UDBNT_V8_1;

import <xsl:value-of select="gen:getPackage()"/>.*;

import javax.resource.cci.IndexedRecord;

public class <xsl:value-of select="gen:getBean()"/>InjectorImpl_<xsl:value-of select="gen:getHashCode()"/>
{
  public void inject(<xsl:value-of select="gen:getBean()"/> bean, IndexedRecord record)
  {<xsl:for-each select="gen:cmpFields()">
    record.add(bean.get<xsl:call-template name="cap"/>());</xsl:for-each>
  }

  public void injectKey(Object key, IndexedRecord record)
  {
    record.add(key);
  }
<xsl:for-each select="gen:queries()">
  public void <xsl:value-of select="@method-name"/>(<xsl:value-of select="@method-params"/>IndexedRecord record)
  {<xsl:call-template name="args"><xsl:with-param name="n" select="@size"/></xsl:call-template>
  }
</xsl:for-each>}
</xsl:template>
</xsl:stylesheet>
