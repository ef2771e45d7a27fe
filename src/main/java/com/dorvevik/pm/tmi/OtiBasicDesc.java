/*
 * Describes a plain data member with a base type code and an array size. An instance either wraps
 * an existing connection id or creates a new member through the connection, keeping the name
 * locally so close can pass it back. compare accepts a field when its mapped type code equals the
 * stored base type, when its Java primitive is the one listed for that base type, or for two fixed
 * cross pairs of codes; anything else adds one reason.
 */
package com.dorvevik.pm.tmi;

import com.dorvevik.db.ObjyError;
import com.dorvevik.pm.sm.MemberComparison;

import java.lang.reflect.Field;

public class OtiBasicDesc extends OtiAbstractMember {

  public OtiBasicDesc( OtiClassRef owner )
  {
    super();
    owner( owner );
    session(owner.session());
  }

  public OtiBasicDesc( OtiClassRef owner, long connId )
  {
    this( owner );
    connectionId(connId);
  }

  public OtiBasicDesc( OtiClassRef owner, String memberName,
                       int type,
                       long arraySize,
                       int position,
                       long memberID,
                       boolean isInternal )
  {
    // The constructor chain sets the owner and session first because connection() is needed for
    // the create call.
    this( owner );
    long newid = connection().OtiBasicDesc_create(this, memberName, type, arraySize,
        position, memberID, isInternal);
    connectionId(newid);
    // The name is kept so close can hand it back to the connection along with the name pointer.
    saveMemberName(memberName);
  }

  @Override
  public void close()
  {
    // A second close throws instead of releasing the same handle again.
    if( this.connectionIdInvalid() )
      throw new  ObjyError( "System error: OtiBasicDesc has already been closed." );

    connection().OtiBasicDesc_close(this.connectionId(), this.savedMemberName(), memberNamePtr());
    this.invalidateConnectionId();
  }

  public int baseType() {
    return connection().OtiBasicDesc_baseType(connectionId());
  }

  public long arraySize() {
    return connection().OtiBasicDesc_arraySize(connectionId());
  }

  @Override
  public void compare(Field field, MemberComparison compResult) {
    Class fieldType = field.getType();
    int tmiType = manager().getTmiTypeFor(fieldType);

    if (tmiType == baseType())
       return;

    // Example: with stored base type 3, a short field passes here even when getTmiTypeFor returns
    // a different code.
    if (isAllowedType(fieldType))
       return;

    // type pairs that are accepted as matching
    //
    if ((tmiType == 17 && baseType() == 5) ||
        (tmiType == 19 && baseType() == 3))
         return;

    compResult.addReason((byte) 1, "Member type does not match");
  }

  
  /**
   * Maps a base type code to the single Java primitive it accepts: codes 7 and 16 both accept
   * long, 3 and 19 accept short, and 5 and 17 accept int.
   */
  private boolean isAllowedType(Class fieldType) {
    switch (baseType()) {
      case 1:
        return fieldType.equals(byte.class);
      case 3:
      case 19:
        return fieldType.equals(short.class);
      case 5:
      case 17:
        return fieldType.equals(int.class);
      case 7:
        return fieldType.equals(long.class);
      case 16:
        return fieldType.equals(long.class);
      default:
        return false;
    }
  }

  /**
   * Allows conversion when the name matches and the field type maps to one of codes 1 to 9, 15,
   * 16, 17 or 19; the stored base type is not consulted.
   */
  @Override
  public boolean isConvertAllowed(Field field) {
      String fieldName = field.getName();

      if (fieldName.equals(memberName()) == false) return false;

      Class fieldType = field.getType();
      int tmiType = manager().getTmiTypeFor(fieldType);

      if (tmiType == 1) {
          return true;
      } else if (tmiType == 2) {
          return true;
      } else if (tmiType == 3) {
          return true;
      } else if (tmiType == 4) {
          return true;
      } else if (tmiType == 5) {
          return true;
      } else if (tmiType == 6) {
          return true;
      } else if (tmiType == 7) {
          return true;
      } else if (tmiType == 8) {
          return true;
      } else if (tmiType == 9) {
          return true;
      } else if (tmiType == 15) {
          return true;
      } else if (tmiType == 16) {
          return true;
      } else if (tmiType == 19) {
          return true;
      } else if (tmiType == 17) {
          return true;
      }

      return false;
  }

}
