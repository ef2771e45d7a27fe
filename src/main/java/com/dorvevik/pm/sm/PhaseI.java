/*
 * Builds the set of classes whose schema must be handled together with one named persistent class.
 * From that class, processClass walks depth first through superclasses, the descendants recorded
 * for installed classes, and the types reached through persistent fields and relationships, adding
 * each class once to an SMClasses collection. After the walk, getSMClasses gives each holder its
 * known subclasses, sets potential evolution dependents and checks every bidirectional
 * relationship against its partner. Relationship descriptors come from a field and its matching
 * "_Relationship" method and are cached in the holder. getSMClasses must run before processClass
 * is used, because it creates the collection the walk fills.
 */
package com.dorvevik.pm.sm;

import com.dorvevik.db.NonPersistentClassException;
import com.dorvevik.db.ObjySchemaException;
import com.dorvevik.db.app.Relationship;
import com.dorvevik.db.app.ooObj;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.iapp.PooObj;
import com.dorvevik.pm.NonSessionConnection;
import com.dorvevik.pm.util.IdentitySet;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Vector;

class PhaseI extends SMPhases
{
   /**
    * Replaced on each getSMClasses call; the walk and all later passes read and fill this
    * collection.
    */
   private SMClasses classes;
   
   private NonSessionConnection nonSessionConnection = new NonSessionConnection();

   PhaseI(SchemaManager schemaManager)
   {
      super(schemaManager);
   }

   /**
    * The walk must finish before the later passes, because they use the full holder list and the
    * relationship descriptors cached while fields were processed.
    */
   SMClasses getSMClasses(String className)
   {
      Class  cls = SMBasic.getAssertedPersistentClass(className);

      // The debug indent starts at 0 and processClass raises it to 1 for the root class.
      this.classes = new SMClasses(this.getSchemaManager(), cls);
      processClass(cls, 0);
      determineKnownDirectSubclasses();
      determinePotentialEvolutionDependents();
      this.validateAllRelationships();
      return this.classes;
   }

   public void processClass(Class cls, int indent)
   {
      // Each recursion level adds one, so debug output is nested by depth of discovery.
      indent++;
      if (this.alreadySeen(cls))
      {
         out("already seen: "+ cls.getName(), indent);
         return;
      }
      out("STARTED: "+ cls.getName(), indent);

      // The class is added before its supertypes, subtypes and fields are chased, so a cycle such
      // as A holding a B that holds an A stops at alreadySeen instead of recursing without end.
      SMClassHolder classHolder = this.classes.addClass(cls);
      processSuperclasses(cls, indent);
      processSubclasses(cls, indent);
      processFields(classHolder, indent);

      out("ENDED: "+ cls.getName(), indent);
   }

   /**
    * Only classes already in the schema manager's table have sub infos. For such a class every
    * descendant, not only direct children, goes through processClass, so each descendant's own
    * superclasses and field types are chased as well.
    */
   private void processSubclasses(Class cls, int indent)
   {
      PersistentClassInfo parentInfo = this.getInfoFromTableOrNull(cls.getName());
      if (parentInfo == null)
      {
   // no need to process subinfos of something we don't care about...
         return;
      }
      
      Vector vec = parentInfo.allRelatedPersistentInfos();
      // The first element is the info for cls itself, which is already being processed.
      vec.removeElement(parentInfo);

   // The allRelatedPersistentInfos( ) is a recursive method, so we'll get all descendants.
   // We'll process each to make sure their other ancestors and all their related relationships fully chase...
      if (vec.size() == 0) 
      {
         out("No subinfos to process for class: "+ cls.getName(), indent);
      }
      else
      {
         out("Start processing "+ vec.size() +" subinfos for: "+ cls.getName(), indent);
      }

      PersistentClassInfo info;
      Enumeration enu = vec.elements();
      while (enu.hasMoreElements())
      {
         info = (PersistentClassInfo) enu.nextElement();
         processClass(info.getJavaClass(), indent);
      }
   }


