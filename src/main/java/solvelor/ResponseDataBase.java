/*
 * Keeps a response's data as raw bytes, plus a data format code, a byte order code, a sample width
 * and a shape, and rebuilds NumericData from these on demand. One constructor copies the encoding
 * and bytes out of a NumericData, and the other records only a shape. Every typed accessor decodes
 * the full byte array again through getData. Annotation and coordinate system calls run in read or
 * write transaction wrappers and pass this object to ImageAnnotation or CoordinateSystem, and
 * deleteObject first removes the coordinate systems on this object for each user it can
 * authenticate as, then runs the base deletion.
 */
package solvelor;

import com.dorvevik.db.app.ooObj;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * @ingroup dm
 */
class ResponseDataBase extends IOBase implements IResponseData, ImageAnnotatable {

    protected static final String PIXEL_UNITS = "pixel";
    /**
     * Raw bytes representing the numeric values of the incoming data.
     */
    private byte[] data;
    /**
     * Short code from NumericDataFormat.objyValue(), turned back with NumericDataFormat.fromShort;
     * validate treats 0 or below as missing.
     */
    private short dataType;
    /**
     * Short code from NumericByteOrder.objyValue(), turned back with NumericByteOrder.fromShort; 0
     * or below is reported by validate.
     */
    private short byteOrder;
    /**
     * Width of one sample in bytes as given by NumericData; validate reports only negative values,
     * so 0 passes.
     */
    private short sampleBytes;
    /**
     * Sizes of each dimension of data.
     */
    private long[] shape;

    /** Instantiate and initialize a client side instance */
    protected ResponseDataBase(ooObj scope, User owner, ExternalDevice device,
                               Map<String, Object> deviceParameters,
                               String units, NumericData data) {
        // data must be non-null, since its getters are called directly; the encoding is set before
        // the bytes and shape.
        super(scope, owner, device, deviceParameters, units);
        setDataType(data.getDataFormat().objyValue());
        setByteOrder(data.getNumericByteOrder().objyValue());
        setSampleBytes(data.getSampleBytes());
        setDataBytes(data.getDataBytes());
        setShape(data.getShape());
    }

    protected ResponseDataBase(ooObj scope, User owner, ExternalDevice device,
                               Map<String, Object> deviceParameters,
                               String units, long[] shape) {
        // Data bytes stay null and the three encoding fields stay zero, so validate reports them
        // for anything except a URLResponse validated with a false flag.
        super(scope, owner, device, deviceParameters, units);
        setShape(shape);
    }

    @Override
    public NumericDataType getNumericDataType() {
        // Rebuilds the type descriptor from the three stored shorts on each call; nothing is
        // cached.
        return new NumericDataType(NumericDataFormat.fromShort(getDataType()),
                getSampleBytes(),
                NumericByteOrder.fromShort(getByteOrder()));
    }

    /**
     * Returns the response data, represented as a byte array.
     *
     * @return The response data bytes, represented as a byte array.
     */
    @Override
    public byte[] getDataBytes() {
        // The bytes are read after fetch() inside a wrapped call, like every other field getter
        // here.
        return transactionWrapped(new Callable<byte[]>() {

            @Override
            public byte[] call() throws Exception {
                fetch();
                return data;
            }
        });
    }

    private void setDataBytes(byte[] value) {
        markModified();
        data = value;
    }

    /**
     * Package-private read of the format code; each call runs its own fetch() in its own wrapped
     * call.
     */
    short getDataType() {
        return transactionWrapped(new Callable<Short>() {
            @Override
            public Short call() throws Exception {
                fetch();
                return dataType;
            }
        });
    }

    protected void setDataType(short value) {
        markModified();
        dataType = value;
    }

    short getByteOrder() {
        return transactionWrapped(new Callable<Short>() {
            @Override
            public Short call() throws Exception {
                fetch();
                return byteOrder;
            }
        });
    }

    protected void setByteOrder(short value) {
        markModified();
        byteOrder = value;
    }

    /**
     * Returns the stored width; getNumericDataType combines it with the two codes.
     */
    protected short getSampleBytes() {
        return transactionWrapped(new Callable<Short>() {
            @Override
            public Short call() throws Exception {
                fetch();
                return sampleBytes;
            }
        });
    }

    protected void setSampleBytes(short value) {
        markModified();
        sampleBytes = value;
    }

    /**
     * @return An array containing the size of each dimension of column major data,
     * i.e. the number of elements in each dimension, starting with the 0th dimension.
     */
    @Override
    public long[] getShape() {
        // getMatlabShape, getData and Response.validate all take dimensions from this getter.
        return transactionWrapped(new Callable<long[]>() {

            @Override
            public long[] call() throws Exception {
                fetch();
                return shape;
            }
        });
    }

    /**
     * Sets "Shape" attribute
     *
     * @param value
     */
    private void setShape(long[] value) {
        markModified();
        shape = value;
    }

