/*
 * Decides, for each Java class holder whose class already exists in the schema, whether the stored
 * schema class must be evolved, and records the outcome on the holder. processClassesForEvolution
 * drops holders that getInfoFromTableOrNull knows and that are not evolution dependent, and sends
 * the rest through markClassIfEvolutionRequired. That method runs assertSchemaClassMatches, which
 * compares the superclass, field count, member order and each member, stopping at the first
 * conversion. Non-conversion access or association changes are kept on a ClassMatchInfo. Every
 * allowed change is first checked against deployment mode and the schema policy, which can abort
 * the whole pass with an ObjySchemaException.
 */
package com.dorvevik.pm.sm;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.ObjySchemaException;
import com.dorvevik.db.app.Relationship;
import com.dorvevik.pm.NonSessionConnection;
import com.dorvevik.pm.tmi.OtiBasicDesc;
import com.dorvevik.pm.tmi.OtiBiAssocDesc;
import com.dorvevik.pm.tmi.OtiClassRef;
import com.dorvevik.pm.tmi.OtiEmbeddedDesc;
import com.dorvevik.pm.tmi.OtiOidDesc;
import com.dorvevik.pm.tmi.OtiUniAssocDesc;
import com.dorvevik.pm.tmi.OtiVArrayBasicDesc;
import com.dorvevik.pm.tmi.OtiVArrayOidDesc;
import com.dorvevik.pm.tmi.OtiVArrayStructDesc;

import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class is for internal use only!
 * Compares the current Java classes with their schema classes and marks
 * those that need evolution.
 */
class PhaseII extends SMPhases {

    /**
     * Hands the schema manager to the phase base class, which supplies the inherited logging,
     * tracked class ref, schema policy and mismatch description helpers used throughout this
     * class.
     */
    PhaseII(SchemaManager sm) {
        super(sm);
    }

    /*------------------------------------------------------------------------
     * processClassesForEvolution
     * returns void
     * arguments: class holders
     * iterate through the class holders marking those that need evolution
     */
    void processClassesForEvolution(SMClasses cs) {
        // This first pass over the holders only logs them, so the full set is listed before any
        // holder is removed or examined.
        Enumeration classes = cs.elements();

        Vector classesToRemove = new Vector();

        while (classes.hasMoreElements()) {
            SMClassHolder sch = (SMClassHolder) classes.nextElement();
            out("PhaseII: processing " + sch.getJavaClassName());
        }

        // A fresh enumeration is needed because the first one is already exhausted.
        classes = cs.elements();
        while (classes.hasMoreElements()) {
            SMClassHolder sch = (SMClassHolder) classes.nextElement();

            // A holder is dropped only when both hold: getInfoFromTableOrNull returns an entry for
            // its Java class name, and the holder is not evolution dependent; an evolution
            // dependent holder is always examined even if an entry exists.
            if ((getInfoFromTableOrNull(sch.getJavaClassName()) != null)
                    && !sch.isEvolutionDependent()) {
                // record classes to be removed from cs;
                // cannot remove them until end of iteration !
                out("PhaseII: REMOVING CLASSHOLDER for " + sch.getJavaClassName());
                classesToRemove.add(sch);
            }
            else {
                // Holders whose class is not yet in the schema are left in cs untouched, since
                // there is no stored class to compare against.
                if (sch.isAlreadyInSchema()) {
                    // is it to be evolved?
                    markClassIfEvolutionRequired(sch);
                }
            }
        }
        // All collected holders are removed in one call after the loop, so the enumeration above
        // never sees the collection change under it.
        cs.removeClasses(classesToRemove);
    }

    /*------------------------------------------------------------------------
     * markClassIfEvolutionRequired
     * returns void
     * arguments: a class holder
     * assert that class can be changed / mark classholder
     */
    private void markClassIfEvolutionRequired(SMClassHolder form)
            throws ObjySchemaException {
        // Runs the checks in a fixed order: a conversion already flagged on the holder
        // short-circuits everything; otherwise the comparison result may add a conversion flag, an
        // access change or an association change, each gated by the policy check.
        String javaClassName = form.getJavaClassName();
        // The flag may already be set before comparison, so the policy check comes first and any
        // disallowed change throws here instead of doing a pointless comparison.
        if (form.isConversionEvolutionNeeded()) {
            assertChangeClassAllowed();
            warn("SM: Conversion change "
                            + "(possible superclass or related class change) detected for "
                            + javaClassName);
            return; // no point examining further for other evolutions
        }

        // In deployment mode this returns an unchanged ClassMatchInfo, so none of the branches
        // below fire and no exception is raised for that reason.
        ClassMatchInfo cmi = assertSchemaClassMatches(form);

        // Only a conversion is stored as a holder flag; the two non-conversion cases below store
        // the whole ClassMatchInfo so later steps can read the details, such as the new
        // association fields.
        if (cmi.isOtiConversion()) {
            assertChangeClassAllowed();
            form.setConversionEvolutionNeeded();
        }

        // Access and association changes are not exclusive, so both branches can run; each stores
        // the same ClassMatchInfo object and asserts the policy again.
        if (cmi.isOtiNonConversionAccessChange()) {
            assertChangeClassAllowed();
            form.setClassMatchInfo(cmi);
        }

        if (cmi.isOtiNonConversionAssocChange()) {
            assertChangeClassAllowed();
            form.setClassMatchInfo(cmi);
        }

    }

