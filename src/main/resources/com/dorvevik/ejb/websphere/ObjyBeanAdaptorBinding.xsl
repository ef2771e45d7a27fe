<?xml version="1.0"?>
<!-- Writes <bean>AdaptorBinding_<hash>.java: names the classes that persist the bean, for the
     server's CMP runtime. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:gen="xalan://com.dorvevik.ejb.websphere.ObjyCMPCodeGenerator">
<xsl:output method="text"/>
<xsl:variable name="deploy" select="concat(gen:getPackage(), '.websphere_deploy.DB2UDBNT_V8_1')"/>
<xsl:variable name="suffix" select="concat('_', gen:getHashCode())"/>
<xsl:variable name="extractor" select="concat(gen:getBean(), 'Extractor', $suffix)"/>
<xsl:variable name="injector" select="concat(gen:getBean(), 'InjectorImpl', $suffix)"/>

<xsl:template match="/">package <xsl:value-of select="$deploy"/>;

public class <xsl:value-of select="gen:getBean()"/>AdaptorBinding<xsl:value-of select="$suffix"/>
{
  public String getAbstractSchemaName()
  {
    return "<xsl:value-of select="gen:getAbstractSchemaName()"/>";
  }

  public String getFunctionSetName()
  {
    return "<xsl:value-of select="$deploy"/>.<xsl:value-of select="gen:getBean()"/>FunctionSet<xsl:value-of select="$suffix"/>";
  }

  public <xsl:value-of select="$extractor"/> getExtractor()
  {
    return new <xsl:value-of select="$extractor"/>();
  }

  public <xsl:value-of select="$injector"/> getInjector()
  {
    return new <xsl:value-of select="$injector"/>();
  }
}
</xsl:template>
</xsl:stylesheet>
