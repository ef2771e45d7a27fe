/*
 * Persists a NumericData as five fields: format code, byte order code, sample size, serialized
 * bytes and shape. numericDataValue first scans the scope database's container for a stored value
 * equal to the given data and reuses it; only if none matches does it cluster a new object there
 * and fill it through setValue. Readers wrap fetch in transactionWrapped, setters call
 * markModified before assigning, and getObjectValue rebuilds a NumericData from the stored bytes
 * and type.
 */
package solvelor;

import com.dorvevik.db.app.ooContObj;
import com.dorvevik.db.app.ooDBObj;
import com.dorvevik.db.util.ooMap;

import java.util.Iterator;
import java.util.concurrent.Callable;

class NumericDataValue extends MapValueBase {
    private static final String NUMERIC_DATA_CONTAINER = getContainerName(NumericDataValue.class);

    private byte[] data;
    private short dataType;
    private short byteOrder;
    private short sampleBytes;
    private long[] shape;

    private void setDataBytes(byte[] value) { markModified();data = value; }
    
    private short getDataType() { fetch();return dataType; }
    
    private void setDataType(short value) { markModified();dataType = value; }
    
    private short getByteOrder() { fetch();return byteOrder; }
    
    private void setByteOrder(short value) { markModified();byteOrder = value; }
    
    private short getSampleBytes() { fetch();return sampleBytes; }
    
    private void setSampleBytes(short value) { markModified();sampleBytes = value; }

    private NumericDataValue() {
    }

    public long[] getShape() {
        return transactionWrapped(new Callable<long[]>() {
            @Override
            public long[] call() throws Exception {
                fetch();
                return shape;
            }
        });
    }

    private void setShape(long[] value) {
        markModified();
        shape = value;
    }

    @Override
    public Object getObjectValue() {
        return transactionWrapped(new Callable<NumericData>() {
            @Override
            public NumericData call() throws Exception {
                // Rebuilding goes through numericDataFromBytes, so a stored format of
                // UndefinedDataType or an unsupported sample size throws NumericDataException
                // here.
                return NumericData.numericDataFromBytes(getDataBytes(), getNumericDataType(), getShape());
            }
        });
   }

    private void setValue(NumericData v) {
        // Only an empty shape is rejected; the shape's element product is not checked against the
        // byte count.
        if (v.getShape().length == 0) {
            throw new SolvelorException("NumericDataValues requires NumericData's shape is non-empty.");
        }

        // Format and byte order are stored as their short codes and decoded again by fromShort in
        // getNumericDataType.
        setDataType(v.getDataFormat().objyValue());
        setByteOrder(v.getNumericByteOrder().objyValue());
        setSampleBytes(v.getSampleBytes());
        // The bytes are written in the data's own byte order, which matches the byte order code
        // stored just above.
        setDataBytes(v.getDataBytes());
        setShape(v.getShape());
    }

    public byte[] getDataBytes() { return transactionWrapped(new Callable<byte[]>() {
                @Override public byte[] call() throws Exception { fetch(); return data; }
            });
    }

    public NumericDataType getNumericDataType() {
        // An out-of-range stored format code decodes to UndefinedDataType, so a later
        // getObjectValue call throws.
        return new NumericDataType(NumericDataFormat.fromShort(getDataType()), getSampleBytes(), NumericByteOrder.fromShort(getByteOrder()));
    }

    static NumericDataValue numericDataValue(final NumericData value, final ooMap scope) {
        final DataContext c = DataContext.getContextForSession(scope.getSession());

        return writeTransactionWrappedStatic(c, new Callable<NumericDataValue>() {
            @Override
            public NumericDataValue call() throws Exception {
                ooDBObj scopeDB = scope.getContainer().getDB();
                ooContObj contObj = scopeDB.lookupContainer(NUMERIC_DATA_CONTAINER);
                Iterator<NumericDataValue> itr = contObj.scan("solvelor.NumericDataValue");
                NumericDataValue v;

                // Linear search: each stored value is rebuilt and compared by data type, shape and
                // bytes, so the cost grows with the container's size.
                while (itr.hasNext()) {
                    v = itr.next();
                    if (v.getObjectValue().equals(value)) {
                        return v;
                    }
                }

                v = new NumericDataValue();
                contObj.cluster(v);
                v.setValue(value);
                return v;
            }
        });
    }
}
