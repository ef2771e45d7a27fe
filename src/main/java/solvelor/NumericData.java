package solvelor;

import java.awt.image.BufferedImage;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.DoubleBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.LongBuffer;
import java.nio.ShortBuffer;
import java.util.Arrays;

/**
 * <p>A class to encapsulate byte, short, int, float or double data along with an Objectivity
 * FieldCore|si|EntityCore|si|DataType</p>
 *
 * <p>This class is intended to support simple buffer manipulation with built-in support for N-d
 * images.</p>
 */
public class NumericData {

    /**
     * Always an array-backed buffer made by wrap, because the typed getters and getDataBytes read
     * it through array().
     */
    private Buffer dataBuffer;

    private NumericDataType dataType;
    private long[] shape;

    /**
     * Sizes in bytes: 8 for double and long, 4 for float and int, 2 for short. They serve as
     * switch case labels, so they must stay compile-time constants. Float and int share 4 and
     * double and long share 8, so the format has to be checked before the sample size can pick a
     * buffer class.
     */
    protected static final short DOUBLE_SIZE = Double.SIZE / 8;
    protected static final short FLOAT_SIZE = Float.SIZE / 8;
    protected static final short SHORT_SIZE = Short.SIZE / 8;
    protected static final short INT_SIZE = Integer.SIZE / 8;
    protected static final short LONG_SIZE = Long.SIZE / 8;

    /** Construct a NumericData from the given {@code BufferedImage} and array of {@code byte}*/
    public NumericData(BufferedImage im, byte[] data) {
        // NOTE
        // In the extant BufferedImage types, the alpha value lies at different byte positions in each pixel.
        // This code does nothing to compensate for this.
        this(data, NumericDataType.getType(im),
             new long[]{new Long(im.getWidth()), new Long(im.getHeight())});
    }

    /**
     * Return the color type of a given {@code BufferedImage}
     * @param im a {@code BufferedImage} whose color type you wish to query
     * @return A known {@code String} corresponding to the {@link  java.awt.image.BufferedImage} static field corresponding
     * to the color type of {@code im}
     */
    public static String bufferedImageType(BufferedImage im) {
        // Gives a short label for the image type. TYPE_CUSTOM and any type not listed give the
        // empty string.
        switch (im.getType()) {
            case BufferedImage.TYPE_3BYTE_BGR:
                return "BGR";
            case BufferedImage.TYPE_4BYTE_ABGR:
                return "ABGR";
            case BufferedImage.TYPE_4BYTE_ABGR_PRE:
                return "ABGR-pre";
            case BufferedImage.TYPE_BYTE_BINARY:
                return "binary";
            case BufferedImage.TYPE_BYTE_GRAY:
                return "gray";
            case BufferedImage.TYPE_BYTE_INDEXED:
                return "indexed";
            case BufferedImage.TYPE_INT_ARGB:
                return "ARGB";
            case BufferedImage.TYPE_INT_ARGB_PRE:
                return "ARGB-pre";
            case BufferedImage.TYPE_INT_BGR:
                return "BGR";
            case BufferedImage.TYPE_INT_RGB:
                return "RGB";
            case BufferedImage.TYPE_CUSTOM:
                return "";
            case BufferedImage.TYPE_USHORT_555_RGB:
                return "555-RGB";
            case BufferedImage.TYPE_USHORT_565_RGB:
                return "565-RGB";
            case BufferedImage.TYPE_USHORT_GRAY:
                return "gray";
            default:
        }
        return "";
    }

    //region Creating NumericData
    private NumericData(float[] data, NumericDataType dtype, long[] shape) {
        // Wrap does not copy, so later writes to the caller's array show through in this object
        // and in its equality.
        setDataBuffer(FloatBuffer.wrap(data));
        setDataType(dtype);
        setShape(shape);
    }

    /**
     * With no shape given, the data is one-dimensional with the array's length, so a 6-element
     * array gets shape {6}.
     */
    private NumericData(float[] data, NumericDataType dtype) {
        this(data, dtype, new long[]{data.length});
    }

    private NumericData(double[] data, NumericDataType dtype, long[] shape) {
        setDataBuffer(DoubleBuffer.wrap(data));
        setDataType(dtype);
        setShape(shape);
    }

    private NumericData(double[] data, NumericDataType dtype) {
        this(data, dtype, new long[]{data.length});
    }

    private NumericData(byte[] data, NumericDataType dtype) {
        this(data, dtype, new long[]{data.length});
    }

