package solvelor;

/**
 * Has the same members as IResponseData but does not extend IIOData.
 */
public interface IResponseDataBase {

    public static final String NUMERIC_DATA_UTI = "com.calratec.solvelor.numeric-data";
    public static final String TIFF_DATA_UTI = "public.tiff";

    /**
     * The type of data contained in data bytes. One member of the NumericDataType enum class.
     */
    public NumericDataType getNumericDataType();

    /**
     * The raw data bytes. Match the data type returned by NumericDataType.
     */
    public byte[] getDataBytes();

    /**
     * A number array constructed from a byte array and the numeric type of the data - use this to access the data points of this response in their encoded format.
     */
    public NumericData getData();

    /**
     * Typed views of the data bytes; they should agree with getNumericDataType.
     */
    public double[] getDoubleData();

    public double[] getFloatingPointData();

    public float[] getFloatData();

    public int[] getIntData();

    public int[] getIntegerData();

    public long[] getShape();

    public long[] getMatlabShape();

}
