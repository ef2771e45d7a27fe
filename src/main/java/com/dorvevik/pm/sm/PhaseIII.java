package com.dorvevik.pm.sm;

import com.dorvevik.db.ObjyError;
import com.dorvevik.db.ObjySchemaException;
import com.dorvevik.db.app.Relationship;
import com.dorvevik.pm.NonSessionConnection;
import com.dorvevik.pm.tmi.OtiClassRef;

import java.util.Enumeration;

/**
 * Third schema pass. For every listed class it obtains a classRef and a PersistentClassInfo, then
 * sorts the class as new, evolved or unchanged.
 */
class PhaseIII extends SMPhases {
  PhaseIII(SchemaManager sm) {
    super(sm);
  }

  // PhaseIII stuff; LOCATE & CREATE classRefs for each modified class
  //  note that when adding or changing classes all relevant classRefs are tracked
  //  (simplest approach since we need a classRef to correctly handle embeds)

  void provideClassRefsAndInfosForClassList(SMClasses classes) {
    for (Enumeration e = classes.elements(); e.hasMoreElements();) {

      SMClassHolder currentSCH = (SMClassHolder) e.nextElement();
      if (!currentSCH.isAlreadyInSchema()) {
        out("Pass III: NEW class " + currentSCH.getJavaClassName());
        createClassRefForNewClass(currentSCH);
      } else if (currentSCH.isEvolutionNeeded()) {
        try {
          // Only user classes may evolve. The built-in check's error is replaced with one that
          // names the schema class.
          getSchemaManager().assertUserClass(currentSCH.getJavaClass());
        } catch (ObjyError err) {
          throw new ObjyError("System error: Attempting to evolve system built-in type " + currentSCH.getSchemaClassName());
        }

        // only create new classRef when conversion needed
        if (currentSCH.isConversionEvolutionNeeded()) {
          out("Pass III: CONVERSION EVOLUTION of class " + currentSCH.getSchemaClassName());
          createClassRefForEvolvingClass(currentSCH);
          if (currentSCH.isChangeBaseNeeded()) {
            //check base class change in previous version was legal
            //  currently supporting only up or down by one 
            assertLegalBaseChange(currentSCH);
          }
        } else {
          if (currentSCH.isNonConversionAccessChange()) {
            out("Pass III: NONCONVERSION EVOLUTION - member access change in class " + currentSCH.getJavaClassName());
          }
          if (currentSCH.isNonConversionAssocChange()) {
            out("Pass III: NONCONVERSION EVOLUTION - adding non-inline association(s) to class " + currentSCH.getJavaClassName());
          }
          createClassRefForExistingClass(currentSCH);
        }
      } else {
        out("Pass III: NO CHANGE for class " + currentSCH.getJavaClassName());
        createClassRefForExistingClass(currentSCH);
      }
      OtiClassRef classRef = currentSCH.getClassRef();
      // Each create method saves its classRef before returning, so the ref must be accessed again
      // before its class number is read.
      classRef.access(1);

      PersistentClassInfo pci = getSchemaManager().getInfoFromTableOrNull(currentSCH.getJavaClass());
      if (pci == null) {
        // create new PCInfo
        // createPersistentClassInfo() doesn't add to table
        pci = createPersistentClassInfo(classRef, schemaNameFor(currentSCH.getJavaClassName()), currentSCH.getJavaClassName());
        addPersistentInfo(pci);
      }
      // New and evolved classes are recorded under their class number. Only unchanged classes get
      // a class map and relationship ids at this point.
      if (!currentSCH.isAlreadyInSchema()) {
        // add to new classes
        addToNewClasses(pci.getClassNumber(), pci);
        classRef.save();
      } else if (currentSCH.isEvolutionNeeded()) {
        // add to changed classes
        addToChangedClasses(pci.getClassNumber(), pci);
        classRef.save();
      } else {
        // set up class map if class exists and unchanged
        setClassMap(pci);
        setRelationshipInfoMemberAndAssocIds(currentSCH, classRef);
        classRef.save();
        // Unchanged classes do not keep their classRef, and the holder's ref is set to null. Only
        // new and evolved classes leave this loop still holding one.
        deleteTrackedClassRef(classRef);
        currentSCH.setClassRef(null);
      }

    } // for loop
  }