    private NumericData(byte[] data, NumericDataType dtype, long[] shape) {
        setDataBuffer(ByteBuffer.wrap(data));
        setDataType(dtype);
        setShape(shape);
    }

    /**
     * Public constructors always record big-endian order. The order only matters when getDataBytes
     * turns the samples into bytes.
     */
    public NumericData(double[] rawData) {
        this(rawData, new NumericDataType(NumericDataFormat.FloatingPointDataType, DOUBLE_SIZE, NumericByteOrder.ByteOrderBigEndian));
    }

    public NumericData(double[] rawData, long[] shape) {
        this(rawData, new NumericDataType(NumericDataFormat.FloatingPointDataType, DOUBLE_SIZE, NumericByteOrder.ByteOrderBigEndian), shape);
    }

    public NumericData(float[] rawData) {
        this(rawData, new NumericDataType(NumericDataFormat.FloatingPointDataType, FLOAT_SIZE, NumericByteOrder.ByteOrderBigEndian));
    }

    public NumericData(float[] rawData, long[] shape) {
        this(rawData, new NumericDataType(NumericDataFormat.FloatingPointDataType, FLOAT_SIZE, NumericByteOrder.ByteOrderBigEndian), shape);
    }

    /**
     * Plain int arrays are typed as signed, so getIntData accepts them and getUnsignedIntData does
     * not.
     */
    public NumericData(int[] rawData) {
        this(rawData, new NumericDataType(NumericDataFormat.SignedFixedPointDataType, INT_SIZE, NumericByteOrder.ByteOrderBigEndian));
    }

    public NumericData(int[] rawData, long[] shape) {
        this(rawData, new NumericDataType(NumericDataFormat.SignedFixedPointDataType, INT_SIZE, NumericByteOrder.ByteOrderBigEndian), shape);
    }

    private NumericData(int[] rawData, NumericDataType numericDataType) {
        this(rawData, numericDataType, new long[]{rawData.length});
    }

    private NumericData(int[] rawData, NumericDataType numericDataType, long[] shape) {
        setDataBuffer(IntBuffer.wrap(rawData));
        setDataType(numericDataType);
        setShape(shape);
    }

    public NumericData(short[] rawData) {
        this(rawData, new NumericDataType(NumericDataFormat.SignedFixedPointDataType, SHORT_SIZE, NumericByteOrder.ByteOrderBigEndian));
    }

    public NumericData(short[] rawData, long[] shape) {
        this(rawData, new NumericDataType(NumericDataFormat.SignedFixedPointDataType, SHORT_SIZE, NumericByteOrder.ByteOrderBigEndian), shape);
    }


    private NumericData(short[] rawData, NumericDataType dataType) {
        this(rawData, new NumericDataType(NumericDataFormat.SignedFixedPointDataType, SHORT_SIZE, NumericByteOrder.ByteOrderBigEndian), new long[]{rawData.length});
    }

    private NumericData(short[] rawData, NumericDataType dataType, long[] shape) {
        setDataBuffer(ShortBuffer.wrap(rawData));
        setDataType(dataType);
        setShape(shape);
    }

    /**
     * The only long[] constructor is private, so long samples only arise from
     * numericDataFromBytes.
     */
    private NumericData(long[] rawData, NumericDataType dataType, long[] shape) {
        setDataBuffer(LongBuffer.wrap(rawData));
        setDataType(dataType);
        setShape(shape);
    }
    //endregion

    //region Getting data

    public Buffer getDataBuffer() {
        // Returns the live buffer and not a copy.
        return dataBuffer;
    }

    private void setDataBuffer(Buffer dataBuffer) {
        this.dataBuffer = dataBuffer;
    }

    //endregion

    //region Export to Objectivity FieldCore|si|EntityCore|si|DataType struct

    public NumericDataFormat getDataFormat() {
        return getDataType().getFormat();
    }

    private NumericDataType getDataType() {
        return dataType;
    }

    private void setDataType(NumericDataType dataType) {
        this.dataType = dataType;
    }

    public short getSampleBytes() {
        return getDataType().getSampleBytes();
    }

    public ByteOrder getByteOrder() {
        return getDataType().getByteOrder();
    }

    public NumericByteOrder getNumericByteOrder() {
        return getDataType().getNumericByteOrder();
    }

