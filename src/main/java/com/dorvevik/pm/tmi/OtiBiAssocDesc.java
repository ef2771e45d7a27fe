/*
 * Bidirectional relationship member: isBidirectional is fixed at true, and the extra getters read
 * the direction, the other member and the other side's cardinality through the connection. Its
 * compare hook checks the other side's cardinality, then requires the other Relationship to exist
 * with the same inline mode before asking the Relationship to validate the pairing.
 */
package com.dorvevik.pm.tmi;

import com.dorvevik.db.app.Relationship;
import com.dorvevik.pm.sm.MemberComparison;

public class OtiBiAssocDesc extends OtiAssocDesc {

  public OtiBiAssocDesc( OtiClassRef owner ) {
    super();
    owner( owner );
    session(owner.session());
  }

  public OtiBiAssocDesc( OtiClassRef owner, long connId ) {
    this( owner );
    connectionId(connId);
  }
  
  public OtiBiAssocDesc( String memberName, OtiClassRef owner,
                         long assocNum,
                         long otherClass,
                         boolean defined,
                         long encodedAssocNum,
                         int position,
                         boolean toMany,
                         boolean isInternal,
                         byte inlineMode, byte copyMode, byte versioning, byte propagation, byte inhibit,
                         int direction, long otherMember, boolean otherToMany ) {
    this( owner );

    // The create call receives this together with every stored property, and the returned id
    // becomes this wrapper's handle.
    long newid =  connection().OtiBiAssocDesc_create(this, memberName, assocNum, otherClass, defined, encodedAssocNum,
      position, toMany, isInternal, inlineMode, copyMode, versioning, propagation, inhibit,
      direction, otherMember, otherToMany);
    connectionId(newid);
  }


  public int direction() {
    return connection().OtiBiAssocDesc_direction(connectionId());
  }

  public long otherMember() {
    return connection().OtiBiAssocDesc_otherMember(connectionId());
  }

  public boolean otherToMany() {
    return connection().OtiBiAssocDesc_otherToMany(connectionId());
  }

  @Override
  public void close() {
    connection().OtiBiAssocDesc_close(connectionId());
    this.invalidateConnectionId();
  }

  @Override
  public boolean isBidirectional() {
    return true;
  }

  @Override
  void compare(MemberComparison compResult, String className, Relationship relInfo, Relationship otherRelInfo) {
    if (relInfo.isOtherToMany() != otherToMany())
      compResult.addReason((byte) 1, "Cardinality is different");

    // Without the other side the remaining checks cannot run, so the hook stops after recording
    // the reason; the cardinality check above has already been applied.
    if (otherRelInfo == null) {
      compResult.addReason((byte) 1, "Other member not found");
      return;
    }

    // An inline mode mismatch also returns early, so assertOtherRelMatches runs only when both
    // sides agree.
    if (relInfo.getInlineMode() != otherRelInfo.getInlineMode()) {
      compResult.addReason((byte) 1, "inlineMode for both sides of relationship do not match");
      return;
    }

    // The pairing check is left to Relationship, and its outcome is not added to compResult here.
    relInfo.assertOtherRelMatches(className, otherRelInfo);
  }

  /**
   * Conversion requires only matching other-side cardinality and a bidirectional other side; a
   * null other side disallows it.
   */
  @Override
  public boolean isConvertAllowed(Relationship relInfo, Relationship otherRelInfo) {
      // compare the ToMany cardinality.
      if (relInfo.isOtherToMany() != otherToMany()) return false;

      // the other side must be bidirectional as well
      if (otherRelInfo == null || otherRelInfo.isBidirectional() == false) return false;

      return true;
  }

}
