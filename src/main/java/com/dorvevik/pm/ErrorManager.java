/*
 * Collects error reports coming from the kernel and turns them into Java exceptions. Kernel errors
 * pile up in kernelErrors through the cpp_ hooks or copyErrors. checkRegisteredErrors drains them
 * and, through infoToReport and exceptionToThrow, throws an ObjyRuntimeException whose class is
 * picked from the static id map. Fetch errors are kept apart, with any pending kernel messages
 * folded into their text, and getFetchErrors hands each one out once. Active schema exceptions
 * travel as a native handle in an ASExceptionTransmitter, which handleActiveSchemaExceptions reads
 * and throws again as a typed asException.
 */
package com.dorvevik.pm;

import com.dorvevik.as.AccessDeletedAttribute;
import com.dorvevik.as.AccessDenied;
import com.dorvevik.as.AddAssocError;
import com.dorvevik.as.AddProposedBaseClassError;
import com.dorvevik.as.AddProposedPropertyErrorHi;
import com.dorvevik.as.AddProposedPropertyErrorLo;
import com.dorvevik.as.AlreadyProposedInClass;
import com.dorvevik.as.ArrayBoundsError;
import com.dorvevik.as.AssignToMO;
import com.dorvevik.as.AssignToNullMO;
import com.dorvevik.as.AttributeOutOfRange;
import com.dorvevik.as.AttributeTypeError;
import com.dorvevik.as.BadProposedVArrayElementType;
import com.dorvevik.as.BadVArrayType;
import com.dorvevik.as.BasicModifyError;
import com.dorvevik.as.CantAddModule;
import com.dorvevik.as.CantFindModule;
import com.dorvevik.as.CantFindRelInverse;
import com.dorvevik.as.CantOpenModule;
import com.dorvevik.as.ConstructNumericValueError;
import com.dorvevik.as.ConvertDeepPositionToInt;
import com.dorvevik.as.DefaultValueForUnevolvedClass;
import com.dorvevik.as.DelAssocError;
import com.dorvevik.as.DeletedClassObjectDependency;
import com.dorvevik.as.DynRelAccessError;
import com.dorvevik.as.EvolutionError;
import com.dorvevik.as.FailedToCreatePersistentObject;
import com.dorvevik.as.FailedToFindClassByNameError;
import com.dorvevik.as.FailedToFindClassByNumberError;
import com.dorvevik.as.FailedToFindMemberByNameError;
import com.dorvevik.as.FailedToOpenObject;
import com.dorvevik.as.FailedToReopenFD;
import com.dorvevik.as.FailedToRestartTransaction;
import com.dorvevik.as.GetAssocError;
import com.dorvevik.as.IllegalCategoryOfClassObject;
import com.dorvevik.as.IllegalNumericCompare;
import com.dorvevik.as.IllegalNumericConvert;
import com.dorvevik.as.InactiveTransactionOpen;
import com.dorvevik.as.InheritsFromSelfError;
import com.dorvevik.as.InitItrError;
import com.dorvevik.as.InvalidHandle;
import com.dorvevik.as.InvalidShape;
import com.dorvevik.as.LostNameOfEvolvedClass;
import com.dorvevik.as.ModuleInitError;
import com.dorvevik.as.NameAlreadyInModule;
import com.dorvevik.as.NameAlreadyProposedInModule;
import com.dorvevik.as.NameNotInModule;
import com.dorvevik.as.NonHandleClassObject;
import com.dorvevik.as.NonPersistentClassObject;
import com.dorvevik.as.NotOptimizedStringType;
import com.dorvevik.as.ProposeBadRel;
import com.dorvevik.as.ProposeDynShortRel;
import com.dorvevik.as.ProposeEvolAndVers;
import com.dorvevik.as.ProposeEvolutionOfInternal;
import com.dorvevik.as.ProposeVArrayPersistentError;
import com.dorvevik.as.ProposedBasicAttributeTypeError;
import com.dorvevik.as.SetAssocError;
import com.dorvevik.as.StringBoundsError;
import com.dorvevik.as.SubAssocError;
import com.dorvevik.as.UnnamedObjectError;
import com.dorvevik.as.VArrayBoundsError;
import com.dorvevik.as.WrongCategoryOfNewObject;
import com.dorvevik.as.WrongStringType;
import com.dorvevik.as.asException;
import com.dorvevik.db.CannotUpgradeLockException;
import com.dorvevik.db.DatabaseIsReadOnlyException;
import com.dorvevik.db.DeadlockException;
import com.dorvevik.db.LockNotGrantedException;
import com.dorvevik.db.ObjectNotFoundException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.TransactionNotInProgressException;
import com.dorvevik.pm.asexcep.asException_persistor;
import com.dorvevik.pm.util.LongKeyHashtable;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * ErrorManager collects error reports from the kernel and
 * maps them to Java exceptions.
 */
