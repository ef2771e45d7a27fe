/*
 * Base for persistent values kept in an ooMap scope. mapValueForValue picks a value class from the
 * runtime type of a Java object, makes sure that class's container, and for some classes an index,
 * exists in the scope's database, then hands the value to that class's static factory. The
 * transaction helpers run a block between a begin and a commit on a session's DataContext, turning
 * any exception into a SolvelorException.
 */
package solvelor;

import com.dorvevik.db.app.ooContObj;
import com.dorvevik.db.app.ooDBObj;
import com.dorvevik.db.app.ooObj;
import com.dorvevik.db.util.ooMap;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.Callable;

abstract class MapValueBase extends ooObj {

    /**
     * Value classes whose containers get an index on their value field when first created; only
     * FloatingPointValue's index is non-unique.
     */
    static HashSet<Class> indexedContainers = new HashSet<>(Arrays.asList( new Class[] {
            FloatingPointValue.class,
            StringValue.class,
            IntegerValue.class
    }));

    protected abstract Object getObjectValue();


    /**
     * Returns null for a null value or an unmatched type such as Short, since Integer and Long are
     * matched by exact class.
     */
    static MapValueBase mapValueForValue(Object value, ooMap scope) {
        if (scope == null)
            throw new SolvelorException("Transient ooMaps are not allowed.");

        MapValueBase result = null;

        if (value == null) return null;

        // Branches are tried in order; Float and Double widen to double, a Character such as 'x'
        // becomes the String "x" stored as a StringValue, and Integer and Long widen to long for
        // IntegerValue.
        if (Float.class.isInstance(value) || Double.class.isInstance(value))
            result = mapValueForFloatingPointValue(((Number) value).doubleValue(), scope);
        else if (Character.class.isInstance(value))
            result = mapValueForStringValue("" + ((Character) value).charValue(), scope);
        else if (String.class.isInstance(value))
            result = mapValueForStringValue((String) value, scope);
        else if (value.getClass() == Timestamp.class)
            result = mapValueForTimestampValue((Timestamp) value, scope);
        else if (value.getClass() == Integer.class || value.getClass() == Long.class)
            result = mapValueForIntegerValue(((Number) value).longValue(), scope);
        else if (value.getClass() == byte[].class)
            result = mapValueForDataValue((byte[]) value, scope);
        else if (value.getClass() == Boolean.class)
            result = mapValueForBooleanValue((Boolean)value, scope);
        else if (EntityBase.class.isInstance(value))
            result = mapValueForRefValue((EntityBase)value, scope);
        else if (NumericData.class.isInstance(value))
            result = mapValueForNumericDataValue((NumericData)value, scope);

        return result;
    }

    /**
     * The transaction is committed in finally, so it commits even when the block throws; checked
     * exceptions come out wrapped in SolvelorException.
     */
    protected <T> T transactionWrapped(Callable<T> block) {
        // The context comes from this object's session, so the block runs in that session's
        // transaction.
        DataContext ctx = DataContext.getContextForSession(getSession());
        ctx.beginTransaction();

        try {
            return block.call();
        } catch (Exception e) {
            throw new SolvelorException("Operation failed: " + e.getMessage(), e);
        } finally {
            ctx.commitTransaction();
        }
    }

    /**
     * Same begin, call and commit sequence as transactionWrapped, but with a caller-supplied
     * DataContext, since static code has no getSession of its own.
     */
    protected static <T> T transactionWrappedStatic(final DataContext ctx, Callable<T> block) {
        ctx.beginTransaction();

        try {
            return block.call();
        } catch (Exception e) {
            throw new SolvelorException("Operation failed: " + e.getMessage(), e);
        } finally {
            ctx.commitTransaction();
        }
    }

    /**
     * Differs from transactionWrappedStatic only in opening with beginWriteTransaction; it still
     * ends with the same commitTransaction call, even on failure.
     */
    protected static <T> T writeTransactionWrappedStatic(final DataContext ctx, Callable<T> block) {
        ctx.beginWriteTransaction();

        try {
            return block.call();
        } catch (Exception e) {
            throw new SolvelorException("Operation failed: " + e.getMessage(), e);
        } finally {
            ctx.commitTransaction();
        }
    }

