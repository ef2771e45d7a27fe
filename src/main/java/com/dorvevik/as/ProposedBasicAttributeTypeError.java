/*
 * Exception describing one attribute of a proposed class whose basic or optimized type or value is
 * illegal. Each accessor reads its field from the persistor, cast to
 * ProposedBasicAttributeTypeError_persistor. base_type and access_kind also map the persistor's
 * raw kernel value to an application enum through a static converter. The class, attribute name,
 * position and array size are returned as the persistor gives them.
 */
package com.dorvevik.as;

/** Proposal contains an attribute of a basic or optimized type with an illegal type or attribute value. */
public final class ProposedBasicAttributeTypeError extends asException
  {
  public ProposedBasicAttributeTypeError(com.dorvevik.pm.asexcep.ProposedBasicAttributeTypeError_persistor p)
    {
    super(p);
    }

  /**
   * The kernel value is converted on every call, so the result follows whatever
   * kernelEnum2ooBaseType maps it to.
   */
  public com.dorvevik.as.app.ooBaseType base_type() { return com.dorvevik.as.app.ooBaseType.kernelEnum2ooBaseType(((com.dorvevik.pm.asexcep.ProposedBasicAttributeTypeError_persistor)getPersistor()).base_type()); }

  public com.dorvevik.as.app.Proposed_Class proposed_class() { return ((com.dorvevik.pm.asexcep.ProposedBasicAttributeTypeError_persistor)getPersistor()).proposed_class(); }

  public com.dorvevik.as.app.d_Access_Kind access_kind() { return com.dorvevik.as.app.d_Access_Kind.kernelEnum2d_Access_Kind(((com.dorvevik.pm.asexcep.ProposedBasicAttributeTypeError_persistor)getPersistor()).access_kind()); }

  public java.lang.String attribute_name() { return ((com.dorvevik.pm.asexcep.ProposedBasicAttributeTypeError_persistor)getPersistor()).attribute_name(); }

  public int position() { return ((com.dorvevik.pm.asexcep.ProposedBasicAttributeTypeError_persistor)getPersistor()).position(); }

  public long array_size() { return ((com.dorvevik.pm.asexcep.ProposedBasicAttributeTypeError_persistor)getPersistor()).array_size(); }
  }