final class ErrorManager
{
    /**
     * Source of the SessionPersistor returned by session(); it is set only by the constructor.
     */
    private ExternalInterface externalInterface;
    /**
     * Pending kernel errors in arrival order. cpp_registerKernelError appends to it, while
     * cpp_createErrorVector and copyErrors replace it whole. checkRegisteredErrors and
     * registerFetchError both empty it.
     */
    private Vector<ExceptionInfo> kernelErrors = new Vector<>(5);
    /**
     * Fetch errors kept until getFetchErrors hands over this vector and starts a new one.
     */
    private Vector<FetchErrorInfo> fetchErrors = new Vector<>(5);
    /**
     * Holds the handle of a pending active schema exception, where 0 means none;
     * handleActiveSchemaExceptions and clearActiveSchemaExceptions both rely on that value.
     */
    private ASExceptionTransmitter activeSchemaExceptionTransmitter = new ASExceptionTransmitter(0L);

    /**
     * The constructor signature exceptionToThrow looks up, so every class put in ExceptionMap
     * needs a public constructor taking one String message.
     */
    private static Class[] parameterTypes = {String.class};
    /**
     * Maps kernel error ids to exception classes, and several ids share a class: 3001, 4577, 4327
     * and 4335 all give LockNotGrantedException. Any id not in the map falls back to
     * ObjyRuntimeException.
     */
    private static LongKeyHashtable ExceptionMap = new LongKeyHashtable(11);

    static
    {
        // kernel error ids mapped to the Java exception classes thrown for them
        ExceptionMap.put(3001L, LockNotGrantedException.class);
        ExceptionMap.put(4577L, LockNotGrantedException.class);
        ExceptionMap.put(4327L, LockNotGrantedException.class);
        ExceptionMap.put(4335L, LockNotGrantedException.class);
        ExceptionMap.put(4576L, CannotUpgradeLockException.class);
        ExceptionMap.put(2529L, ObjectNotFoundException.class);
        ExceptionMap.put(2114L, TransactionNotInProgressException.class);
        ExceptionMap.put(2117L, TransactionNotInProgressException.class);
        ExceptionMap.put(3028L, DeadlockException.class);
        ExceptionMap.put(2111L, DatabaseIsReadOnlyException.class);
        ExceptionMap.put(2126L, ObjectNotFoundException.class);
        ExceptionMap.put(4308L, ObjectNotFoundException.class);
        ExceptionMap.put(4309L, ObjectNotFoundException.class);
        ExceptionMap.put(4500L, ObjectNotFoundException.class);
        ExceptionMap.put(4331L, ObjectNotFoundException.class);
        ExceptionMap.put(4338L, ObjectNotFoundException.class);
    }

    ErrorManager(ExternalInterface externalInterface)
    {
        this.externalInterface = externalInterface;
    }


    /** DO NOT USE! For C++ use only. */
    private void cpp_registerKernelError(int level, long id, String errorMessage)
    {
        // Only records the error and does not throw; the entry waits in kernelErrors until
        // checkRegisteredErrors or registerFetchError drains it.
        kernelErrors.addElement(new ExceptionInfo(level, id, errorMessage));
    }


    /** DO NOT USE! For C++ use only. */
    private void cpp_createErrorVector(int newCapacity)
    {
        // Replaces the vector outright, so any errors not yet checked are dropped; newCapacity
        // only sets the starting capacity.
        kernelErrors = new Vector<>(newCapacity);
    }


    /**
     * Records a fetch failure for one field of the object located by the database, container,
     * page, slot and object numbers; index and text are stored as given.
     */
    void registerFetchError(String fieldName, int dbNo, int contNo, int pageNo, int slotNo, long objNo, int[] index, String text)
    {
        int len;

        Object pmErr = null;
        // The "Possible Cause" section is added only when kernel errors are pending, one line per
        // message. For example, pending messages A and B give "text\nPossible Cause: \nKernel
        // Error: A\nKernel Error: B". These errors are consumed here and are not thrown later by
        // checkRegisteredErrors.
        if ((len = kernelErrors.size()) > 0)
        {
            text += "\nPossible Cause: ";
            for (int i = 0; i < len; i++)
            {
                // Taking index 0 each time reads the entries in arrival order, and len is captured
                // before the loop so the shrinking size does not cut it short; kernelErrors ends
                // up empty.
                ExceptionInfo ei = kernelErrors.remove(0);

                text += "\nKernel Error: " + ei.getMessage();
            }
        }

        fetchErrors.addElement(new FetchErrorInfo(fieldName, dbNo, contNo, pageNo, slotNo, objNo, index, text));
    }