    /*------------------------------------------------------------------------
     * assertChangeClassAllowed
     * returns void
     * checks deployment and schema policy,
     * may throw exception
     */
    private void assertChangeClassAllowed() {
        // Deployment mode is checked before the policy, so in deployment mode the message never
        // includes the mismatch description even if the policy would also refuse.
        if (getSchemaManager().isDeploymentMode())
            throw new ObjySchemaException(
                    "Deployment Mode setting disallows schema to be changed.  ");
        // The policy message appends the most recently set mismatch description, which the
        // comparison steps fill in before a conversion or change is reported.
        if (!getSchemaPolicy().changeClassAllowed)
            throw new ObjySchemaException(
                    "Schema policy setting disallows classes to be changed.  "
                            + schemaClassMismatchDescription());
    }

    /*------------------------------------------------------------------------
     * assertSchemaClassMatches
     * returns ClassMatchInfo
     * arguments: class holder
     * Compares java class to schema class for evolution;
     * no comparison is done in deployment mode
     */
    private ClassMatchInfo assertSchemaClassMatches(SMClassHolder form) {
        // default to no change, then look for evidence otherwise
        ClassMatchInfo classMatchInfo = new ClassMatchInfo();

        String javaClassName = form.getJavaClassName();

        // The comparison is skipped in deployment mode, so any difference goes unreported here;
        // markClassIfEvolutionRequired then sees no change from this result.
        if (getSchemaManager().isDeploymentMode()) {
            warn("SM: DEPLOYMENT MODE - no schema comparison "
                    + "for CLASS " + javaClassName);
            return classMatchInfo;
        }

        // The Java name is mapped to its schema name before the lookup; access(1) opens the
        // tracked ref so its member descriptors can be read below.
        String schemaClassName = schemaNameFor(javaClassName);

        // the tracked class ref is saved and deleted on every exit path
        OtiClassRef currentOtiClassRef = getTrackedClassRef(schemaClassName, 1);
        currentOtiClassRef.access(1);

        try {
            // An unsupported class ends the comparison with an exception after the ref is
            // released; the caller does not receive a ClassMatchInfo in that case.
            assertSupportedSchemaClass(currentOtiClassRef);
        } catch (NotSupportedSchemaClassException ex) {
            currentOtiClassRef.save();
            deleteTrackedClassRef(currentOtiClassRef);
            throw ex;
        }

        // The superclass name comes from the loaded Java class, not from the holder; only its name
        // is passed on to the superclass check.
        Class jc = NonSessionConnection.findClass(javaClassName);
        Class supcl = jc.getSuperclass();
        // getSuperclass returns null for interfaces, primitives and Object itself, none of which
        // can be a persistent class here, so this is reported as a system error.
        if (supcl == null) {
            currentOtiClassRef.save();
            deleteTrackedClassRef(currentOtiClassRef);

            throw new ObjySchemaException(
                    "System error - Superclass of "
                            + javaClassName + " is null");
        }

        // The superclass check signals every mismatch by throwing; catching it here turns a
        // superclass name, shape or missing-class difference into a plain conversion result
        // instead of an abort.
        try {
            assertSuperclassTypeNAndNameMatches(form,
                    currentOtiClassRef, javaClassName, supcl.getName());
        } catch (ObjySchemaException ex) {
            // changes to the superclass are treated as a conversion change
            warn("SM: schema class change detected for "
                            + javaClassName + " - "
                            + schemaClassMismatchDescription());

            currentOtiClassRef.save();
            deleteTrackedClassRef(currentOtiClassRef);

            return classMatchInfo.setOtiConversion();
        }

        // The checks run cheapest first and each returns early on a conversion: count, then order,
        // then per-member types. Later checks rely on earlier ones, for example the order check
        // assumes no unexplained extra fields.
        if (compareNumberOfFields(currentOtiClassRef, form,
                classMatchInfo).isOtiConversion()) {

            warn("SM: schema class change detected for "
                            + javaClassName);

            currentOtiClassRef.save();
            deleteTrackedClassRef(currentOtiClassRef);
            return classMatchInfo;
        }

        // check order first so order errors are not reported as type errors
        if (checkMemberOrder(currentOtiClassRef, form,
                classMatchInfo).isOtiConversion()) {

            currentOtiClassRef.save();
            deleteTrackedClassRef(currentOtiClassRef);
            return classMatchInfo;
        }

        // compare each member between Java and Schema
        if (compareMembers(currentOtiClassRef, form,
                classMatchInfo).isOtiConversion()) {

            currentOtiClassRef.save();
            deleteTrackedClassRef(currentOtiClassRef);
            return classMatchInfo;
        }

        // A result that is not a conversion may still carry an access or association change, and
        // only the no-change case is logged here.
        if (classMatchInfo.isOtiNoChange()) {
            out("SM: No schema class differences detected for "
                    + javaClassName);
        }
        currentOtiClassRef.save();
        deleteTrackedClassRef(currentOtiClassRef);
        return classMatchInfo;
    }

