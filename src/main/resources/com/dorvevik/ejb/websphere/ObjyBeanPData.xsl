<?xml version="1.0"?>
<!-- Writes <bean>PData_<hash>.java in the bean's package: the persistent data of a CMP bean, one
     field with its getter and setter per CMP field. ObjyEJBToRAAdapter fills it from the bean's
     record before the function set's Create stores it. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:gen="xalan://com.dorvevik.ejb.websphere.ObjyCMPCodeGenerator">
<xsl:output method="text"/>
<xsl:variable name="pdata" select="concat(gen:getBean(), 'PData_', gen:getHashCode())"/>

<!-- A wrapper-typed field is kept as its primitive. -->
<xsl:template name="type">
  <xsl:choose>
    <xsl:when test="@pDataType != ''"><xsl:value-of select="@pDataType"/></xsl:when>
    <xsl:otherwise><xsl:value-of select="@returnType"/></xsl:otherwise>
  </xsl:choose>
</xsl:template>

<xsl:template name="cap">
  <xsl:value-of select="translate(substring(@fieldName, 1, 1), 'abcdefghijklmnopqrstuvwxyz', 'ABCDEFGHIJKLMNOPQRSTUVWXYZ')"/>
  <xsl:value-of select="substring(@fieldName, 2)"/>
</xsl:template>

<xsl:template match="/">package <xsl:value-of select="gen:getPackage()"/>;

import com.dorvevik.db.app.ooObj;

import java.math.*;
import java.util.*;

public class <xsl:value-of select="$pdata"/> extends ooObj
{<xsl:for-each select="gen:cmpFields()">
  private <xsl:call-template name="type"/><xsl:text> </xsl:text><xsl:value-of select="@fieldName"/>;</xsl:for-each>
<xsl:text>&#10;</xsl:text>
<xsl:for-each select="gen:cmpFields()">
  public <xsl:call-template name="type"/> get<xsl:call-template name="cap"/>()
  {
    fetch();
    return <xsl:value-of select="@fieldName"/>;
  }

  public void set<xsl:call-template name="cap"/>(<xsl:call-template name="type"/><xsl:text> </xsl:text><xsl:value-of select="@fieldName"/>)
  {
    markModified();
    this.<xsl:value-of select="@fieldName"/> = <xsl:value-of select="@fieldName"/>;
  }
</xsl:for-each>}
</xsl:template>
</xsl:stylesheet>