    /**
     * Returns normally when nothing is pending; otherwise it may throw the exception built from
     * the first error above level 1.
     */
    void checkRegisteredErrors()
    {
        // return if there were no kernel errors reported
        if (kernelErrors.size() == 0) return;

        // The list is swapped out before it is read, so a throw still leaves an empty vector and
        // the same errors are never reported twice. Pending errors with no entry above level 1 are
        // dropped without a throw.
        Vector errors = kernelErrors;
        kernelErrors = new Vector<>(5);
        interpretKernelErrors(errors);
    }


    /**
     * Returns null rather than an empty vector when nothing is pending. Otherwise it returns the
     * current vector and starts a fresh one, so each fetch error is returned only once.
     */
    Vector<FetchErrorInfo> getFetchErrors()
    {

        // return if there were no fetch errors reported
        if (fetchErrors.size() == 0) return null;

        Vector errs = fetchErrors;
        fetchErrors = new Vector<>(5);
        return errs;
    }


    void copyErrors(Vector<ExceptionInfo> errors)
    {
        // Replaces rather than appends, and keeps the caller's vector itself as the pending list;
        // the next checkRegisteredErrors reports from it.
        kernelErrors = errors;
    }

    public SessionPersistor session()
    {
        return externalInterface.sessionPersistor();
    }


    public void clearActiveSchemaExceptions()
    {
        // Resets the handle to 0, which handleActiveSchemaExceptions takes as no exception;
        // reading the handle does not reset it, only this method does.
        activeSchemaExceptionTransmitter.setException(0L);
    }


