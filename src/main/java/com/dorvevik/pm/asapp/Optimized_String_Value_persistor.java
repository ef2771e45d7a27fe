package com.dorvevik.pm.asapp;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.pm.ASJPersistor;
import com.dorvevik.pm.Access;
import com.dorvevik.pm.SessionPersistor;

/** Persistor class for Optimized_String_Value, using remote procedure
  * call persistent methods.
  * There is one instance of this class for each target instance.
  */
public class Optimized_String_Value_persistor extends ASJPersistor
  {
  private Object target;

  // If true, then destroy the target C++ objects;
  // false if it has been destroyed from the C++ side.
  private boolean okToDelete = true;

  // the owner of this value (String_Value)
  private String_Value_persistor    owner = null;

  /** Construct an Optimized_String_Value_persistor corresponding to the
    * single persistent C++ object whose connection identifier and session
    * persistor are known.
    * @param p_sp its session persistor
    * @param p_cid its connection identifier
    */
  public Optimized_String_Value_persistor( SessionPersistor p_sp, long p_cid )
    {
    this.session( p_sp );

    // This constructor wraps an existing C++ object; the target and owner stay null until they are
    // set.
    this.connectionId( p_cid );
    }

  /** Create a persistent C++ Optimized_String_Value for a Native
    * Java Target Optimized_String_Value.
    * @param p_target its Target Optimized_String_Value
    * @param p_owner its owner String_Value
    */
  public Optimized_String_Value_persistor( Object p_target,
                                           String_Value_persistor p_owner )
    {
    this.target = p_target;

    // The persistor binds to whichever session is current when it is constructed.
    this.session( (SessionPersistor) Access.session_getCurrent().persistor() );

    // The C++ value is created from the owner's connection identifier, so p_owner must already be
    // connected.
    long cID = connection().Optimized_String_Value_create( p_owner.connectionId() );

    this.connectionId(cID);

    this.owner = p_owner;
    }

    /** Create a persistent C++ Optimized_String_Value copied from another
     * Optimized_String_Value for a Native Java Target Optimized_String_Value.
     * @param p_target its Target Optimized_String_Value
     * @param p_ovalue the Optimized_String_Value to copy
     */
    public Optimized_String_Value_persistor(
                   Object p_target,
                   Optimized_String_Value_persistor p_ovalue )
      {
      this.target = p_target;

      this.session( (SessionPersistor) Access.session_getCurrent().persistor() );

      long cID = connection().Optimized_String_Value_cp_create( p_ovalue.connectionId() );

      this.connectionId(cID);

      // The copy shares the source's owner rather than getting a fresh one.
      this.owner = p_ovalue.owner;
      }


   public char charAt( long i )
     {
     return connection().Optimized_String_Value_charAt( this.connectionId(), i );
     }

   public void setCharAt( long i, char c )
     {
     connection().Optimized_String_Value_setCharAt( this.connectionId(), i, c );
     }

   public long fixed_length()
     {
     return connection().Optimized_String_Value_fixed_length( this.connectionId() );
     }

   public long length()
     {
     return connection().Optimized_String_Value_length( this.connectionId() );
     }

   public void resize( long new_length )
     {
     int returnValue = connection().Optimized_String_Value_resize( this.connectionId(), new_length );

     if ( returnValue != 1 )
       {
       // The connection signals success only by returning 1; any other value is a failure.
       throw new ObjyRuntimeException( "Optimized_String_Value.resize() failed." ); }
     }

   public void update()
     {
     int returnValue = connection().Optimized_String_Value_update( this.connectionId() );

     if ( returnValue != 1 )
       {
       throw new ObjyRuntimeException( "Optimized_String_Value.update() failed." ); }
     }

   public void set( String p_val )
     {
     connection().Optimized_String_Value_set( this.connectionId(), p_val );
     }

   @Override
   public String toString()
     {
     return connection().Optimized_String_Value_toString( this.connectionId() );
     }

  /** Return the target Optimized_String_Value of this ASJPersistor.
    * @return the Native Java Target object, initially null
    */
  public Object getTarget()
    {
    return target;
    }

  /** Set the target Optimized_String_Value of this ASJPersistor.
    * @param p_target Target of this persistor, initially null
    */
  public void setTarget( Object p_target )
    {
    target = p_target;
    }

  /** Get the okToDelete flag which specifies whether or not to delete the
    * persistent C++ Optimized_String_Value when this persistor is /"deleted"/.
    * @return the okToDelete flag, initially true
    */
  public boolean getOkToDelete()
    {
    return okToDelete;
    }

  /** Set the okToDelete flag which specifies whether or not to delete the
    * persistent C++ Optimized_String_Value when this persistor is /"deleted"/.
    * @param p_flag the new okToDelete flag
    */
  public void setOkToDelete( boolean p_flag )
    {
    okToDelete = p_flag;
    }

  /** Destroy this Optimized_String_Value persistor.
    */
  @Override
  public void finalize()
    {
    // When okToDelete is false, the C++ side has already destroyed the object, so destructing it
    // again here is skipped.
    if (getOkToDelete())
      {
      // Clean up after terminated Session as always follows termination of Session.join
      if ( session().isTerminated() ) session( SessionPersistor.asjJoin() );

      connection().Optimized_String_Value_destruct( connectionId() );
      }
    }
  }
