package com.dorvevik.as;

/** The name of an evolved class was lost. */
public final class LostNameOfEvolvedClass extends asException
  {
  /**
   * All detail lives in the persistor passed to the base constructor.
   */
  public LostNameOfEvolvedClass(com.dorvevik.pm.asexcep.LostNameOfEvolvedClass_persistor p)
    {
    super(p);
    }
}
