/*
 * Checks a relationship member stored in the schema against the Relationship description that a
 * Java class gives for the field of the same name. The compare override tests the flags one by
 * one. It then resolves the other end twice, from the Java class name to a schema class number and
 * from the stored class number back to a name, closing each looked-up class reference in finally.
 * Finally it fetches the other side's Relationship through the holder and passes both to a hook
 * that subclasses fill in. isConvertAllowed follows the same path but stops at the first
 * difference and returns false instead of recording reasons.
 */
package com.dorvevik.pm.tmi;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.Relationship;
import com.dorvevik.pm.NonSessionConnection;
import com.dorvevik.pm.sm.MemberComparison;
import com.dorvevik.pm.sm.SMClassHolder;
import com.dorvevik.pm.sm.SchemaManager;

import java.lang.reflect.Field;

public abstract class OtiAssocDesc extends OtiAbstractMember {

  public abstract boolean isBidirectional();

  public long assocNum() {
    return connection().OtiAssocDesc_assocNum(connectionId());
  }

  public long encodedAssocNum() {
    return connection().OtiAssocDesc_encodedAssocNum(connectionId());
  }

  public long otherClass() {
    return connection().OtiAssocDesc_otherClass(connectionId());
  }

  public boolean isDefined() {
    return connection().OtiAssocDesc_isDefined(connectionId());
  }

  public boolean toMany() {
    return connection().OtiAssocDesc_toMany(connectionId());
  }

  public byte inlineMode() {
    return connection().OtiAssocDesc_inlineMode(connectionId());
  }

  public byte copyMode() {
    return connection().OtiAssocDesc_copyMode(connectionId());
  }

  public byte versioning() {
    return connection().OtiAssocDesc_versioning(connectionId());
  }

  public byte propagation() {
    return connection().OtiAssocDesc_propagation(connectionId());
  }

  public byte inhibit() {
    return connection().OtiAssocDesc_inhibit(connectionId());
  }

  // bit 1 of the propagation flags
  public boolean lockPropagation() {
    // Masks bit value 1 of the propagation byte; for example, propagation 5 gives true here and
    // also in deletePropagation.
    return ((propagation() & 1) != 0);
  }

  // bit 4 of the propagation flags
  public boolean deletePropagation() {
    // Masks bit value 4, so propagation 5 (binary 101) sets both this and the lock bit, while 1
    // sets only the lock bit.
    return ((propagation() & 4) != 0);
  }

  /**
   * Hook for checks that need both sides of the relationship; it is empty here, so only subclasses
   * add reasons through it.
   */
  void compare(MemberComparison compResult, String className, Relationship relInfo, Relationship otherRelInfo) {
  }

  @Override
  public void compare(Field field, MemberComparison compResult, SMClassHolder memberHolder) {
    String fieldName = field.getName();
    String memberName = this.memberName();

    // Without a Relationship description none of the later comparisons has anything to check
    // against, so the method returns after recording a single reason.
    Relationship relInfo = memberHolder.getRelationshipInfo(fieldName);
    if (relInfo == null) {
      compResult.addReason((byte) 1, "Relationship definition method not found");
      return;
    }

    // Each mismatch below adds a reason and continues, so one call can report several differences.
    if (relInfo.isBidirectional() != isBidirectional())
      compResult.addReason((byte) 1, "Relationship directionality does not match");

    if (relInfo.getInlineMode() != inlineMode())
      compResult.addReason((byte) 1, "Relationship inline mode does not match");

    if (relInfo.isToMany() != toMany())
      compResult.addReason((byte) 1, "Relationship cardinality does not match");

    if (relInfo.getCopyMode() != copyMode())
      compResult.addReason((byte) 1, "Relationship copy mode does not match");

    if (relInfo.getVersionMode() != versioning())
      compResult.addReason((byte) 1, "Relationship version mode does not match");

    if (relInfo.isLockPropagated() != lockPropagation())
      compResult.addReason((byte) 1, "Relationship lock propagation does not match");

    if (relInfo.isDeletePropagated() != deletePropagation())
      compResult.addReason((byte) 1, "Relationship delete propagation does not match");

    //
    // class ref checks
    //
    Class otherClassInstance = NonSessionConnection.findClass(relInfo.getOtherClass());
    // The Java class name is mapped to its schema name before the lookup, since the schema is
    // searched by schema class name.
    String otherSchemaClassName = manager().schemaNameFor(otherClassInstance.getName());

    OtiClassRef otherClassRef = null;

    // find the other class in the OtiSchema and compare classNumber
    //
    long otherClassNum = 0L;
    // A failed lookup ends the comparison because the stored class number cannot be checked;
    // finally closes the reference whether or not the lookup threw.
    try {
      otherClassRef = schema().findClass(otherSchemaClassName, 1);
      otherClassNum = otherClassRef.classNumber();
    } catch (ObjyRuntimeException nse) {
      compResult.addReason((byte) 1, "Other class " + otherSchemaClassName + " not found in schema");
      return;
    } finally {
      if (otherClassRef != null) otherClassRef.close();
    }

    long otiOtherClassNum = otherClass();
    if (otherClassNum != otiOtherClassNum)
      compResult.addReason((byte) 1, "Other class classNumber does not match");

    // compare the expected class name to what I resolved the classNumber
    //
    OtiClassRef otiOtherClassRef = null;
    String otiOtherClassName = null;

    // get the class name for the other class,
    // look up the other class
    //
    try {
      // Reverse check: the class is looked up by the stored number and its qualified name
      // converted, so the stored number is also confirmed to resolve to the class name the
      // relationship declares.
      otiOtherClassRef = schema().findClass(otiOtherClassNum, 1);
      otiOtherClassName = SchemaManager.qualifiedNameFor4(otiOtherClassRef.qualifiedName());
    } catch (ObjyRuntimeException nse) {
      compResult.addReason((byte) 1, "Other class number " + otiOtherClassNum + " not found in schema");
      return;
    } finally {
      if (otiOtherClassRef != null) otiOtherClassRef.close();
    }

    // compare with what I said it was
    //
    if (relInfo.getOtherClass().equals(otiOtherClassName) == false)
      compResult.addReason((byte) 1, "Other class name does not match");

    //
    // other member method checks
    //
    OtiClassRef otherOtiClassRef = null;
    Relationship otherRelInfo = null;

    SMClassHolder otherMemberHolder = memberHolder.getHolderFor(relInfo.getOtherClass());
    // A missing holder is reported only when the stored class number is above 1000000; otherwise
    // the comparison continues without one.
    if (otherMemberHolder == null && otiOtherClassNum > 1000000L) {
      compResult.addReason((byte) 1, "Other class " + otherSchemaClassName + " not found in schema");
    }

    // otherRelInfo stays null when no other member is named or no holder exists, and the subclass
    // hook receives that null.
    if (relInfo.getOtherMember() != null && otherMemberHolder != null)
      otherRelInfo = otherMemberHolder.getRelationshipInfo(relInfo.getOtherMember());

    compare(compResult, memberHolder.getJavaClassName(), relInfo, otherRelInfo);

  }