    /**
     * Look for active schema exceptions left in the exception transmitter.
     * If an exception is present, convert the kernel exception into the
     * equivalent Java exception and throw it. Return normally if no exception.
     * This operation must happen in the client thread after return from
     * the kernel since native methods have no access to exceptions.
     */
    public void handleActiveSchemaExceptions() throws asException
    {
        // A nonzero value is a native exception handle, which provide_asException wraps so that
        // its code and target can be read.
        long tmpExc = activeSchemaExceptionTransmitter.getException();
        if(tmpExc != 0)
        {
            //construct the pm asexception around the kernel asException
            asException_persistor tmpPM = session().provide_asException(tmpExc);

            //get the specific exception type and cast from target to real
            switch(tmpPM.code())
            {
                // Each code casts the target to its own asException subtype and throws it. Codes
                // 15567 and 15611 have no case, so they reach the default.
                case 15551:
                    throw (FailedToFindClassByNumberError) tmpPM.getTarget();
                case 15552:
                    throw (ConstructNumericValueError) tmpPM.getTarget();
                case 15553:
                    throw (UnnamedObjectError) tmpPM.getTarget();
                case 15554:
                    throw (AddProposedPropertyErrorHi)tmpPM.getTarget();
                case 15555:
                    throw (AddProposedPropertyErrorLo) tmpPM.getTarget();
                case 15556:
                    throw (NonHandleClassObject) tmpPM.getTarget();
                case 15557:
                    throw (ModuleInitError) tmpPM.getTarget();
                case 15558:
                    throw (CantFindModule) tmpPM.getTarget();
                case 15559:
                    throw (CantOpenModule) tmpPM.getTarget();
                case 15560:
                    throw (FailedToRestartTransaction) tmpPM.getTarget();
                case 15561:
                    throw (NameAlreadyInModule) tmpPM.getTarget();
                case 15562:
                    throw (NameNotInModule) tmpPM.getTarget();
                case 15563:
                    throw (NameAlreadyProposedInModule) tmpPM.getTarget();
                case 15564:
                    throw (ConvertDeepPositionToInt) tmpPM.getTarget();
                case 15565:
                    throw (InvalidHandle) tmpPM.getTarget();
                case 15566:
                    throw (AssignToNullMO) tmpPM.getTarget();
                case 15568:
                    throw (EvolutionError) tmpPM.getTarget();
                case 15569:
                    throw (AttributeTypeError) tmpPM.getTarget();
                case 15570:
                    throw (ArrayBoundsError) tmpPM.getTarget();
                case 15571:
                    throw (VArrayBoundsError) tmpPM.getTarget();
                case 15572:
                    throw (BasicModifyError) tmpPM.getTarget();
                case 15573:
                    throw (DeletedClassObjectDependency) tmpPM.getTarget();
                case 15574:
                    throw (BadProposedVArrayElementType) tmpPM.getTarget();
                case 15575:
                    throw (AddProposedBaseClassError) tmpPM.getTarget();
                case 15576:
                    throw (InvalidShape) tmpPM.getTarget();
                case 15577:
                    throw (BadVArrayType) tmpPM.getTarget();
                // Codes 15578 to 15582 all throw DynRelAccessError, as does 15600 further down.
                case 15578:
                case 15579:
                case 15580:
                case 15581:
                case 15582:
                    throw (DynRelAccessError) tmpPM.getTarget();
                case 15583:
                    throw (GetAssocError) tmpPM.getTarget();
                case 15584:
                    throw (SetAssocError) tmpPM.getTarget();
                case 15585:
                    throw (DelAssocError) tmpPM.getTarget();
                case 15586:
                    throw (AddAssocError) tmpPM.getTarget();
                case 15587:
                    throw (SubAssocError) tmpPM.getTarget();
                case 15588:
                    throw (InitItrError) tmpPM.getTarget();
                case 15589:
                    throw (ProposedBasicAttributeTypeError) tmpPM.getTarget();
                case 15590:
                    throw (ProposeVArrayPersistentError) tmpPM.getTarget();
                case 15591:
                    throw (DefaultValueForUnevolvedClass) tmpPM.getTarget();
                case 15592:
                    throw (InheritsFromSelfError) tmpPM.getTarget();
                case 15593:
                    throw (NonPersistentClassObject) tmpPM.getTarget();
                case 15594:
                    throw (FailedToOpenObject) tmpPM.getTarget();
                case 15595:
                    throw (WrongStringType) tmpPM.getTarget();
                // Codes 15596 to 15598 all throw CantAddModule.
                case 15596:
                case 15597:
                case 15598:
                    throw (CantAddModule) tmpPM.getTarget();
                case 15599:
                    throw (AccessDeletedAttribute) tmpPM.getTarget();
                case 15600:
                    throw (DynRelAccessError) tmpPM.getTarget();
                case 15601:
                    throw (FailedToFindClassByNameError) tmpPM.getTarget();
                case 15602:
                    throw (ProposeBadRel) tmpPM.getTarget();
                case 15603:
                    throw (AttributeOutOfRange) tmpPM.getTarget();
                case 15604:
                    throw (FailedToReopenFD) tmpPM.getTarget();
                case 15605:
                    throw (LostNameOfEvolvedClass) tmpPM.getTarget();
                case 15606:
                    throw (CantFindRelInverse) tmpPM.getTarget();
                case 15607:
                    throw (AssignToMO) tmpPM.getTarget();
                case 15608:
                    throw (ProposeEvolutionOfInternal) tmpPM.getTarget();
                case 15609:
                    throw (AccessDenied) tmpPM.getTarget();
                case 15610:
                    throw (StringBoundsError) tmpPM.getTarget();
                case 15612:
                    throw (IllegalNumericCompare) tmpPM.getTarget();
                case 15613:
                    throw (IllegalNumericConvert) tmpPM.getTarget();
                case 15614:
                    throw (InactiveTransactionOpen) tmpPM.getTarget();
                case 15615:
                    throw (NotOptimizedStringType) tmpPM.getTarget();
                case 15616:
                    throw (WrongCategoryOfNewObject) tmpPM.getTarget();
                case 15617:
                    throw (ProposeEvolAndVers) tmpPM.getTarget();
                case 15618:
                    throw (ProposeDynShortRel) tmpPM.getTarget();
                case 15619:
                    throw (FailedToFindMemberByNameError) tmpPM.getTarget();
                case 15620:
                    throw (FailedToCreatePersistentObject) tmpPM.getTarget();
                case 15621:
                    throw (IllegalCategoryOfClassObject) tmpPM.getTarget();
                case 15622:
                    throw (AlreadyProposedInClass) tmpPM.getTarget();
                default:
                    // The code is appended with no separator, so code 15567 gives the message
                    // "Unknown asException Type15567".
                    throw (new ObjyRuntimeException("Unknown asException Type" + tmpPM.code()));
            }
        }
    }

