<?xml version="1.0"?>
<!-- Writes <bean>Extractor_<hash>.java: reads a row of the function set's finder output (the CMP
     fields in record order) into the bean's cache entry and primary key. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:gen="xalan://com.dorvevik.ejb.websphere.ObjyCMPCodeGenerator">
<xsl:output method="text"/>
<xsl:variable name="suffix" select="concat('_', gen:getHashCode())"/>
<xsl:variable name="entry" select="concat(gen:getBean(), 'CacheEntryImpl', $suffix)"/>

<xsl:template match="/">package <xsl:value-of select="gen:getPackage()"/>.websphere_deploy.DB2UDBNT_V8_1;

import <xsl:value-of select="gen:getPackage()"/>.*;

import javax.resource.cci.IndexedRecord;

public class <xsl:value-of select="gen:getBean()"/>Extractor<xsl:value-of select="$suffix"/>
{
  public <xsl:value-of select="$entry"/> extractData(IndexedRecord row)
  {
    <xsl:value-of select="$entry"/> entry = new <xsl:value-of select="$entry"/>();<xsl:for-each select="gen:cmpFields()">
    entry.<xsl:value-of select="@fieldName"/> = <xsl:if test="@wrapper != ''">(<xsl:value-of select="@wrapper"/>) </xsl:if>row.get(<xsl:value-of select="position() - 1"/>);</xsl:for-each>
    return entry;
  }

  public <xsl:value-of select="gen:getPrimKeyClass()"/> extractPrimaryKey(IndexedRecord row)
  {
    return (<xsl:value-of select="gen:getPrimKeyClass()"/>) row.get(<xsl:for-each select="gen:cmpFields()"><xsl:if test="@fieldName = gen:getPrimKeyField()"><xsl:value-of select="position() - 1"/></xsl:if></xsl:for-each>);
  }
}
</xsl:template>
</xsl:stylesheet>