  abstract boolean isConvertAllowed(Relationship a_rel, Relationship a_otherRel);
  
  /**
   * Returns false unless the field name equals the stored member name.
   */
  public boolean isConvertAllowed(Field field, SMClassHolder memberHolder) {
      String fieldName = field.getName();

      if (fieldName.equals(memberName()) == false) return false;
      
      Relationship relInfo = memberHolder.getRelationshipInfo(fieldName);
      if (relInfo == null) {
          return false;
      }

      // Unlike compare, this path does not check the inline, copy, version or propagation modes;
      // only direction, cardinality and the other class must agree.
      if (relInfo.isBidirectional() != isBidirectional()) return false;
      if (relInfo.isToMany() != toMany()) return false;

      //
      // class ref checks
      //
      Class otherClassInstance = NonSessionConnection.findClass(relInfo.getOtherClass());
      String otherSchemaClassName = manager().schemaNameFor(otherClassInstance.getName());

      OtiClassRef otherClassRef = null;

      // find the other class in the OtiSchema and compare classNumber
      //
      long otherClassNum = 0L;
      try {
          otherClassRef = schema().findClass(otherSchemaClassName, 1);
          otherClassNum = otherClassRef.classNumber();
      } catch (ObjyRuntimeException nse) {
          return false;
      } finally {
          if (otherClassRef != null) otherClassRef.close();
      }

      long otiOtherClassNum = otherClass();
      if (otherClassNum != otiOtherClassNum) return false;

      OtiClassRef otiOtherClassRef = null;
      String otiOtherClassName = null;

      // get the class name for the other class,
      // look up the other class
      //
      try {
          // There is no catch here, so a failed lookup propagates to the caller instead of
          // returning false; the reference is still closed.
          otiOtherClassRef = schema().findClass(otiOtherClassNum, 1);
          otiOtherClassName = SchemaManager.qualifiedNameFor4(otiOtherClassRef.qualifiedName());
      } finally {
          if (otiOtherClassRef != null) otiOtherClassRef.close();
      }

      // compare with what I said it was
      //
      if (relInfo.getOtherClass().equals(otiOtherClassName) == false) return false;

      //
      // other member method checks
      //
      SMClassHolder otherMemberHolder = memberHolder.getHolderFor(relInfo.getOtherClass());
      // A missing holder for the other class always disallows conversion, whatever the class
      // number.
      if (otherMemberHolder == null) return false;

      Relationship otherRelInfo = null;
      if (relInfo.getOtherMember() != null) {
          otherRelInfo = otherMemberHolder.getRelationshipInfo(relInfo.getOtherMember());
      }

      return isConvertAllowed(relInfo, otherRelInfo);
  }

}
