package com.dorvevik.pm;

/**
 * Applications should not reference this class.
 * This is the base class for java proxies for objects of OS metaclasses.
 */
class ooIndexbase extends ooObjPersistor
{
   /* (non-Javadoc)
    * @see com.dorvevik.pm.ooObjPersistor#nullRelationships()
    */
   void nullRelationships()
   {       
   }
}