    @Override
    public ValidationResult validate() {
        // The plain form passes false, so only objects that are not a URLResponse get the encoding
        // checks.
        return validate(false);
    }

    protected ValidationResult validate(boolean NumericDataResponse) {
        // Starts from IOBase's result and adds one entry per failed check, keyed by a readable
        // field name.
        ValidationResult m = super.validate();

        // A URLResponse may carry no bytes; every other kind must have a non-empty byte array.
        boolean urlResponse = this instanceof URLResponse;
        // First, if it's not a URLResponse, it must carry data bytes
        if (!urlResponse && (getDataBytes() == null || getDataBytes().length == 0))
            m.put("Data bytes", getDataBytes());

        // Second, if its a NumericDataResponse or not a UrlResponse, then we check the remaining information
        if (NumericDataResponse || !urlResponse) {
            if (getDataType() <= 0)
                m.put("Data type", getDataType());
            if (getByteOrder() <= 0)
                m.put("Byte order", getByteOrder());
            // Zero sample bytes pass; only negative values are reported.
            if (getSampleBytes() < 0)
                m.put("Sample bytes", getSampleBytes());

        }

        // The shape is checked for every kind of response, with or without the flag.
        if (getShape() == null || getShape().length == 0) {
            m.put("Shape of data", getShape());
        }

        return m;
    }

    /**
     * Returns the data decoded from the stored bytes
     *
     * @return The decoded numeric data
     */
    @Override
    public NumericData getData() {
        // Decodes the stored bytes with the stored type and shape on every call, so each typed
        // getter below repeats the full decoding.
        return transactionWrapped(new Callable<NumericData>() {
            @Override
            public NumericData call() throws Exception {
                return NumericData.numericDataFromBytes(getDataBytes(), getNumericDataType(), getShape());
            }
        });
    }

    @Override
    public double[] getDoubleData() {
        return getData().getDoubleData();
    }

    @Override
    public double[] getFloatingPointData() {
        return getData().getFloatingPointData();
    }

    @Override
    public float[] getFloatData() {
        return getData().getFloatData();
    }

    @Override
    public int[] getIntData() {
        return getData().getIntData();
    }

    @Override
    public int[] getIntegerData() {
        return getData().getIntegerData();
    }

    @Override
    public long[] getMatlabShape() {
        // A 1-D shape {n} is returned as {1, n}, e.g. {500} becomes {1, 500}; empty shapes and
        // shapes with two or more dimensions come back unchanged.
        long[] shape = getShape();
        // Account for shape dimension issue with 1D data
        if (shape.length == 1) {
            return new long[]{1, shape[0]};
        } else {
            return shape;
        }
    }

    @Override
    public SerializedObject tohdf5() {
        // Adds the decoded data under the attribute name "response_data" after the base
        // serialization.
        SerializedObject s = super.tohdf5();
        s.addAttribute(getData(), "response_data");
        return s;
    }

    @Override
    public ImageAnnotation addEllipseAnnotation(final String text,
                                                final String tag, final double x, final double y,
                                                final double width, final double height) {
        // Adding an annotation writes, so it runs in writeTransactionWrapped with this object as
        // the target.
        return writeTransactionWrapped(new Callable<ImageAnnotation>() {
            @Override
            public ImageAnnotation call() {
                return ImageAnnotation.addEllipseAnnotation(ResponseDataBase.this,
                        text, tag, x, y, width, height);
            }
        });
    }

    @Override
    public ImageAnnotation addLineAnnotation(final String text, final String tag,
                                             final double startX, final double startY, final double endX,
                                             final double endY) {
        return writeTransactionWrapped(new Callable<ImageAnnotation>() {
            @Override
            public ImageAnnotation call() {
                return ImageAnnotation.addLineAnnotation(ResponseDataBase.this,
                        text, tag, startX, startY, endX, endY);
            }
        });
    }

    @Override
    public ImageAnnotation addPolygonAnnotation(final String text,
                                                final String tag, final double[] Xs, final double[] Ys) {
        return writeTransactionWrapped(new Callable<ImageAnnotation>() {

            @Override
            public ImageAnnotation call() {
                return ImageAnnotation.addPolygonAnnotation(ResponseDataBase.this,
                        text, tag, Xs, Ys);
            }
        });
    }

    @Override
    public ImageAnnotation addPointAnnotation(final String text, final String tag,
                                              final double X, final double Y) {
        return writeTransactionWrapped(new Callable<ImageAnnotation>() {
            @Override
            public ImageAnnotation call() {
                return ImageAnnotation.addPointAnnotation(ResponseDataBase.this,
                        text, tag, X, Y);
            }
        });
    }