    /**
     * The contents of the {@link Buffer} in an array of bytes
     * @return the data buffer's contents as bytes
     */
    public byte[] getDataBytes() {
        // Every sample of the backing array is written in this type's byte order, so 3 floats give
        // 12 bytes. If the buffer class does not match the format and size, the casts below throw
        // ClassCastException. An unknown byte order throws NumericDataException from getByteOrder.
        ByteBuffer bytes;
        switch (dataType.getFormat()) {
            case FloatingPointDataType:
                switch (dataType.getSampleBytes()) {
                    //region Floating point + float
                    case FLOAT_SIZE:
                        float[] floatSamples = ((FloatBuffer)getDataBuffer()).array();
                        // The order is set before any put, so every sample is written in that
                        // order. The buffer is allocated at the exact size, so array() below
                        // returns just the written bytes.
                        bytes = ByteBuffer.allocate(floatSamples.length * FLOAT_SIZE).order(getByteOrder());
                        for (float f : floatSamples) {
                            bytes.putFloat(f);
                        }
                        return bytes.array();
                    //endregion

                    //region Floating point + double
                    case DOUBLE_SIZE:
                        double[] doubleSamples = ((DoubleBuffer)getDataBuffer()).array();
                        bytes = ByteBuffer.allocate(doubleSamples.length * DOUBLE_SIZE).order(getByteOrder());
                        for (double d : doubleSamples)
                            bytes.putDouble(d);

                        return bytes.array();
                    //endregion

                    default:
                        throw new NumericDataException("Unable to create NumericData from bytes[] of type " + dataType.toString());
                }

            // Signed and unsigned samples have the same bit layout, so they share one
            // serialization.
            case UnsignedFixedPointDataType:
                // FALL-THROUGH
            case SignedFixedPointDataType:
                switch (dataType.getSampleBytes()) {
                    //region Short integer
                    case SHORT_SIZE:
                        short[] shortSamples = ((ShortBuffer)getDataBuffer()).array();
                        bytes = ByteBuffer.allocate(shortSamples.length * SHORT_SIZE).order(getByteOrder());
                        for (short d : shortSamples)
                            bytes.putShort(d);

                        return bytes.array();
                    //endregion

                    //region Integer
                    case INT_SIZE:

                        int[] intSamples = ((IntBuffer)getDataBuffer()).array();
                        // For example, int 1 becomes 00 00 00 01 in big-endian order and 01 00 00
                        // 00 in little-endian order.
                        bytes = ByteBuffer.allocate(intSamples.length * INT_SIZE).order(getByteOrder());
                        for (int d : intSamples)
                            bytes.putInt(d);

                        return bytes.array();
                    //endregion

                    case LONG_SIZE:
                        long[] longSamples = ((LongBuffer)getDataBuffer()).array();
                        bytes = ByteBuffer.allocate(longSamples.length * LONG_SIZE).order(getByteOrder());
                        for (long d : longSamples)
                            bytes.putLong(d);

                        return bytes.array();

                    default:
                        throw new NumericDataException("Unable to create NumericData from bytes[] of type " + dataType.toString());
                }

            // The undefined format has no sample layout, so it cannot be written as bytes.
            case UndefinedDataType:
                throw new NumericDataException("Unable to create NumericData from bytes[] of type " + dataType.toString());
            default:
                throw new NumericDataException("Unrecognized format");
        }
    }
    //endregion

    //region "Image" getData

    /**
     * The shape describing the data represented.
     * The product of the elements in this array must equal the length of the {@code Buffer}.
     * @return an array describing the shape of the contents of the {@code Buffer}
     */
    public long[] getShape() {
        // Returns the stored array without copying. Changing it changes this object's shape and
        // its equality.
        return shape;
    }
    //endregion

    //region Private methods

    private void setShape(long[] shape) {
        this.shape = shape;
    }

