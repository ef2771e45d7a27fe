package com.dorvevik.as;

/**
The storage category of the newly constructed object did not match that of the class.
*/
public final class WrongCategoryOfNewObject extends asException
  {
  public WrongCategoryOfNewObject(com.dorvevik.pm.asexcep.WrongCategoryOfNewObject_persistor p)
    {
    super(p);
    }

  /**
   * Both categories are returned as strings from the persistor, so the mismatch can be reported
   * without further lookups.
   */
  public java.lang.String actual_category() { return ((com.dorvevik.pm.asexcep.WrongCategoryOfNewObject_persistor)getPersistor()).actual_category(); }

  public java.lang.String formal_category() { return ((com.dorvevik.pm.asexcep.WrongCategoryOfNewObject_persistor)getPersistor()).formal_category(); }
  }