   /**
    * In deployment mode, a superclass already in the table ends the climb at once. Otherwise every
    * superclass is processed up to, but not including, Object or ooObj.
    */
   private void processSuperclasses(Class cls, int indent)
   {
      Class superclass = cls.getSuperclass();

      if (this.getSchemaManager().isDeploymentMode())
      {
         PersistentClassInfo persistentInfo = getInfoFromTableOrNull(superclass.getName());
         if (persistentInfo != null)
         {
            out("superclass already seen - short-circuit processing: "+ superclass.getName(), indent);
            return;
         }
      }

      if ((superclass != Object.class)&&(superclass != ooObj.class))
      {
         processClass(superclass, indent);
      }
   }


   private void processFields(SMClassHolder classHolder, int indent)
   {
      Enumeration enu = classHolder.getPersistentFields().elements();
      while (enu.hasMoreElements())
      {
         this.processField(classHolder, (Field) enu.nextElement(), indent);
      }
   }

   /**
    * Relationship fields chase the related class named by their descriptor. For any other field
    * the ultimate component type decides: primitives and special types stop, PooObj is rejected,
    * other interfaces are accepted without a chase, non-Persistent classes are rejected, and
    * Persistent classes are chased.
    */
   private void processField(SMClassHolder classHolder, Field field, int indent)
   {
      Class ultimateFieldCls;
      if (SMBasic.isRelationship(field.getType()))
      {
         Relationship relationshipInfo = this.provideRelationshipInfoWithBasicValidation(classHolder,field);
         // validation done to this point is common to this and code in match...
         Class fieldType = NonSessionConnection.findClass(relationshipInfo.getOtherClass());
         out("Relationship: {"+ field.getName() +"} triggered chase of type: ["+ fieldType.getName() +"]", indent);
         processClass(fieldType, indent);
      }
      else if ((ultimateFieldCls = SMBasic.getUltimateComponentType(field.getType())).isPrimitive())
      {
         return;
      }
      else if (ultimateFieldCls.isInterface())
      {
         if (ultimateFieldCls == com.dorvevik.db.iapp.PooObj.class) 
         {
            throw new NonPersistentClassException("Class \""+classHolder.getJavaClassName()+"\" field \""+field.getName()+"\" type must be persistent capable", ultimateFieldCls.getName());
         }
      }
      else if (SMBasic.isSpecialType(ultimateFieldCls)) {
         return;
      }
      else if (!Persistent.class.isAssignableFrom(ultimateFieldCls))
      {
         throw new NotSupportedSchemaClassException(new NonPersistentClassException("Class \""+classHolder.getJavaClassName()+"\" field \""+field.getName()+"\" type must be persistent capable", ultimateFieldCls.getName()));
      }

      else
      {
          out("Field: <"+ field.getName() +"> triggered chase of type: ["+ ultimateFieldCls.getName() +"]", indent);
         processClass(ultimateFieldCls, indent);
      }

   }




   /**
    * Always throws. The checks at the call sites rely on that, so a failed check stops the
    * following ones from running.
    */
   private void throwBadRelationship(String message, String containingClassName, String relationshipFieldName, String relatedClassName) throws NonPersistentClassException
   {
      throw new NonPersistentClassException(
         "Class \""+ containingClassName +
         "\" relationship method \""+ relationshipFieldName +"_Relationship\"" +
         " related to class type \""+ relatedClassName +"\" "+ message, relatedClassName);
   }