    @Override
    public CoordinateSystem getMyCoordinateSystem(final String name) {
        return transactionWrapped(new Callable<CoordinateSystem>() {

            @Override
            public CoordinateSystem call() {

                // Matches both the escaped name and the current user's uuid, so another user's
                // system with the same name is not found.
                Set<CoordinateSystem> css = CoordinateSystem.getCoordinateSystems(ResponseDataBase.this, "name == '" + quoteLiteral(name) + "' && owner.uuid == '"
                        + getContext().currentAuthenticatedUser().getUuid() + "'");
                // A name must be unique per user: two or more matches throw, and none gives null.
                if (css.size() > 1) {
                    throw new SolvelorException("Name '" + name + " ' is not unique for " + getContext().currentAuthenticatedUser().getUsername());
                }

                return (css.size() == 0) ? null : css.iterator().next();

            }
        });
    }

    @Override
    public CoordinateSystem[] getCoordinateSystems(final String name) {
        return transactionWrapped(new Callable<CoordinateSystem[]>() {

            @Override
            public CoordinateSystem[] call() {
                // Any owner's systems with this name; an empty array when none match.
                return CoordinateSystem.getCoordinateSystems(ResponseDataBase.this, "name == '" + quoteLiteral(name) + "'").toArray(new CoordinateSystem[]{});
            }
        });
    }

    @Override
    public CoordinateSystem[] getCoordinateSystems() {
        return transactionWrapped(new Callable<CoordinateSystem[]>() {

            @Override
            public CoordinateSystem[] call() {
                // The query "true" matches every coordinate system that
                // CoordinateSystem.getCoordinateSystems reaches for this object.
                return CoordinateSystem.getCoordinateSystems(ResponseDataBase.this, "true").toArray(new CoordinateSystem[]{});
            }
        });
    }

    @Override
    public CoordinateSystem[] getMyCoordinateSystems() {
        return transactionWrapped(new Callable<CoordinateSystem[]>() {

            @Override
            public CoordinateSystem[] call() {
                // Filters on the current user's uuid, so the result changes with whoever is
                // authenticated; deleteObject relies on this.
                return CoordinateSystem.getCoordinateSystems(ResponseDataBase.this, "owner.uuid == '"+getContext().currentAuthenticatedUser().getUuid()+"'").toArray(new CoordinateSystem[]{});
            }
        });
    }

    @Override
    public CoordinateSystem addCoordinateSystem(final String name, final double[] referencePoint,
                                                final String[] units,
                                                final double[] scaleFactors) {
        return writeTransactionWrapped(new Callable<CoordinateSystem>() {
            @Override
            public CoordinateSystem call() {

                // The new coordinate system is owned by the current authenticated user and is
                // written inside a write transaction.
                return CoordinateSystem.insertCoordinateSystem(ResponseDataBase.this, getContext().currentAuthenticatedUser(), name,
                        referencePoint, units, scaleFactors);

            }
        });
    }

    @Override
    protected void deleteObject(final boolean throwException) {
        transactionWrapped(new Runnable() {

            @Override
            public void run() {
                // Without write permission nothing is deleted; an exception follows only when
                // throwException is true.
                if(canWrite()) {
                    // Saved because the loop below switches the authenticated user and must put it
                    // back.
                    User current = getContext().currentAuthenticatedUser();
                    try {
                    Iterator<User> userItr = getContext().getUsersIterator();
                    while (userItr.hasNext()) {
                        User tmpUser = userItr.next();
                        try {
                            // Users who cannot be authenticated are logged and skipped, so their
                            // coordinate systems remain.
                            getContext().setAuthenticatedUser(tmpUser);
                        } catch (UserAuthenticationException e) {
                            Solvelor.getLogger().error("Cannot connect to user database for User '" + tmpUser.getUsername() + "'");
                            continue;
                        }
                        // Runs as tmpUser, so getMyCoordinateSystems returns that user's systems
                        // on this object.
                        for (CoordinateSystem cs : getMyCoordinateSystems()) {
                            cs.delete();
                        }
                    }
                    } finally {
                    // Re-authenticate as the originally authenticated user
                    try {
                        // The finally block restores the original user even if a deletion fails;
                        // if restoring fails, it throws and the base deletion below is not
                        // reached.
                        getContext().setAuthenticatedUser(current);
                    } catch (UserAuthenticationException e) {
                        throw new SolvelorException("Error deleting: Could not authenticate '" + current.getUsername() + "'");
                    }
                    }

                    // The object itself is deleted only after every reachable user's coordinate
                    // systems are gone and the original user is restored.
                    ResponseDataBase.super.deleteObject(throwException);
                }else if(throwException){
                    throw new SolvelorException("Write permission was not granted. By default, only the owner of an object can delete it");
                }
            }
        });

    }

    @Override
    public InputStream getDataStream() {
        // Wraps the full byte array in a stream; a null byte array makes the ByteArrayInputStream
        // constructor throw NullPointerException.
        return new ByteArrayInputStream(getDataBytes());
    }

    /**
     * Escapes backslashes before quotes so the added escapes are not doubled, e.g. a\b becomes
     * a\\b and O'Hare becomes O\'Hare; null passes through as null.
     */
    private static String quoteLiteral(String value) {
        if (value == null) return null;
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"");
    }
}