    /*------------------------------------------------------------------------
     * compareNumberOfFields compares counts of Java fields and schema members
     * returns ClassMatchInfo
     * arguments: Oti class ref, class holder and classMatchInfo
     */
    private ClassMatchInfo compareNumberOfFields(OtiClassRef currentOtiClassRef,
                            SMClassHolder form, ClassMatchInfo classMatchInfo) {
        String javaClassName = form.getJavaClassName();

        // The persistent fields of the holder are compared only by count here; names are looked at
        // only when the Java side has more fields.
        Vector classObjqtformdb_fields = form.getPersistentFields();
        int noFields = classObjqtformdb_fields.size();

        // schema field count is member count less 1 (superclass)
        long noMembers = currentOtiClassRef.memberCount();
        // Member 0 of a schema class holds its superclass, so it is not a field; for example a
        // memberCount of 5 means 4 stored fields.
        noMembers = noMembers - 1;

        // Fewer Java fields than stored members always means a field was removed, which needs a
        // conversion; equal counts fall through unchanged and are checked by order and type later.
        if (noFields < noMembers) {
            setSchemaClassMismatchDescription("SM: "
                            + javaClassName
                            + " - number of fields differs between Java "
                            + "class and Schema Class. [" + noFields + "/"
                            + noMembers + "]");
            warn(schemaClassMismatchDescription());
            return classMatchInfo.setOtiConversion();

        } else if (noFields > noMembers) {
            setSchemaClassMismatchDescription("SM: "
                            + javaClassName
                            + " - number of fields differs between Java "
                            + "class and Schema Class. [" + noFields + "/"
                            + noMembers + "]");
            warn(schemaClassMismatchDescription());

            // number of new Java fields that are non-inline associations
            int deltaFields = checkNewJavaFields(currentOtiClassRef,
                            form, classObjqtformdb_fields, classMatchInfo);
            if (classMatchInfo.isOtiConversion()) {
                return classMatchInfo;
            }
            // every added field must be a new non-inline association,
            // otherwise schema members have been removed
            if (deltaFields != (noFields - noMembers)) {

                setSchemaClassMismatchDescription("SM: "
                                + javaClassName
                                + " - schema field members have been deleted");
                warn(schemaClassMismatchDescription());

                return classMatchInfo.setOtiConversion();
            }

        }

        return classMatchInfo;
    }