  private void assertLegalBaseChange(SMClassHolder senderSCH) {
    OtiClassRef oldClassRef = senderSCH.getOldClassRef();
    oldClassRef.access(1);
    // look up base classRef and get QualifiedName to do java level Class loading
    OtiClassRef oldBaseClassRef = getTrackedClassRefFromShape(oldClassRef.embedded(0).embeddedShape());
    oldBaseClassRef.access(1);
    String baseClassSchemaClassName = oldBaseClassRef.qualifiedName();
    // The base ref is only needed for its name, so it is saved and released at once.
    oldBaseClassRef.save();
    deleteTrackedClassRef(oldBaseClassRef);
    String baseClassNameString = qualifiedNameFor4(baseClassSchemaClassName);
    Class oldBaseClass = null;
    Class oldBaseClassSuperclass = null;
    Class currentSuperclass = senderSCH.getJavaClass().getSuperclass();
    Class currentSuperclassSuperclass = null;
    try {
      oldBaseClass = NonSessionConnection.forName(baseClassNameString);
    } catch (ClassNotFoundException e1) {
      throw new ObjySchemaException("Couldn't find Class: " + baseClassNameString + " for base class change");
    }
    try {
      // a superclass of java.lang.Object is treated as ooObj
      if (oldBaseClass.getSuperclass() == Class.forName("java.lang.Object")) {
        oldBaseClassSuperclass = Class.forName("com.dorvevik.db.app.ooObj");
      } else {
        oldBaseClassSuperclass = oldBaseClass.getSuperclass();
      }
      if (currentSuperclass.getSuperclass() == Class.forName("java.lang.Object")) {
        currentSuperclassSuperclass = Class.forName("com.dorvevik.db.app.ooObj");
      } else {
        currentSuperclassSuperclass = currentSuperclass.getSuperclass();
      }
    } catch (ClassNotFoundException e2) {
      throw new ObjySchemaException("Fatal Schema Error - should never happen");
    }

    // The base may move by exactly one level. If the new base's superclass is the old base (old D
    // : C1 : A, new D : D2 : C1), the class moves down and is marked derived. If the old base's
    // superclass is the new base, it moves up.
    if (currentSuperclassSuperclass == oldBaseClass) {
      /*   CURRENT CLASS                    OLD system?
       *   [D2 : B] <----BC             [D1 : D2] <-BC- [C1 : A]
       *    |           PCI?            |                |
       *   [C1 : A]   ...               [C1 : A]        [A]
       *    |
       *   [A]
       */
      senderSCH.setToDerived();
      inform("SM: CHANGING BASE CLASS for \"" + senderSCH.getJavaClass().getName() + "\"" + " - please convert affected objects by running Transaction.upgrade() and ooFDObj.upgradeObjects() before attempting further evolution of this class");
      out(" -> setChangeBase() toDerived: TRUE");
    } else if (oldBaseClassSuperclass == currentSuperclass) {
      /*   CURRENT CLASS                    OLD system?
       *   [D1 : C1] <----BC            [D1 : D2] <-BC- [C1 : A]
       *    |          PCI?             |                |
       *   [C1 : A]   ...               [C1 : A]        [A]
       *    |
       *   [A]
       */
      inform("SM: CHANGING BASE CLASS for \"" + senderSCH.getJavaClass().getName() + "\"" + " - please convert affected objects by running Transaction.upgrade() and ooFDObj.upgradeObjects() before attempting further evolution of this class");
      out(" -> setChangeBase() toDerived: FALSE");
    } else {
      // Any other base change, including a jump of two or more levels, stops the pass here.
      throw new ObjySchemaException("ILLEGAL BASE CLASS CHANGE for \"" + senderSCH.getJavaClass().getName() + "\"" + " - new base class MUST be a direct sub- or super- class of previous base class");
    }
    oldClassRef.save();
  }

  private void setClassMap(PersistentClassInfo pci) {
    pci.createClassMap();
  }

