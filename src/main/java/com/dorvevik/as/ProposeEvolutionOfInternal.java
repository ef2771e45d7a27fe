package com.dorvevik.as;

/** A proposed evolution is being applied to an internal class, which is not allowed. */
public final class ProposeEvolutionOfInternal extends asException
  {
  /**
   * The name of the internal class whose evolution was refused comes from the persistor.
   */
  public ProposeEvolutionOfInternal(com.dorvevik.pm.asexcep.ProposeEvolutionOfInternal_persistor p)
    {
    super(p);
    }

  public java.lang.String class_name() { return ((com.dorvevik.pm.asexcep.ProposeEvolutionOfInternal_persistor)getPersistor()).class_name(); }
  }