    public ASExceptionTransmitter getASExceptionTransmitter()
    {
        // Returns the shared instance itself, so whatever fills it writes to the same object this
        // manager reads and clears.
        return activeSchemaExceptionTransmitter;
    }

    /** DO NOT USE. This is for C/C++ accessable hooks only */
    public long cpp_newNativeOCDB(boolean direct, long handle, int shapeNumber, long id_ap_hi)
    {
        // Stays 0 when newNativeOCDB fails, so 0 is what the native caller sees on failure.
        long result = 0L;
        try
        {
            result = session().newNativeOCDB(direct, handle, shapeNumber, id_ap_hi);
        }
        catch(ObjyRuntimeException e)
        {
            // Instead of letting the exception escape to the native caller, its error list becomes
            // the pending kernel errors, which the next checkRegisteredErrors throws again in
            // Java.
            copyErrors(e.errors());
        }
        return result;
    }

    private void interpretKernelErrors(Vector<ExceptionInfo> errors)
    {
        ExceptionInfo ei = infoToReport(errors);
        // No entry above level 1 means nothing to report, so the method returns without throwing.
        if (ei == null) return;

        throw exceptionToThrow(ei, errors);
    }

    /**
     * Builds, but does not throw, the exception for ei. The class comes from ExceptionMap, and the
     * message and full error list come from the arguments.
     */
    static ObjyRuntimeException exceptionToThrow(ExceptionInfo ei, Vector<ExceptionInfo> errors)
    {
        ObjyRuntimeException thrown = null;
        Constructor ctor = null;

        // look up exception class
        Class exClass = (Class) ExceptionMap.get(ei.getId());
        // An unmapped id, such as 9999, gets the generic ObjyRuntimeException with the same
        // message.
        if (exClass == null)
        {
            // fall back to the generic exception
            exClass = ObjyRuntimeException.class;
        }

        // get exception constructor
        try
        {
            // Every reflection failure here and below is turned into an ObjyRuntimeException
            // naming the reflection exception and the target class, so callers only ever receive
            // that type.
            ctor = exClass.getConstructor(parameterTypes);
        }
        catch (NoSuchMethodException ex)
        {
            throw new ObjyRuntimeException(ex.getClass().getName() + " for " + exClass.getName());
        }
        catch (SecurityException ex)
        {
            throw new ObjyRuntimeException(ex.getClass().getName() + " for " + exClass.getName());
        }

        // create exception thrown
        Object[] params = new Object[1];
        // The reported entry's message becomes the exception message, so isNamedException can
        // later match it against the entries' messages.
        params[0] = ei.getMessage();
        try
        {
            // The cast requires every class in ExceptionMap to extend ObjyRuntimeException.
            thrown = (ObjyRuntimeException) ctor.newInstance(params);
        }
        catch (InstantiationException ex)
        {
            throw new ObjyRuntimeException(ex.getClass().getName() + " for " + exClass.getName());
        }
        catch (IllegalAccessException ex)
        {
            throw new ObjyRuntimeException(ex.getClass().getName() + " for " + exClass.getName());
        }
        catch (IllegalArgumentException ex)
        {
            throw new ObjyRuntimeException(ex.getClass().getName() + " for " + exClass.getName());
        }
        catch (InvocationTargetException ex)
        {
            // Raised when the exception's own constructor throws; that cause is dropped and only
            // its class name remains.
            throw new ObjyRuntimeException(ex.getClass().getName() + " for " + exClass.getName());
        }

        // Attaches the whole list, not only ei, so lower-level errors and warnings stay readable
        // through errors().
        thrown.setErrors(errors);
        return thrown;
    }

    /**
     * Scans in list order and returns the first entry whose level is above 1, or null for an empty
     * list. Levels [1, 2, 3] return the level-2 entry, and entries made by the one-argument
     * ExceptionInfo constructor (level -1) never qualify.
     */
    static ExceptionInfo infoToReport(Vector<ExceptionInfo> errors)
    {
        // try to find an user error or warning in the exceptionInfo
        for (Enumeration e = errors.elements(); e.hasMoreElements();)
        {
            ExceptionInfo ei = (ExceptionInfo) e.nextElement();
            // TECHDEBT magic constants
            if (ei.getLevel() > 1)
            {
                return ei;
            }
        }
        return null;
    }
}
