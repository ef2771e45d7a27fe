/*
 * Lists the data formats with the short codes they are stored as; objyValue gives each constant's
 * code and fromShort turns a stored code back into its constant.
 */
package solvelor;

/**
 * Enumeration of possible numeric data formats supported by Solvelor
 */
public enum NumericDataFormat {
    UndefinedDataType((short) 0),
    SignedFixedPointDataType((short) 1),
    UnsignedFixedPointDataType((short) 2),
    FloatingPointDataType((short) 3);

    private short objyValue;

    NumericDataFormat(short objyValue) {
        this.objyValue = objyValue;
    }

    short objyValue() {
        return objyValue;
    }

    /**
     * Decodes a stored code; any value outside 0 to 3 falls back to UndefinedDataType rather than
     * throwing.
     */
    static NumericDataFormat fromShort(short v) {
        switch (v) {
            case 0:
                return NumericDataFormat.UndefinedDataType;
            case 1:
                return NumericDataFormat.SignedFixedPointDataType;
            case 2:
                return NumericDataFormat.UnsignedFixedPointDataType;
            case 3:
                return NumericDataFormat.FloatingPointDataType;
            default:
                return NumericDataFormat.UndefinedDataType;
        }
    }
}