    /*------------------------------------------------------------------------
     * checkMemberOrder
     * returns ClassMatchInfo
     * arguments: Oti class ref, class holder and Class Match Info
     * The schema members and the Java fields are two ordered lists;
     * the position of each stored schema member must match the position
     * of the corresponding Java field, otherwise a conversion is required.
     * Non-inline associations take no position.
     */
    private ClassMatchInfo checkMemberOrder(OtiClassRef currentOtiClassRef,
                            SMClassHolder form, ClassMatchInfo classMatchInfo) {
        String javaClassName = form.getJavaClassName();
        String membName = null;

        Vector classObjqtformdb_fields = form.getPersistentFields();

        // memberCount includes the superclass slot, so the loop visits members 1 to max-1.
        long max = currentOtiClassRef.memberCount();

        // Counts the positions that stored members should occupy among the Java fields; it starts
        // at 0 and is raised before each comparison, so the first positioned member is expected at
        // 1, matching the 1-based result of findMemberPhysicalPositionInJavaClass.
        int expectedMemberPos = 0;
        // skip first position which is reserved for superclass
        int mt, pt;
        for (int i = 1; i < max; i++) {

            mt = currentOtiClassRef.memberType(i);

            // Example: stored members super, a, non-inline association r, b give expected
            // positions a=1 and b=2; Java fields a, r, b match, because r also takes no position
            // on the Java side.
            switch (mt) {
            // basic, embedded, varray and oid members
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 8: {
                expectedMemberPos++;

                // A member name missing from the Java fields yields -1, which never equals a
                // positive expected position, so a removed or renamed member is also reported as
                // reordering here.
                membName = currentOtiClassRef.memberPos(i).memberName();
                pt = findMemberPhysicalPositionInJavaClass(form,
                        classObjqtformdb_fields, membName);
                if (pt != expectedMemberPos) {
                    warn("SM: class member reordering detected for "
                                    + javaClassName);

                    return classMatchInfo.setOtiConversion();
                }

                break;
            }
            // uni-directional association: only inline ones take a position
            case 6: {
                OtiUniAssocDesc jree = currentOtiClassRef.uniAssoc(i);
                membName = jree.memberName();
                // A non-zero inline mode means the association is stored in the object and takes a
                // position; one with mode 0 is skipped on both sides.
                if (jree.inlineMode() != 0) {
                    expectedMemberPos++;

                    pt = findMemberPhysicalPositionInJavaClass(form,
                            classObjqtformdb_fields, membName);
                    if (pt != expectedMemberPos) {
                        warn("SM: class member reordering detected for "
                                        + javaClassName);

                        return classMatchInfo.setOtiConversion();
                    }
                }
                break;
            }

            // bi-directional association: only inline ones take a position
            case 7: {
                OtiBiAssocDesc biree = currentOtiClassRef.biAssoc(i);
                membName = biree.memberName();
                if (biree.inlineMode() != 0) {
                    expectedMemberPos++;

                    pt = findMemberPhysicalPositionInJavaClass(form,
                            classObjqtformdb_fields, membName);
                    if (pt != expectedMemberPos) {
                        warn("SM: class member reordering detected for "
                                        + javaClassName);

                        return classMatchInfo.setOtiConversion();
                    }
                }
                break;
            } // end case BiAssoc

            // Other member types are not looked up in the Java fields, but they still take a
            // position, so members after them are expected one place later.
            default: {
                expectedMemberPos++;
            }

            } // end switch on member type

        } // end for loop on each member

        return classMatchInfo;
    } // end checkMemberOrder(...)

