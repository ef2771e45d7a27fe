package com.dorvevik.pm.sm;

/*
   Internal exception signalling that no persistent info was found.
 */

public class PersistentInfoNotFoundException extends Exception
{
   /**
    * Package-private constructor, so only this package can create it.
    */
   PersistentInfoNotFoundException()
   {
      super();
   }
}
