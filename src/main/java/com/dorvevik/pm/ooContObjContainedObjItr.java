/*
 * Opens a native iterator over a container's contained objects and hands it to finish.
 */
package com.dorvevik.pm;

/*default*/
final class ooContObjContainedObjItr extends ObjOrContItr
{
  ooContObjContainedObjItr( ooContObjPersistor c )
  {
    super( c.session() );
    finish( connection().ooContObjContainedObjItr( c.connectionId(), optimized ) );
  }
}