    /*------------------------------------------------------------------------
     * compareMembers
     * returns ClassMatchInfo
     * arguments: Oti class ref, class Holder, and Class Match Info
     * compares each schema member with the corresponding declared field
     * of the Java class
     */
    private ClassMatchInfo compareMembers(OtiClassRef currentOtiClassRef,
                            SMClassHolder form, ClassMatchInfo classMatchInfo) {
        String javaClassName = form.getJavaClassName();
        // Fields are looked up with getDeclaredField on this class only, so a stored member whose
        // field is inherited or absent counts as a conversion.
        Class jclass = form.getJavaClass();
        MemberComparison comparison = null;

        long max = currentOtiClassRef.memberCount();
        // The loop stops at the first conversion; an access change is recorded and the loop goes
        // on, so a later member can still turn the result into a conversion.
        for (int i = 1; i < max; i++) { // 1st member (superclass) is skipped

            int mt = currentOtiClassRef.memberType(i);
            String membName = null;

            Field field;

            switch (mt) {
            case 1: {
                OtiBasicDesc otiBasicDesc = currentOtiClassRef.basic(i);
                membName = otiBasicDesc.memberName();
                try {
                    // A stored member with no Java field of that name means the field was removed
                    // or renamed, which needs a conversion.
                    field = jclass.getDeclaredField(membName);
                } catch (NoSuchFieldException ex) {
                    return classMatchInfo.setOtiConversion();
                }
                // Each descriptor compares its stored type against the Java field and returns a
                // MemberComparison whose changeRequired code is read after the switch.
                comparison = otiBasicDesc.compare(field);
                break;
            } // end Basic

            case 2: {
                OtiEmbeddedDesc otiEmbeddedDesc = currentOtiClassRef.embedded(i);
                membName = otiEmbeddedDesc.memberName();
                try {
                    field = jclass.getDeclaredField(membName);
                } catch (NoSuchFieldException ex) {
                    return classMatchInfo.setOtiConversion();
                }
                comparison = otiEmbeddedDesc.compare(field);
                break;
            }

            case 3: {
                OtiVArrayBasicDesc otiVArrayBasicDesc = currentOtiClassRef.varrayBasic(i);
                membName = otiVArrayBasicDesc.memberName();
                try {
                    field = jclass.getDeclaredField(membName);
                } catch (NoSuchFieldException ex) {
                    return classMatchInfo.setOtiConversion();
                }
                comparison = otiVArrayBasicDesc.compare(field);
                break;
            }

            case 4: {
                OtiVArrayStructDesc otiVArrayStructDesc = currentOtiClassRef.varrayStruct(i);
                membName = otiVArrayStructDesc.memberName();
                try {
                    field = jclass.getDeclaredField(membName);
                } catch (NoSuchFieldException ex) {
                    return classMatchInfo.setOtiConversion();
                }
                comparison = otiVArrayStructDesc.compare(field);
                break;
            }

            case 5: {
                OtiVArrayOidDesc otiVArrayOidDesc = currentOtiClassRef.varrayOid(i);
                membName = otiVArrayOidDesc.memberName();
                try {
                    field = jclass.getDeclaredField(membName);
                } catch (NoSuchFieldException ex) {
                    return classMatchInfo.setOtiConversion();
                }
                comparison = otiVArrayOidDesc.compare(field);
                break;
            }

            case 6: {
                OtiUniAssocDesc otiUniAssocDesc = currentOtiClassRef.uniAssoc(i);
                membName = otiUniAssocDesc.memberName();
                try {
                    field = jclass.getDeclaredField(membName);
                } catch (NoSuchFieldException ex) {
                    return classMatchInfo.setOtiConversion();
                }
                // Association descriptors also receive the holder, since it holds the relationship
                // info for the field.
                comparison = otiUniAssocDesc.compare(field, form);
                // Unless a conversion is needed, the stored member ID and association number are
                // copied into the field's relationship info, so the existing association keeps its
                // identity in the schema.
                if (comparison.changeRequired() != 1) {
                    Relationship relationshipInfo = form.getRelationshipInfo(field
                            .getName());
                    relationshipInfo.setMemberIDAndAssocNum(otiUniAssocDesc
                            .memberID(), otiUniAssocDesc.assocNum());
                }

                break;
            }

            case 7: {
                OtiBiAssocDesc otiBiAssocDesc = currentOtiClassRef.biAssoc(i);
                membName = otiBiAssocDesc.memberName();
                try {
                    field = jclass.getDeclaredField(membName);
                } catch (NoSuchFieldException ex) {
                    return classMatchInfo.setOtiConversion();
                }
                comparison = otiBiAssocDesc.compare(field, form);
                if (comparison.changeRequired() != 1) {
                    Relationship relationshipInfo = form.getRelationshipInfo(field
                            .getName());
                    relationshipInfo.setMemberIDAndAssocNum(otiBiAssocDesc
                            .memberID(), otiBiAssocDesc.assocNum());
                    // A bi-directional association also copies its stored direction.
                    relationshipInfo.setDirection(otiBiAssocDesc.direction());
                }

                break;
            }

            case 8: {
                OtiOidDesc otiOidDesc = currentOtiClassRef.oid(i);
                membName = otiOidDesc.memberName();
                try {
                    field = jclass.getDeclaredField(membName);
                } catch (NoSuchFieldException ex) {
                    return classMatchInfo.setOtiConversion();
                }
                comparison = otiOidDesc.compare(field);
                break;
            }

            // The descriptor accessors above cover member types 1 to 8; any other type cannot be
            // compared, so it ends the loop as a conversion.
            default: {
                // unknown member types are not supported and force a conversion
                setSchemaClassMismatchDescription(javaClassName
                                + ": Not directly supported Objy type in Java Binding ==> "
                                + "position: " + i + " type : "
                                + currentOtiClassRef.memberType(i));
                warn(schemaClassMismatchDescription());
                return classMatchInfo.setOtiConversion();
            }
            }

            // 0: no change, 1: conversion, 2: access change
            if (comparison.changeRequired() != 0) {

                // Any non-zero code logs the class, member position and name, then lets the
                // comparison log its own details through the schema manager.
                setSchemaClassMismatchDescription("class : " + javaClassName
                                + " pos: " + i + " name: " + membName);
                warn(schemaClassMismatchDescription());
                comparison.warn(getSchemaManager());

                // Conversion returns at once; an access change only sets a flag and the loop
                // continues with the next member.
                if (comparison.changeRequired() == 1) {
                    return classMatchInfo.setOtiConversion();
                }

                else if (comparison.changeRequired() == 2) {

                    classMatchInfo.setOtiNonConversionAccessChange();
                }
            }

        } // end check members for...

        return classMatchInfo;
    } // end compareMembers(...)