    /**
     * Construct a numeric data object from a byte array and its descriptors
     * @param rawData The {@link NumericDataType#sampleBytes} long raw data.
     * @param dataType The data type this byte's bit layout describes
     * @param shape The shape of this data
     * @return A new {@code NumericData} of dataType with {@code shape} elements containing the corresponding
     * elements of rawData
     */
    public static NumericData numericDataFromBytes(byte[] rawData, NumericDataType dataType, long[] shape) {
        // The order has to be set before the as*Buffer views are made, since each view takes the
        // order the ByteBuffer has at that moment. The sample count is the view's limit, which is
        // rawData.length / sampleBytes rounded down. So 10 bytes with 4-byte samples give 2
        // samples and the last 2 bytes are dropped. The shape is not checked against that count.
        ByteBuffer bytes = ByteBuffer.wrap(rawData).order(dataType.getByteOrder());

        switch (dataType.getFormat()) {
            // Every branch of the inner switch returns or throws, so control never falls into the
            // fixed-point case.
            case FloatingPointDataType: {
                switch (dataType.getSampleBytes()) {
                    case FLOAT_SIZE: {
                        FloatBuffer floatBuffer = bytes.asFloatBuffer();
                        // The samples are copied into a new array, so the result does not share
                        // storage with rawData.
                        float[] floatSamples = new float[floatBuffer.limit()];
                        floatBuffer.get(floatSamples);
                        return new NumericData(floatSamples, dataType, shape);
                    }
                    case DOUBLE_SIZE: {
                        DoubleBuffer doubleBuffer = bytes.asDoubleBuffer();
                        double[] doubleSamples = new double[doubleBuffer.limit()];
                        doubleBuffer.get(doubleSamples);
                        return new NumericData(doubleSamples, dataType, shape);
                    }
                    default:
                        throw new NumericDataException("Unable to create NumericData from bytes[] of type " + dataType.toString());

                }
            }
            case UnsignedFixedPointDataType:
            case SignedFixedPointDataType: {
                // Only 2-, 4- and 8-byte samples are read. The 1- and 3-byte types made by
                // NumericDataType.getType throw here.
                switch (dataType.getSampleBytes()) {
                    case SHORT_SIZE:
                        ShortBuffer sb = bytes.asShortBuffer();
                        short [] ss = new short[sb.limit()];
                        sb.get(ss);
                        return new NumericData(ss, dataType, shape);
                    case INT_SIZE:
                        IntBuffer ib = bytes.asIntBuffer();
                        int [] is = new int[ib.limit()];
                        ib.get(is);
                        return new NumericData(is, dataType, shape);
                    case LONG_SIZE:
                        LongBuffer lb = bytes.asLongBuffer();
                        long [] ls = new long[lb.limit()];
                        lb.get(ls);
                        return new NumericData(ls, dataType, shape);

                    default:
                        throw new NumericDataException("Unable to create NumericData from bytes[] of type " + dataType.toString());
                }
            }
            // The undefined format and any unknown format always throw.
            case UndefinedDataType:
            default:
                throw new NumericDataException("Unable to create NumericData from bytes[] of type " + dataType.toString());
        }
    }

    //endregion

    //region Typed data getters

    /**
     *
     * @return The underlying data of type {@code float}
     * @throws NumericDataException if the {@link #getSampleBytes()} is not {@value #FLOAT_SIZE}
     */
    public float[] getFloatData() {
        // The format is checked as well as the size, because a 4-byte signed int type would pass a
        // size-only test. The backing array itself is returned, so writes to it change this
        // object.
        if (getDataFormat() == NumericDataFormat.FloatingPointDataType && getSampleBytes() == FLOAT_SIZE)
            return ((FloatBuffer)getDataBuffer()).array();

        throw new NumericDataException("Cannot get float[] from data type " + getDataFormat().toString());
    }

    /**
     *
     * @return The underlying data of type {@code double}
     * @throws NumericDataException if the {@link #getSampleBytes()} is not {@value #DOUBLE_SIZE}
     */
    public double[] getDoubleData() {
        if (getDataFormat() == NumericDataFormat.FloatingPointDataType && getSampleBytes() == DOUBLE_SIZE)
            return ((DoubleBuffer)getDataBuffer()).array();

        throw new NumericDataException("Cannot get double[] from data type " + getDataFormat().toString());
    }

    /**
     * Return floating point (64-bit) values of the floating-point buffer data.
     * @return The underlying data of type {@code double} with values coerced from type {@code float} if necessary
     * @throws NumericDataException if the {@link #getSampleBytes()} is not {@value #DOUBLE_SIZE} or {@value #FLOAT_SIZE}
     */
    public double[] getFloatingPointData() {
        // Float samples are copied into a new widened array, which is exact because every float is
        // a double. Double samples come back as the backing array itself.
        if (getDataFormat() == NumericDataFormat.FloatingPointDataType &&
                (getSampleBytes() == DOUBLE_SIZE || getSampleBytes() == FLOAT_SIZE)) {
            if (getSampleBytes() == FLOAT_SIZE) {
                float[] f = ((FloatBuffer)getDataBuffer()).array();
                double[] d = new double[f.length];
                for (int i = 0; i < f.length; i++)
                    d[i] = f[i];
                return d;
            }
            return ((DoubleBuffer)getDataBuffer()).array();
        }

        throw new NumericDataException("Cannot get double[] from data type " + getDataFormat().toString());
    }