   /**
    * Only bidirectional relationships are checked. The other member name must be set, the other
    * class must have a holder in this run, and that holder must have a relationship of that name,
    * which must then agree with this one.
    */
   private void assertRelationshipOtherRelMatches(SMClassHolder thisClassHolder, Relationship relInfo)
   {
      String containingClassName = thisClassHolder.getJavaClassName();

      if (relInfo.isBidirectional())
      {
         if (relInfo.getOtherMember() == null)
         {
            throw new ObjySchemaException( "Malformed Relationship Definition for class " +
               containingClassName +": other member name is null" );
         }
         else if (relInfo.getOtherMember() == "")
         {
            throw new ObjySchemaException( "Malformed Relationship Definition for class " +
               containingClassName +": other member name is empty string" );
         }
         else
         {
            SMClassHolder remoteClassHolder = thisClassHolder.getHolderFor(relInfo.getOtherClass());
            if (remoteClassHolder == null) 
            {
               throw new ObjySchemaException("couldn't find class "+relInfo.getOtherClass());
            }
            Relationship other = remoteClassHolder.getRelationshipInfo(relInfo.getOtherMember());
            if (other == null)
            {
               throw new ObjySchemaException("Malformed Relationship Definition for class " +
                  containingClassName +": other class \""+ relInfo.getOtherClass() +
                  "\" has no relationship member \""+ relInfo.getOtherMember() +"\"");
            }
            relInfo.assertOtherRelMatches(containingClassName, other);
         }
      }
   }



   /**
    * Returns the cached descriptor if the holder has one for this field name. Otherwise it builds
    * one, requires the related class to be a non-interface Persistent class, checks the field
    * against the descriptor and caches the result, so a later visit skips these checks.
    */
   private Relationship provideRelationshipInfoWithBasicValidation(SMClassHolder classHolder, Field fld){
      Relationship relInfo = classHolder.getRelationshipInfo(fld.getName());

      if (relInfo != null) return relInfo;

      relInfo = this.createRelationshipInfo(fld.getDeclaringClass(), fld.getName());
      Class relatedClass = NonSessionConnection.findClass(relInfo.getOtherClass());

      if (relatedClass.isPrimitive()) this.throwBadRelationship("must not be a primitive", classHolder.getJavaClassName(), fld.getName(), relatedClass.getName());
      if (relatedClass.isInterface()) this.throwBadRelationship("must not be an interface", classHolder.getJavaClassName(), fld.getName(), relatedClass.getName());
      if (!Persistent.class.isAssignableFrom(relatedClass)) this.throwBadRelationship("must implement Persistent", classHolder.getJavaClassName(), fld.getName(), relatedClass.getName());

      relInfo.assertValidMember(classHolder.getJavaClassName(), fld.getType(), fld.getName());

      classHolder.addRelationshipInfo(fld.getName(), relInfo);
      return relInfo;
   }


   /**
    * Needs both a field and a no-argument method named after it plus "_Relationship", each
    * declared directly in cls. The descriptor is obtained by invoking that method through the
    * native connection.
    */
   private Relationship createRelationshipInfo(Class cls, String relationshipFieldName)
   {
      if (relationshipFieldName == null)
      {
         throw new ObjySchemaException( "Malformed Relationship Definition for class " +
            cls.getName() +": other member name is null" );
      }
      else if (relationshipFieldName == "")
      {
         throw new ObjySchemaException( "Malformed Relationship Definition for class " +
            cls.getName() +": other member name is empty string" );
      }

      Field declaredField  = null;
      try
      {
         declaredField = cls.getDeclaredField(relationshipFieldName);
      }
      catch (NoSuchFieldException ex)
      {
         throw new ObjySchemaException( "Did not find expected relationship field member "+
                                        relationshipFieldName +
                                        " for class "+ cls.getName() );
      }

      String methName = relationshipFieldName +"_Relationship";
      Method relationshipMethod  = null;
      try
      {
         // getDeclaredMethod does not look in superclasses, so the method must be declared in the
         // same class as the field.
         relationshipMethod = cls.getDeclaredMethod(methName, null);
      }
      catch (Exception ex)
      {
         throw new ObjySchemaException( "Did not find expected relationship method "+
                                        methName +
                                        " for class "+ cls.getName() );
      }
      catch (NoClassDefFoundError error)
      {
         throw new ObjySchemaException("Error finding class "+error.getMessage());
      }

      // Builds a JVM method signature from the return type; for example, a return type of a.b.C
      // gives "()La/b/C;".
      String methSig = "()L"+ relationshipMethod.getReturnType().getName().replace('.','/') +";";
      Relationship relInfo  = null;
      try
      {
         relInfo = this.invokeRelInfoMethod(cls, methName, methSig);
      }
      catch (Exception ex)
      {
         throw new ObjySchemaException( "Did not find expected relationship method "+
                                        methName +
                                        " for class "+ cls.getName() );
      }

      // no access control given: take it from the field's modifiers
      if (relInfo.getAccessControl() == 0)
      {
         relInfo.setAccessControl(SMBasic.tmiVisibilityFor(declaredField.getModifiers()));
      }

      return relInfo;

   }