    private void assertSuperclassTypeNAndNameMatches(SMClassHolder holder, OtiClassRef currentOtiClassRef,
                            String javaClassName, String javaSuperclassName) {
        // Looks up the schema class named for the Java superclass and compares it with the
        // superclass stored at member 0 of the current class, first by name and then by shape.
        // Every mismatch releases the refs it opened and throws ObjySchemaException, which the
        // caller turns into a conversion.
        String schemaClassName = schemaNameFor(javaSuperclassName);

        OtiClassRef rawSuperClassRef = null;
        try {
            // The lookup throws if the Java superclass has no schema class; the holder is then
            // marked as needing a base change before the exception is rethrown as a schema
            // exception.
            rawSuperClassRef = getTrackedClassRef(schemaClassName, 1);
        } catch (ObjyRuntimeException ex) {
            setSchemaClassMismatchDescription("superclass " + schemaClassName
                            + " of " + javaClassName + " not found in schema");
            holder.setChangeBaseNeeded();
            throw new ObjySchemaException(schemaClassMismatchDescription());
        }
        rawSuperClassRef.access(1);

        // superTypeID is the shape of the schema class named after the Java superclass; it is
        // compared below with the shape that the current class stored for its superclass.
        long superTypeID = rawSuperClassRef.shapeNumber();

        // the superclass is expected as the embedded member at position 0
        if (currentOtiClassRef.memberType(0) != 2) {
            rawSuperClassRef.save();
            deleteTrackedClassRef(rawSuperClassRef);

            setSchemaClassMismatchDescription("Schema class " + "\""
                            + schemaNameFor(javaClassName) + "\""
                            + " has no superclass.");
            throw new ObjySchemaException(schemaClassMismatchDescription());
        }

        // Member 0 must both be embedded and be flagged as a superclass; either test failing gives
        // the same "has no superclass" message.
        OtiEmbeddedDesc superEmbeddedDesc = currentOtiClassRef.embedded(0);
        if (!superEmbeddedDesc.isSuperClass()) {
            rawSuperClassRef.save();
            deleteTrackedClassRef(rawSuperClassRef);
            setSchemaClassMismatchDescription("Schema class " + "\""
                            + schemaNameFor(javaClassName) + "\""
                            + " has no superclass.");
            throw new ObjySchemaException(schemaClassMismatchDescription());
        }

            // The shape stored in member 0 identifies the schema superclass as it was when the
            // current class was defined, and is used to open that class by shape.
            long embeddedShape = superEmbeddedDesc.embeddedShape();

            boolean superClassRefUnsaved = true;
            // From here two refs are open, and each exit below saves and deletes both.
            OtiClassRef superOtiClassRef = getTrackedClassRefFromShape(embeddedShape);

            superOtiClassRef.access(1);

            // classes in a namespace are named <namespace>_<class>
            String namespace = superOtiClassRef.namespaceName();
            // Example: a namespace "app" and class name "Base" give "app_Base"; an empty namespace
            // uses the raw class name as it is.
            String superName = namespace.length() != 0
                            ? namespace + "_" + superOtiClassRef.className()
                            : superOtiClassRef.rawClassName();

            // java.lang.Object corresponds to the schema class ooObj
            if ((javaSuperclassName.equals("java.lang.Object") && superName
                            .equals("ooObj"))
                            || javaSuperclassName.equals(qualifiedNameFor(superName))) {
                // The names match, so the only remaining difference can be the shape; differing
                // shapes mean the superclass definition changed since the current class was
                // stored.
                if (superTypeID != embeddedShape) {
                    setSchemaClassMismatchDescription(javaClassName
                                    + ": "
                                    + "TypeN of Java superclass " + "\""
                                    + javaSuperclassName + "\""
                                    + "(" + superTypeID + ")"
                                    + " differs from that of Schema superclass "
                                    + "\"" + qualifiedNameFor(superName)
                                    + "\"" + "(" + embeddedShape + ")" + ".");

                    if (superClassRefUnsaved) {
                        superClassRefUnsaved = false;
                        superOtiClassRef.save();
                    }
                    deleteTrackedClassRef(superOtiClassRef);
                    rawSuperClassRef.save();
                    deleteTrackedClassRef(rawSuperClassRef);

                    throw new ObjySchemaException(schemaClassMismatchDescription());

                } else {

                    // Names and shapes agree, so both refs are released and the method returns
                    // normally, which the caller takes as no superclass change.
                    rawSuperClassRef.save();
                    deleteTrackedClassRef(rawSuperClassRef);

                    if (superClassRefUnsaved) {
                        superClassRefUnsaved = false;
                        superOtiClassRef.save();
                    }
                    deleteTrackedClassRef(superOtiClassRef);

                    return;

                } // end if TypeNs match

            } else { // superclass java and schema mismatch
                // A different superclass name marks the holder as needing a base change, as in the
                // lookup failure above, before throwing.
                setSchemaClassMismatchDescription(javaClassName
                                + ": "
                                + "Java superclass " + "\""
                                + javaSuperclassName + "\""
                                + " differs" + " from Schema superclass "
                                + "\"" + qualifiedNameFor(superName) + "\""
                                + ".");

                holder.setChangeBaseNeeded();

                if (superClassRefUnsaved) {
                    superClassRefUnsaved = false;
                    superOtiClassRef.save();
                }
                deleteTrackedClassRef(superOtiClassRef);
                rawSuperClassRef.save();
                deleteTrackedClassRef(rawSuperClassRef);

                throw new ObjySchemaException(schemaClassMismatchDescription());

            } // end if Java superclass != Schema superclass

    } // end assertSuperclassTypeNAndNameMatches(...)

