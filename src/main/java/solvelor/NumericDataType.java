package solvelor;

import java.awt.image.BufferedImage;
import java.nio.ByteOrder;

/**
 * A mirror of the Objectivity FieldCore|si|EntityCore|si|DataType struct.
 */
public class NumericDataType {
    /**
     * The order is kept as NumericByteOrder so that ByteOrderUnknown can be held. getByteOrder
     * throws for it.
     */
    private NumericDataFormat fmt;
    private short sampleBytes;
    private NumericByteOrder byteOrder;

    /**
     * Returns a best effort attempt at extracting the {@code NumericDataFormat} and length of a {@link BufferedImage}
     * @param im A BufferedImage of {@link BufferedImage#getType()} one of:
     *           <ul>
     *           <li> {@link java.awt.image.BufferedImage#TYPE_INT_RGB}
     *           <li> {@link java.awt.image.BufferedImage#TYPE_INT_ARGB}
     *           <li> {@link java.awt.image.BufferedImage#TYPE_INT_ARGB_PRE}
     *           <li> {@link java.awt.image.BufferedImage#TYPE_INT_BGR}
     *           <li> {@link java.awt.image.BufferedImage#TYPE_4BYTE_ABGR}
     *           <li> {@link java.awt.image.BufferedImage#TYPE_4BYTE_ABGR_PRE}
     *           <li> {@link java.awt.image.BufferedImage#TYPE_3BYTE_BGR}
     *           <li> {@link java.awt.image.BufferedImage#TYPE_BYTE_GRAY}
     *           <li> {@link java.awt.image.BufferedImage#TYPE_USHORT_555_RGB}
     *           <li> {@link java.awt.image.BufferedImage#TYPE_USHORT_565_RGB}
     *           <li> {@link java.awt.image.BufferedImage#TYPE_BYTE_BINARY}
     *           <li> {@link java.awt.image.BufferedImage#TYPE_BYTE_INDEXED}
     *           <li> {@link java.awt.image.BufferedImage#TYPE_USHORT_GRAY}
     *           </ul>
     *
     * @return A closest approximation of the correct numeric data type to store the specified BufferedImage
     */
    public static NumericDataType getType(BufferedImage im) {
        // Every listed image type is typed as unsigned in the platform's native order, so the
        // result depends on the machine that runs it. TYPE_CUSTOM and any unlisted type give null.
        switch (im.getType()) {
            case BufferedImage.TYPE_INT_RGB:
            case BufferedImage.TYPE_INT_ARGB:
            case BufferedImage.TYPE_INT_ARGB_PRE:
            case BufferedImage.TYPE_INT_BGR:
                return new NumericDataType(NumericDataFormat.UnsignedFixedPointDataType,
                                           NumericData.INT_SIZE, ByteOrder.nativeOrder());
            case BufferedImage.TYPE_3BYTE_BGR:
                // The 3- and 1-byte sample sizes are recorded here, but numericDataFromBytes and
                // getDataBytes throw for them.
                return new NumericDataType(NumericDataFormat.UnsignedFixedPointDataType,
                                           (short)3, ByteOrder.nativeOrder());
            case BufferedImage.TYPE_4BYTE_ABGR:
            case BufferedImage.TYPE_4BYTE_ABGR_PRE:
                return new NumericDataType(NumericDataFormat.UnsignedFixedPointDataType,
                                           NumericData.INT_SIZE, ByteOrder.nativeOrder());
            case BufferedImage.TYPE_USHORT_565_RGB:
            case BufferedImage.TYPE_USHORT_555_RGB:
            case BufferedImage.TYPE_USHORT_GRAY:
                return new NumericDataType(NumericDataFormat.UnsignedFixedPointDataType,
                                           NumericData.SHORT_SIZE, ByteOrder.nativeOrder());
            case BufferedImage.TYPE_BYTE_GRAY:
            case BufferedImage.TYPE_BYTE_BINARY:
            case BufferedImage.TYPE_BYTE_INDEXED:
                return new NumericDataType(NumericDataFormat.UnsignedFixedPointDataType,
                                           (short)1, ByteOrder.nativeOrder());
            case BufferedImage.TYPE_CUSTOM:
            default:
                return null;
        }
    }

    /**
     * Basic constructor to build a NumericDataType
     * @param format The {@code NumericDataFormat} (see #getFormat())
     * @param sampleBytes Sample bytesize (see #getSampleBytes())
     * @param byteOrder Endianness of the numeric data (see #getNumericByteOrder())
     */
    public NumericDataType(NumericDataFormat format, short sampleBytes, ByteOrder byteOrder) {
        setFormat(format);
        setSampleBytes(sampleBytes);
        setByteOrder(byteOrder);
    }

    /**
     * The enum is stored as given, so ByteOrderUnknown is kept and only fails later, in
     * getByteOrder.
     */
    public NumericDataType(NumericDataFormat format, short sampleBytes, NumericByteOrder byteOrder) {
        setFormat(format);
        setSampleBytes(sampleBytes);
        this.byteOrder = byteOrder;
    }

    public NumericDataFormat getFormat() {
        return fmt;
    }

    private void setFormat(NumericDataFormat fmt) {
        this.fmt = fmt;
    }

    public short getSampleBytes() {
        return sampleBytes;
    }

    private void setSampleBytes(short sampleBytes) {
        this.sampleBytes = sampleBytes;
    }

    public ByteOrder getByteOrder() {
        // Anything that calls this with ByteOrderUnknown throws: toString and every byte
        // conversion.
        switch (byteOrder) {
            case ByteOrderBigEndian:
                return ByteOrder.BIG_ENDIAN;
            case ByteOrderLittleEndian:
                return ByteOrder.LITTLE_ENDIAN;

            case ByteOrderUnknown:
            default:
                throw new NumericDataException("Unknown byte order");
        }
    }

    public NumericByteOrder getNumericByteOrder() {
        return byteOrder;
    }

    private void setByteOrder(ByteOrder byteOrder) {
        // A null order throws NullPointerException here. ByteOrder has only the two constants, and
        // any other value is mapped to unknown.
        if (byteOrder.equals(ByteOrder.BIG_ENDIAN)) {
            this.byteOrder = NumericByteOrder.ByteOrderBigEndian;
        } else if (byteOrder.equals(ByteOrder.LITTLE_ENDIAN)) {
            this.byteOrder = NumericByteOrder.ByteOrderLittleEndian;
        } else
            this.byteOrder = NumericByteOrder.ByteOrderUnknown;

    }

    @Override
    public String toString() {
        // Throws for an unknown byte order. The sample size is not shown.
        return "Format: " + getFormat() + " Byte order: " + getByteOrder();
    }

    /**
     * Compare two {@code NumericDataType} objects for equality
     * @param obj the reference object with which to compare.
     * @return {@code true} if this object is the same as the obj argument; {@code false} otherwise.
     */
    @Override
    public boolean equals(Object obj) {
        if (NumericDataType.class.isInstance(obj)) {
            final NumericDataType other = (NumericDataType) obj;
            // Comparing byte orders with == is enough because the NumericByteOrder constants are
            // singletons.
            return this.getFormat() == other.getFormat() &&
                this.getSampleBytes() == other.getSampleBytes() &&
                this.getNumericByteOrder() == other.getNumericByteOrder();
        }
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
        // Uses the stored enum and not getByteOrder, so it does not throw for an unknown order.
        // Known orders map one-to-one, so it stays consistent with equals.
        return getFormat().hashCode() * (new Short(sampleBytes)).hashCode() * getNumericByteOrder().hashCode();
    }
}