  private void setRelationshipInfoMemberAndAssocIds(SMClassHolder senderSCH, OtiClassRef classRef) {
    // sets appropriate Relationship's memberAndAssocId field
    // used when the class exists and isn't being modified
    Enumeration scsf = senderSCH.getRelationshipInfos();
    while (scsf.hasMoreElements()) {
      Relationship si = (Relationship) scsf.nextElement();
      long id = setRelationshipMemberAndAssocId(classRef, si);
      // An id of 0 means the association was not found in the stored class, although an unchanged
      // class should already define it.
      if (id == 0) {
        throw new ObjySchemaException("Association \"" + si.getMemberName() + "\"" + " should exist in class \"" + senderSCH.getJavaClassName() + "\"");
      } else {
        si.setDefined(true);
      }
    }
  }

  // NEW CLASSES -> CREATE
  private void createClassRefForNewClass(SMClassHolder currentSCH) {
    String javaClassName = currentSCH.getJavaClass().getName();
    String classNameStr = null;
    String newClassNameStr = null;

    // allow addition of classes depending on the configuration flag 
    if (getSchemaManager().isDeploymentMode()) {
      throw new ObjySchemaException("Deployment Mode setting disallows classes to be added.  Could not add class " + javaClassName);
    }
    if (!getSchemaPolicy().createClassAllowed) {
      throw new ObjySchemaException("Schema policy setting disallows classes to be added.  Could not add class " + javaClassName);
    }
    classNameStr = schemaNameFor(javaClassName);
    // A name with an underscore is refused when its schema name equals the dotted-to-underscore
    // form. For example, "a.my_X" is refused if it maps to "a_my_X". Setting another schema name
    // avoids this.
    if (javaClassName.indexOf("_") != -1 && classNameStr.equals(javaClassName.replace('.', '_'))) {
      throw new ObjySchemaException(javaClassName + " has an underscore in name" + "\nuse setSchemaClassName() and registerClass()");
    }

    // create new classRef with "fresh" shape see schemaNameFor2()
    upgradeSchema();
    newClassNameStr = schemaNameFor2(javaClassName);
    OtiClassRef classRef;
    classRef = getTrackedCreatedClassRef(newClassNameStr);
    classRef.access(2);
    // '#' in the schema name is shown as '.' in the message.
    inform("SM: adding new class to schema named " + javaClassName + " as " + newClassNameStr.replace('#', '.'));
    long pid = classRef.classNumber();
    out("SM: " + javaClassName + " new classNumber: " + pid);

    currentSCH.setClassRef(classRef);
    classRef.save();
  }

  private void createClassRefForExistingClass(SMClassHolder currentSCH) {
    OtiClassRef existingClassRef = null;
    String classNameStr = null;

    classNameStr = schemaNameFor(currentSCH.getJavaClass().getName());
    existingClassRef = getTrackedClassRef(classNameStr, 1);
    existingClassRef.access(1);
    currentSCH.setClassRef(existingClassRef);
    existingClassRef.save();
  }

  private void createClassRefForEvolvingClass(SMClassHolder currentSCH) {
    // locate the existing classRef, upgrade the schema and get the changed classRef,
    // then record both on the holder
    OtiClassRef existingClassRef = null;
    OtiClassRef newClassRef = null;
    String javaClassName = currentSCH.getJavaClass().getName();
    String classNameStr = null;

    classNameStr = schemaNameFor(javaClassName);
    inform("SM: changing schema class definition of " + javaClassName);
    existingClassRef = getTrackedClassRef(classNameStr, 1);
    existingClassRef.access(2);
    // The old class and shape numbers are read before upgradeSchema(). The changed classRef is
    // then found by the old class number.
    long oldClassNumber = existingClassRef.classNumber();
    long oldShapeNumber = existingClassRef.shapeNumber();

    upgradeSchema();
    newClassRef = getTrackedChangeClassRef(oldClassNumber);
    newClassRef.access(2);
    long newShapeNumber = newClassRef.shapeNumber();
    out("SM: changing shapeNumber from " + oldShapeNumber + " to " + newShapeNumber);
    //  set oldClassRef & classRef fields of SCH
    currentSCH.setOldClassRef(existingClassRef);
    currentSCH.setClassRef(newClassRef);
    newClassRef.save();
    existingClassRef.save();
  }
};