    private void assertSupportedSchemaClass(OtiClassRef currentOtiClassRef)
                    throws NotSupportedSchemaClassException,
                    ObjySchemaException {
        // Two specific class numbers return at once and skip every check below.
        long currClass = currentOtiClassRef.classNumber();
        if (currClass == 1001L) {
            return;
        }
        else if (currClass == 1002) {
            return;

        }
        else {
            String rawCurrClsNm = currentOtiClassRef.rawClassName();
            String cls = rawCurrClsNm
                            + ": Tried to access unsupported class - ";

            // A non-persistent class fails before its members are read.
            if (!currentOtiClassRef.isPersistent()) {
                throw new NotSupportedSchemaClassException(new ObjySchemaException(cls
                                + "class is NOT persistent."));
            }

            // a second superclass would be the embedded member at position 1
            currentOtiClassRef.memberType(1);
            // A second embedded superclass member means the class has more than one superclass.
            if (currentOtiClassRef.memberType(1) == 2
                            && currentOtiClassRef.embedded(1).isSuperClass()) {
                throw new NotSupportedSchemaClassException(new ObjySchemaException(cls
                                + "class has more than one superclasses."));
            }

            // Each member after the superclass slot is checked by type; types not listed pass
            // without a check.
            long max = currentOtiClassRef.memberCount();

            for (int i = 1; i < max; i++) { // skip first position which is reserved

                switch (currentOtiClassRef.memberType(i)) {
                // check Embedded
                case 2: {
                    // An embedded member passes only when its embedded class number is in the
                    // accepted list below; any other number makes the whole class unsupported.
                    OtiEmbeddedDesc mt = currentOtiClassRef.embedded(i);
                    long ec = mt.embeddedClass();
                    switch ((int) ec) {
                    case 5005:
                    case 5013:
                    case 5036:
                    case 5037:
                    case 5038:
                    case 9070:
                    case 9071:
                    case 9072:
                    case 9085:
                    case 9086:
                    case 9087:
                        break;

                    default: {

                        throw new NotSupportedSchemaClassException(new ObjySchemaException(
                                        cls
                                                        + "class is not a valid embedded member: "
                                                        + mt.memberName()));
                    }
                    }

                    break;
                    }

                case 4: {
                    OtiVArrayStructDesc ma = currentOtiClassRef.varrayStruct(i);
                    // The element class of a VArrayStruct must be one of two accepted class
                    // numbers, otherwise the class is unsupported.
                    long ec = ma.elementClass();
                    // only ooId element classes are supported
                    if (ec != 2071 && ec != 2072) {

                        throw new NotSupportedSchemaClassException(new ObjySchemaException(
                                        cls + "class has VArrayStruct member "
                                                        + "of non-ooId elements: "
                                                        + ma.memberName()));
                    }
                    break;
                }

                case 5: {
                    currentOtiClassRef.varrayOid(i);
                    break;
                }

                case 6: {
                    OtiUniAssocDesc mu = currentOtiClassRef.uniAssoc(i);
                    // An association with inline mode 1 is reported with a plain
                    // ObjySchemaException, not wrapped in NotSupportedSchemaClassException like
                    // the other failures.
                    if (mu.inlineMode() == 1) {
                        throw new ObjySchemaException(
                                        cls
                                                        + "class has undefined relationship: "
                                                        + mu.memberName());
                    }

                    break;
                }

                case 7: {

                    OtiBiAssocDesc mb = currentOtiClassRef.biAssoc(i);

                    if (mb.inlineMode() == 1) {
                        throw new ObjySchemaException(
                                        cls
                                                        + "class has undefined relationship: "
                                                        + mb.memberName());
                    }

                    break;
                }

                default: {
                    break;
                }

                } // end switch memberType

            } // end for loop through fields

            return;

        }

    } // end assertSupportedSchemaClass(...)

