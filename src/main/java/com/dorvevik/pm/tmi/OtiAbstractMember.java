/*
 * Base for schema member descriptors whose properties live behind a connection handle. Each public
 * getter forwards to a connection call keyed by connectionId(), while the owner, saved name and
 * name pointer are kept locally for subclasses. Annotations tag a member as boolean, character or
 * a named interface, and are stored per member and owning class. The compare methods create a new
 * MemberComparison, run the access check, then call a compare hook that subclasses override; here
 * the hooks do nothing, so only access mismatches are reported.
 */
package com.dorvevik.pm.tmi;

import com.dorvevik.pm.sm.MemberComparison;
import com.dorvevik.pm.sm.SMClassHolder;
import com.dorvevik.pm.sm.SchemaManager;

import java.lang.reflect.Field;

public abstract class OtiAbstractMember extends OtiRoot {

  // only meaningful for a leaf
  //
  private long memberNamePtr;
  
  // only meaningful for a leaf
  //
  private String memberName;

  // the class that owns this member
  //
  private OtiClassRef owner;

  long memberNamePtr() {
    return memberNamePtr;
  }

  String savedMemberName() {
    return memberName;
  }

  void saveMemberName(String memberName) {
    this.memberName = memberName;
  }

  OtiClassRef owner() {
    return owner;
  }

  void owner(OtiClassRef owner) {
    this.owner = owner;
  }

  /**
   * Resolves in two hops, from member to owning class to its schema, so owner must be set first or
   * this throws NullPointerException.
   */
  OtiSchemaRef schema() {
    return owner().owner();
  }

  SchemaManager manager() {
    return session().schemaManager();
  }

  public String memberName() {
    return connection().OtiAbstractMember_memberName(connectionId());
  }

  public int memberType() {
    return connection().OtiAbstractMember_memberType(connectionId());
  }

  public int visibility() {
    return connection().OtiAbstractMember_visibility(connectionId());
  }

  public long memberID() {
    return connection().OtiAbstractMember_memberID(connectionId());
  }

  public boolean isInternal() {
    return connection().OtiAbstractMember_isInternal(connectionId());
  }

  public boolean isPhysical() {
    return connection().OtiAbstractMember_isPhysical(connectionId());
  }

  public int position() {
    return connection().OtiAbstractMember_position(connectionId());
  }

  public void setMemberBoolean() {
    setAnnotation("bool");
  }

  public void setMemberCharacter() {
    setAnnotation("char");
  }

  public void setMemberInterface(String interfaceName) {
    setAnnotation(interfaceName);
  }

  public boolean isMemberBoolean() {
    return getAnnotation().equals("bool");
  }

  public boolean isMemberCharacter() {
    return getAnnotation().equals("char");
  }

  /**
   * True for any annotation other than "bool" or "char", including the empty string returned when
   * nothing was stored.
   */
  public boolean isMemberInterface() {
    return (isMemberBoolean() == false && isMemberCharacter() == false);
  }

  public boolean isMemberInterface(String interfaceName) {
    String annotation = getAnnotation();
    return annotation.equals(interfaceName);
  }

  private void setAnnotation(String annotation) {
    connection().OtiAbstractDesc_setAnnotation(connectionId(), owner().connectionId(), annotation);
  }

  /**
   * A null annotation becomes "" so the equals checks in the isMember methods never dereference
   * null.
   */
  private String getAnnotation() {
    String annotation = connection().OtiAbstractDesc_getAnnotation(connectionId(), owner().connectionId());
    return (annotation == null) ? "" : annotation;
  }

  public void close() {
  }

  public void compare(Field field, MemberComparison compResult) {
  }

  public void compare(Field field, MemberComparison compResult, SMClassHolder memberHolder) {
  }

  /**
   * Visibility is checked before the type hook, so access reasons are added to the result first.
   */
  public MemberComparison compare(Field field) {
    MemberComparison compResult = new MemberComparison();

    String fieldName = field.getName();
    String memberName = this.memberName();

    compareVisibility(field, compResult);
    compare(field, compResult);

    return compResult;
  }

  public MemberComparison compare(Field field, SMClassHolder memberHolder) {
    MemberComparison compResult = new MemberComparison();

    String fieldName = field.getName();
    String memberName = this.memberName();

    compareVisibility(field, compResult);
    compare(field, compResult, memberHolder);

    return compResult;
  }

  public boolean isConvertAllowed(Field field) {
      return false;
  }

  /**
   * Runs only when the schema policy enforces access control; the Java modifiers are mapped to a
   * visibility code, and a mismatch with the stored one adds reason code 2.
   */
  public void compareVisibility(Field field, MemberComparison compResult) {
    if (manager().getSchemaPolicy().getEnforceAccessControl() == true) {
    int tmiVisibility = visibility();
    if (manager().tmiVisibilityFor( field.getModifiers()) != tmiVisibility)
    compResult.addReason( (byte) 2, "Member access does not match" );
    }
  }
  
  /**
   * Performs the same test as compareVisibility but returns the outcome instead of recording it,
   * and is true whenever access control is not enforced.
   */
  public boolean fieldVisibilityMatches(Field field) {
      if (manager().getSchemaPolicy().getEnforceAccessControl() == true) {
      int tmiVisibility = visibility();
      if (manager().tmiVisibilityFor( field.getModifiers()) != tmiVisibility)
          return false;
      }
      return true;
    }


}