    /**
     *
     * @return The underlying data of type {@code int} masked onto the buffer type {@code IntBuffer}
     * @throws NumericDataException if the {@link #getSampleBytes()} is not {@value #INT_SIZE}
     */
    public int[] getIntData() {
        // Only signed 4-byte data is accepted. Unsigned 4-byte data is read through
        // getUnsignedIntData.
        if (getDataFormat() == NumericDataFormat.SignedFixedPointDataType && getSampleBytes() == INT_SIZE)
            return ((IntBuffer)getDataBuffer()).array();

        throw new NumericDataException("Cannot get int[] from data type " + getDataFormat().toString());
    }

    /**
     * Return integer (32-bit) values of the integer buffer data.
     * @return The underlying data of type {@code int} with values widened from type {@code short} if necessary
     * @throws NumericDataException if the {@link #getSampleBytes()} is not {@value #INT_SIZE} or {@value #SHORT_SIZE}
     */
    public int[] getIntegerData() {
        // Short samples are sign-extended, so (short)-1 becomes -1 and not 65535. Short samples
        // are returned as a copy, while int samples are returned as the backing array.
        if (getDataFormat() == NumericDataFormat.SignedFixedPointDataType &&
                (getSampleBytes() == INT_SIZE || getSampleBytes() == SHORT_SIZE)) {
            if (getSampleBytes() == SHORT_SIZE) {
                short[] s = ((ShortBuffer)getDataBuffer()).array();
                int[] ints = new int[s.length];
                for (int i = 0; i < s.length; i++)
                    ints[i] = s[i];
                return ints;
            }
            return ((IntBuffer)getDataBuffer()).array();
        }

        throw new NumericDataException("Cannot get int[] from data type " + getDataFormat().toString());
    }

    /**
     *
     * @return The underlying data of type {@code short} masked onto the buffer type {@code ShortBuffer}
     * @throws NumericDataException if the {@link #getSampleBytes()} is not {@value #SHORT_SIZE}
     */
    public short[] getShortIntData() {
        if (getDataFormat() == NumericDataFormat.SignedFixedPointDataType
                && getSampleBytes() == SHORT_SIZE)
            return ((ShortBuffer)getDataBuffer()).array();

        throw new NumericDataException("Cannot get short[] from data type " + getDataFormat().toString());

    }

    /**
     *
     * @return The underlying data as unsigned 32-bit values of type {@code long}
     * @throws NumericDataException if the {@link #getSampleBytes()} is not {@value #INT_SIZE}
     */
    public long[] getUnsignedIntData() {
        // Only unsigned 4-byte data is accepted. Unsigned 1- and 2-byte data throw here.
        if (getDataFormat() == NumericDataFormat.UnsignedFixedPointDataType &&
                getSampleBytes() == INT_SIZE) {
            // NOTE int buffer but data should be unsigned
            // the following loop masks the sign bits and takes the unsigned integer
            // as a long
            int[] values = ((IntBuffer)getDataBuffer()).array();
            long[] result = new long[values.length];
            for (int i = 0; i < values.length; i++) {
                // The mask keeps the low 32 bits as a non-negative long, so -1 becomes 4294967295.
                result[i] = values[i] & 0xffffffffL;
            }
            return result;
        }


        throw new NumericDataException("Cannot get int[] from data type " + getDataFormat().toString());

    }
    //endregion

    /**
     * Compare two {@code NumericData} objects for equality
     * <b>Note</b>: Classes can be equivalent to compare equal but be of different class objects
     *
     * @param obj the reference object with which to compare.
     * @return {@code true} if this object is the same as the obj argument; {@code false} otherwise.
     */
    @Override
    public boolean equals(Object obj) {
        // Compares the type, the shape and the serialized bytes, and serializes both sides on
        // every call. So it can throw for types getDataBytes rejects. Because the check is
        // bitwise, NaN equals NaN with the same bits, while 0.0 and -0.0 differ.
        if (NumericData.class.isInstance(obj)) {
            final NumericData other = (NumericData) obj;
            return this.getDataType().equals(other.getDataType()) &&
                    Arrays.equals(this.getShape(), other.getShape()) &&
                    Arrays.equals(this.getDataBytes(), other.getDataBytes());
        }
        // Here obj is not a NumericData (this includes null), so the identity test always gives
        // false.
        return super.equals(obj);
    }

    /**
     * Return a hash code value for the object.  This method is supported for the benefit of hashtables such as those
     * provided by {@link java.util.HashMap}.
     *
     * @return a hash code value for this object.
     */
    @Override
    public int hashCode() {
        // Built from the same three parts as equals, so equal objects hash alike. It also
        // serializes the data on every call.
        return Arrays.hashCode(getShape()) * getDataType().hashCode() * Arrays.hashCode(getDataBytes());
    }
}