    /*------------------------------------------------------------------------
     * checkNewJavaFields
     * returns int
     * arguments: Oti class ref, Class Holder, Vector, Class Match Info
     * called after the field count test found more Java fields than
     * schema members; returns the number of new Java fields that are
     * non-inline associations
     */
    private int checkNewJavaFields(OtiClassRef currentOtiClassRef,
                            SMClassHolder form, Vector javaFields,
                            ClassMatchInfo classMatchInfo) {
        String javaClassName = form.getJavaClassName();

        // Only new fields accepted by isDynamicRelationship are counted; other new fields set the
        // conversion flag but do not raise the count.
        int countNewAssocFields = 0;

        Field i = null;
        // loop over each java field and skip the ones in the schema

        Enumeration flds = javaFields.elements();
        while (flds.hasMoreElements()) {
            i = (Field) flds.nextElement();

            // Each Java field is matched by name against every stored member, so the cost grows
            // with fields times members.
            long maxMemberCount = currentOtiClassRef.memberCount();

            // loop over schema members to check if java field is in schema
            boolean foundField = false;
            // Member 0, the superclass, is skipped as in the other scans.
            for (int s=1; s < maxMemberCount; s++) {

                // A match found in the previous iteration ends the scan here, one step after it
                // was found.
                if (foundField)
                    break; // found in schema

                // Each member type is read through its own descriptor only to get its name; the
                // name test is the same in every case.
                switch (currentOtiClassRef.memberType(s)) {
                case 1: {
                    OtiBasicDesc basicRef = currentOtiClassRef.basic(s);
                    if (i.getName().equals(basicRef.memberName())) {
                        foundField = true;
                    }
                    break;
                    }

                case 2: {
                    OtiEmbeddedDesc embeddedRef = currentOtiClassRef.embedded(s);
                    if (i.getName().equals(embeddedRef.memberName())) {
                        foundField = true;
                    }
                    break;
                    }

                case 3: {
                    OtiVArrayBasicDesc varrayBasicRef = currentOtiClassRef.varrayBasic(s);
                    if (i.getName().equals(varrayBasicRef.memberName())) {
                        foundField = true;
                    }
                    break;
                    }

                case 4: {
                    OtiVArrayStructDesc varrayStructRef = currentOtiClassRef.varrayStruct(s);
                    if (i.getName().equals(varrayStructRef.memberName())) {
                        foundField = true;
                    }
                    break;
                    }

                case 5: {
                    OtiVArrayOidDesc varrayOidRef = currentOtiClassRef.varrayOid(s);
                    if (i.getName().equals(varrayOidRef.memberName())) {
                        foundField = true;
                    }
                    break;
                    }

                case 6: {
                    OtiUniAssocDesc uniAssocRef = currentOtiClassRef.uniAssoc(s);
                    if (i.getName().equals(uniAssocRef.memberName())) {
                        foundField = true;
                    }
                    break;
                    }

                case 7: {
                    OtiBiAssocDesc biAssocRef = currentOtiClassRef.biAssoc(s);
                    if (i.getName().equals(biAssocRef.memberName())) {
                        foundField = true;
                    }
                    break;
                    }

                case 8: {
                    OtiOidDesc oidRef = currentOtiClassRef.oid(s);
                    if (i.getName().equals(oidRef.memberName())) {
                        foundField = true;
                    }
                    break;
                    }

                // An unknown stored member type stops the whole scan and returns the count so far;
                // the caller checks the conversion flag before using that count.
                default: {
                    // unsupported member type forces a conversion
                    classMatchInfo.setOtiConversion();
                        return countNewAssocFields;
                    }
                }

            } // end loop through members of schema class

            // A field already present in the schema is not a new field and needs no further check.
            if (foundField) {
                continue;
            }

            // new non-inline associations do not require a conversion
            if (isDynamicRelationship(form, i)) {
                // Such a field is recorded on the ClassMatchInfo, so later steps know which
                // association fields to add without converting existing objects.
                classMatchInfo.setOtiNonConversionAssocChange();

                setSchemaClassMismatchDescription("SM: "
                                + javaClassName
                                + " - new non-inline assoc field "
                                + "\"" + i.getName() + "\""
                                + " detected. ");

                warn(schemaClassMismatchDescription());
                classMatchInfo.addDyAssoc(i);
                countNewAssocFields++;
                continue;
            }

            // any other new field requires a conversion
            classMatchInfo.setOtiConversion();

            setSchemaClassMismatchDescription("SM: "
                            + javaClassName
                            + " - new member field "
                            + "\"" + i.getName() + "\""
                            + " detected. ");
            warn(schemaClassMismatchDescription());

        } // end (while) javafields

        // The caller compares this count with the difference between Java fields and stored
        // members to detect deleted members.
        return countNewAssocFields;
    }

    /**
     * Returns the 1-based position of the named field among the Java fields that take a position,
     * matching the counting in checkMemberOrder.
     */
    private int findMemberPhysicalPositionInJavaClass(SMClassHolder form,
            Vector javaFields, String membernameToSearch) {

        // counts java fields from position 1, non-inline relationships
        // take no position; returns -1 if not found

        int pos = 0;
        // Fields are visited in the order of the holder's persistent field list, which defines the
        // Java side of the order comparison.
        int bounds = javaFields.size();
        Field aField = null;
        for (int i = 0; i < bounds; i++) {
               aField = (Field) javaFields.elementAt(i);
            String fn = aField.getName();
            if (membernameToSearch.equals(fn)) {
                // Example: fields a, non-inline association r, b; a raises pos to 1, r leaves it
                // at 1, so searching b returns 2.
                return pos + 1;

            } else {
                // A field with no relationship info is an ordinary field and always takes a
                // position; a relationship takes one only when it is inline.
                Relationship ivmh = form.getRelationshipInfo(fn);
                if (ivmh != null) { // is relationship
                    if (ivmh.isInline()) {
                        pos++;
                    }
                } else
                    pos++;

            }

        }

        // -1 never matches an expected position, so the caller reports a missing name as
        // reordering.
        return -1;
    }

}
