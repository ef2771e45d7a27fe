/*
 * Maps byte-order constants to and from the short codes 0 to 3 that each constant carries.
 */
package solvelor;

/**
 * Numeric Byte order specifying endianness.
 */
public enum NumericByteOrder  {
    ByteOrderUnknown((short) 0),
    ByteOrderLittleEndian((short) 1),
    ByteOrderBigEndian((short) 2),
    ByteOrderNeutral((short) 3);

    private short objyValue;

    NumericByteOrder(short objyValue) { this.objyValue = objyValue;}

    short objyValue() { return objyValue; }

    /**
     * Unlisted codes fall back too, so fromShort((short) 7) gives ByteOrderUnknown, the same as
     * code 0.
     */
    static NumericByteOrder fromShort(short byteOrder) {
        switch (byteOrder) {
            case 0:
                return ByteOrderUnknown;
            case 1:
                return ByteOrderLittleEndian;
            case 2:
                return ByteOrderBigEndian;
            case 3:
                return ByteOrderNeutral;
        }

        return ByteOrderUnknown;
    }
}
