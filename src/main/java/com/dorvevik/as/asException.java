/*
 * Abstract root of the AS unchecked exceptions, holding all per-exception data in a persistor
 * rather than in fields of its own. Subclasses pass their specific persistor to this constructor
 * and recover it by casting getPersistor(). The message and code are read from the persistor at
 * call time, so replacing it with setPersistor changes both. The class also defines integer codes,
 * running without gaps from 15550 to 15622, plus three add-module codes from 0 to 2.
 */
package com.dorvevik.as;

import com.dorvevik.pm.asexcep.asException_persistor;

/**
* This is the root of all AS exceptions.
*
*/
public abstract class asException extends RuntimeException
  {

  //kernel exceptions
  /**
  * Unknown kernel exception.
  */
  public static final int ServiceError_t             = 15550;

//ObjySchemaOpAttrLevel
  /**
  * Failed to get the class of a newly constructed persistent object.
  */
  public static final int FailedToFindClassByNumberError_t               = 15551;

  /**
  * Failed to make a numeric value safely expressed in the type of MetaObject.
  */
  public static final int ConstructNumericValueError_t                   = 15552;

  /**
  * An object is being dereferenced, but its context is not known to AS
  */
  public static final int UnnamedObjectError_t       = 15553;

  /**
   * The Hi and Lo variants of the add-proposed-property error take adjacent codes, 15554 and
   * 15555, so a caller matching code() against that error must test both values.
   */
  public static final int AddProposedPropertyErrorHi_t = 15554;

  public static final int AddProposedPropertyErrorLo_t = 15555;
//end ObjySchemaOpAttrLevel


//add ObjySchemaOpObjectLevel
  public static final int NonHandleClassObject_t       = 15556;
//end ObjySchemaOpObjectLevel


//add ObjySchemaText
  public static final int ModuleInitError_t       = 15557;

  /**
   * Finding and opening a module are reported with separate codes, 15558 and 15559, so a caller
   * can tell a missing module from one that failed to open.
   */
  public static final int CantFindModule_t         = 15558;

  public static final int CantOpenModule_t         = 15559;
//end ObjySchemaText

//add ObjySchemaOpDatabaseLevel
  public static final int FailedToRestartTransaction_t       = 15560;
//end ObjySchemaOpDatabaseLevel


//add ObySchemaOpModuleLevel
  public static final int NameAlreadyInModule_t       = 15561;

  /**
   * Codes share names with exception classes such as NameNotInModule, but nothing here ties them
   * together: code() returns whatever the persistor reports, so the pairing depends on the
   * persistor producing the matching value.
   */
  public static final int NameNotInModule_t           = 15562;

  public static final int NameAlreadyProposedInModule_t = 15563;
//end ObySchemaOpModuleLevel


//add ObjySchemaCategory
  public static final int ConvertDeepPositionToInt_t     = 15564;
//end ObjySchemaCategory


//add AsInvalidHandleCode add AsInvalidScopeCode add AsClassObjectCode
  /**
  * Illegal handle.
  */

  public static final int InvalidHandle_t           = 15565;
//end AsInvalidHandleCode AsInvalidScopeCode AsClassObjectCode


//add AsAccessHandle
  public static final int AssignToNullMO_t               = 15566;

  public static final int BadVArrayIterator_t                = 15567;

  public static final int EvolutionError_t                    = 15568;

  public static final int AttributeTypeError_t                = 15569;

  public static final int ArrayBoundsError_t                  = 15570;

  public static final int VArrayBoundsError_t                 = 15571;

  public static final int BasicModifyError_t                  = 15572;

  public static final int DeletedClassObjectDependency_t      = 15573;

  public static final int BadProposedVArrayElementType_t      = 15574;

  public static final int AddProposedBaseClassError_t         = 15575;

  /**
   * InvalidShape_t ends the handle-access group at 15576; the relationship-access group that
   * follows resumes at 15577 with no gap.
   */
  public static final int InvalidShape_t                      = 15576;
//end AsAccessHandle


//add AsAccessRelationship
  public static final int BadVArrayType_t                     = 15577;

  public static final int AccessToManyRelAsToOne_t            = 15578;

  public static final int IterateToOneRel_t                   = 15579;

  public static final int SetToManyRelAsToOne_t               = 15580;

  public static final int AddToOneRel_t                       = 15581;

  public static final int UnknownRelAccess_t                  = 15582;

  public static final int GetAssocError_t                     = 15583;

  public static final int SetAssocError_t                     = 15584;

  public static final int DelAssocError_t                     = 15585;

  public static final int AddAssocError_t                     = 15586;

  public static final int SubAssocError_t                     = 15587;

  public static final int InitItrError_t                      = 15588;
//end AsAccessRelationship


  public static final int ProposedBasicAttributeTypeError_t    = 15589;

  public static final int ProposeVArrayPersistentError_t       = 15590;

  public static final int DefaultValueForUnevolvedClass_t      = 15591;

  public static final int InheritsFromSelfError_t              = 15592;

  public static final int NonPersistentClassObject_t           = 15593;

  public static final int FailedToOpenObject_t                 = 15594;

  public static final int WrongStringType_t                    = 15595;

  public static final int CantAddNullNamedModule_t             = 15596;

  public static final int CantAddModuleAlreadyExists_t         = 15597;

  public static final int CantAddModule_t                      = 15598;

  public static final int AccessDeletedAttribute_t             = 15599;

  public static final int SubFromOneRel_t                      = 15600;

  public static final int FailedToFindClassByNameError_t       = 15601;

  public static final int ProposeBadRel_t                      = 15602;

  public static final int AttributeOutOfRange_t                = 15603;

  public static final int FailedToReopenFD_t                   = 15604;

  public static final int LostNameOfEvolvedClass_t             = 15605;

  public static final int CantFindRelInverse_t                 = 15606;

  public static final int AssignToMO_t                         = 15607;

  public static final int ProposeEvolutionOfInternal_t         = 15608;

  public static final int AccessDenied_t                       = 15609;

  public static final int StringBoundsError_t                  = 15610;

  public static final int NewFail_t                            = 15611;

  public static final int IllegalNumericCompare_t              = 15612;

  public static final int IllegalNumericConvert_t              = 15613;

  public static final int InactiveTransactionOpen_t            = 15614;

  public static final int NotOptimizedStringType_t             = 15615;

  public static final int WrongCategoryOfNewObject_t           = 15616;

  public static final int ProposeEvolAndVers_t                 = 15617;

  public static final int ProposeDynShortRel_t                 = 15618;

  public static final int FailedToFindMemberByNameError_t      = 15619;

  public static final int FailedToCreatePersistentObject_t     = 15620;

  public static final int IllegalCategoryOfClassObject_t       = 15621;

  /**
   * At 15622 this is the highest code, so the range from 15550 to 15622 holds 73 values; a new
   * code placed at 15623 keeps it contiguous.
   */
  public static final int AlreadyProposedInClass_t             = 15622;

  /**
   * NULL_NAME, NAME_ALREADY_USED and CREATE_FAILED repeat the kernel values 0, 1 and 2 of the
   * matching ooAsAddModuleErrorCode constants; they sit far below the 155xx range, so they never
   * coincide with an exception code, and changing one side without the other breaks the
   * correspondence.
   */
  public static final int NULL_NAME                            = 0;

  public static final int NAME_ALREADY_USED                    = 1;

  public static final int CREATE_FAILED                        = 2;


  /**
   * Single source of the message, the code and every subclass accessor; the null initializer is
   * overwritten by the constructor, and the field can become null again only through setPersistor.
   */
  private asException_persistor _persistor = null;


  /**
   * The persistor must not be null, since its message is read before anything else runs.
   */
  public asException(com.dorvevik.pm.asexcep.asException_persistor p)
    {
    // Throwable keeps this string as its detail message, but the getMessage override reads the
    // persistor each time, so after setPersistor the stored string and getMessage() can differ.
    super(p.getMessage());
    // Assigned after super because Java requires the superclass call first; until this line
    // getPersistor() returns null.
    _persistor = p;
    }

  /**
  * Returns the message for this exception.
  */
  public java.lang.String getMessage() { return getPersistor().getMessage(); }

  /**
  * Returns the code for this exception.
  */
  public int code() { return getPersistor().code(); }

  /**
  * Returns the exception persistor associated with this exception.
  */
  public com.dorvevik.pm.asexcep.asException_persistor getPersistor() { return _persistor; }

  /**
  * Sets the persistor for this exception.
  */
  public void setPersistor(com.dorvevik.pm.asexcep.asException_persistor p) { _persistor = p; }
  }