  private Relationship invokeRelInfoMethod(Class cls, String methName, String methSig){
    return this.nonSessionConnection.SchemaManager_invokeRelInfoMethod(cls, methName, methSig);
  }


   /**
    * Builtin classes from the table count as seen, so the walk never enters them. Any other class
    * counts as seen once it is in this run's collection.
    */
   private boolean alreadySeen(Class cls)
   {
      PersistentClassInfo info = this.getInfoFromTableOrNull(cls.getName());
      if ((info != null)&&(info.isBuiltin())) return true;
      return this.classes.contains(cls);
   }



   private void determineAllSuperclasses()
   {
      Enumeration classHolders = this.classes.elements();
      while (classHolders.hasMoreElements())
      {
         ((SMClassHolder) classHolders.nextElement()).determineAllSuperclasses();
      }
   }

   /**
    * Compares each holder only with the holders after it in classHolders(): with [A, B, C], A is
    * tested against B and C, B against C, and C against none. Each parent gets a new set, which
    * stays empty when nothing matches.
    */
   private void determineKnownDirectSubclasses()
   {
      Vector classHolders = this.classes.classHolders();
      int size = classHolders.size();
      SMClassHolder parent;
      Class parentCls;
      IdentitySet subClasses;
      SMClassHolder child;
      for (int i = 0; i < size; i++)
      {
         parent = (SMClassHolder) classHolders.get(i);
         parentCls = parent.getJavaClass();
         subClasses = new IdentitySet();
         for (int j = i+1; j< size; j++)
         {
            child = (SMClassHolder) classHolders.get(j);
            if (isSubclassOf(parentCls, child.getJavaClass())) subClasses.addElement(child);
         }
         parent.setAllKnownSubclasses(subClasses);
      }
   }


   private void determinePotentialEvolutionDependents()
   {
      Enumeration classHolders = this.classes.elements();
      while (classHolders.hasMoreElements())
      {
         ((SMClassHolder) classHolders.nextElement()).setPotentialEvolutionDependents();
      }
   }

   /**
    * Runs after the walk, so every related class that was reached already has a holder to look up.
    */
   private void validateAllRelationships()
   {
      Enumeration classHolders = this.classes.elements();
      SMClassHolder classHolder;
      Enumeration relInfos;
      while (classHolders.hasMoreElements())
      {
         classHolder = (SMClassHolder) classHolders.nextElement();
         relInfos = classHolder.getRelationshipInfos();
         while (relInfos.hasMoreElements())
         {
            this.assertRelationshipOtherRelMatches(classHolder, (Relationship) relInfos.nextElement());
         }
      }
   }

   /**
    * Strict test: a class is not its own subclass, and only the superclass chain is followed, not
    * interfaces.
    */
   private boolean isSubclassOf(Class ancestor, Class cls)
   {
      Class superclass = cls.getSuperclass();
      while (superclass != null)
      {
         if (superclass == ancestor) return true;
         superclass = superclass.getSuperclass();
      }
      return false;
   }


   /**
    * Builds the prefix only when debugging is on; for example, indent 2 gives "(2)" followed by
    * four spaces, then passes it to the single-argument out.
    */
   private void out(Object arg, int indent)
   {
      if (SMBasic.isSMDebugOn())
      {
         String prefix = "("+indent+")";
         for (int i = 0; i < indent; i++)
         {
            prefix +="  ";
         }
          out(prefix + arg);
      }
   }


}
