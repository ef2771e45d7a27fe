<?xml version="1.0"?>
<!-- Writes <bean>CacheEntryImpl_<hash>.java: the cached state of one CMP bean, its CMP fields as
     data-row values (primitives as they are, any other type as Object) and its primary key. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:gen="xalan://com.dorvevik.ejb.websphere.ObjyCMPCodeGenerator">
<xsl:output method="text"/>
<xsl:variable name="suffix" select="concat('_', gen:getHashCode())"/>

<xsl:template match="/">package <xsl:value-of select="gen:getPackage()"/>.websphere_deploy.DB2UDBNT_V8_1;

import <xsl:value-of select="gen:getPackage()"/>.*;

public class <xsl:value-of select="gen:getBean()"/>CacheEntryImpl<xsl:value-of select="$suffix"/> implements java.io.Serializable
{<xsl:for-each select="gen:cmpFields()">
  public <xsl:value-of select="@dataRowType"/><xsl:text> </xsl:text><xsl:value-of select="@fieldName"/>;</xsl:for-each>

  public <xsl:value-of select="gen:getDataRowPKClass()"/> getPrimaryKey()
  {
    return (<xsl:value-of select="gen:getDataRowPKClass()"/>) <xsl:value-of select="gen:getPrimKeyField()"/>;
  }
}
</xsl:template>
</xsl:stylesheet>