    /**
     * Runnable counterpart of the Callable version; because the catch takes every Exception,
     * runtime exceptions, SolvelorException included, are wrapped again too.
     */
    protected void transactionWrapped(Runnable block) {
        DataContext ctx = DataContext.getContextForSession(getSession());
        ctx.beginTransaction();

        try {
            block.run();
        } catch (Exception e) {
            throw new SolvelorException("Operation failed: " + e.getMessage(), e);
        } finally {
            ctx.commitTransaction();
        }
    }

    static String getContainerName(Class name) {
        String entityName = name.getName();
        // Strips the 8-character "solvelor." prefix, so solvelor.StringValue becomes
        // "StringValue_Container"; classes in other packages keep their full name.
        entityName = entityName.startsWith("solvelor.") ? entityName.substring(8, entityName.length()) : entityName;

        return entityName + "_Container";
    }

    /**
     * Uses the same package-prefix trimming as getContainerName, so a class's container and index
     * share one base name.
     */
    static String getIndexName(Class name) {
        String entityName = name.getName();
        entityName = entityName.startsWith("solvelor.") ? entityName.substring(8, entityName.length()) : entityName;

        return entityName + "_Index";
    }

    private static BooleanValue mapValueForBooleanValue(Boolean value, final ooMap scope) {
        createContainersAndIndexes(scope, BooleanValue.class);
        return BooleanValue.booleanValue(value, scope);
    }

    private static DataValue mapValueForDataValue(byte[] value, ooMap scope) {
        createContainersAndIndexes(scope, DataValue.class);
        return DataValue.dataValue(value, scope);
    }

    private static IntegerValue mapValueForIntegerValue(Long value, ooMap scope) {
        createContainersAndIndexes(scope, IntegerValue.class);

        return IntegerValue.integerValue(value, scope);
    }

    private static DateValue mapValueForTimestampValue(Timestamp timestamp, ooMap scope) {
        createContainersAndIndexes(scope, DateValue.class);
        return DateValue.dateValue(timestamp, scope);
    }

    private static FloatingPointValue mapValueForFloatingPointValue(Double aDouble, ooMap scope) {
        createContainersAndIndexes(scope, FloatingPointValue.class);
        return FloatingPointValue.floatingPointValue(aDouble, scope);
    }

    public static StringValue mapValueForStringValue(String value, ooMap scope) {
        createContainersAndIndexes(scope, StringValue.class);
        return StringValue.stringValue(value, scope);
    }

    private static ooRefValue mapValueForRefValue(EntityBase value, ooMap scope) {
        createContainersAndIndexes(scope, ooRefValue.class);
        return ooRefValue.refValue(value, scope);
    }

    private static MapValueBase mapValueForNumericDataValue(NumericData value, ooMap scope) {
        createContainersAndIndexes(scope, NumericDataValue.class);
        return NumericDataValue.numericDataValue(value, scope);
    }

    /**
     * Opens its own transaction on the scope's session and ends it on every path; a container is
     * created only when lookup fails, so repeated calls for one class add nothing.
     */
    protected static void createContainersAndIndexes(ooMap scope, Class valueClass) {
        DataContext c = DataContext.getContextForSession((scope.getSession()));
        c.beginTransaction();

        try {
            String containerName = getContainerName(valueClass);
            String indexName = getIndexName(valueClass);

            ooDBObj scopeDB = scope.getContainer().getDB();

            // A failed lookup is the signal that the container is missing; any exception here, not
            // only a not-found one, leads to creation.
            try {
                scopeDB.lookupContainer(containerName);
            } catch (Exception e) {
                // Container does not exist yet; create it
                c.upgradeToReadWrite();

                scopeDB.addContainer(new ooContObj(), 0, containerName,100, 50);

                // Add an index
                ooContObj contObj = scopeDB.lookupContainer(containerName);
                // An index is added only right after the container is created, so this method
                // never adds one to an existing container.
                if (indexedContainers.contains(valueClass)) {
                    if (valueClass.equals(FloatingPointValue.class))
                        contObj.addIndex(indexName, valueClass.getName(), "value");
                    else
                        contObj.addUniqueIndex(indexName, valueClass.getName(), "value");

                    c.getSession().setUseIndex(true);
                }
            }

            c.commitTransaction();
        } catch (Exception e) {
            // The transaction is still closed, passing the failure message, before the error is
            // rethrown as a SolvelorException carrying that message.
            c.commitTransaction(e.getMessage());
            throw new SolvelorException(e.getMessage());
        }
    }
}
