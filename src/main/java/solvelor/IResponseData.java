package solvelor;

/**
 * The same constants and accessors appear in IResponseDataBase, so changing one without the other
 * makes them differ.
 */
public interface IResponseData extends IIOData {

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
     * Each typed getter presents the data bytes as an array of that type; getShape gives the
     * dimensions and getMatlabShape gives them in MATLAB's layout.
     */
    public double[] getDoubleData();

    public double[] getFloatingPointData();

    public float[] getFloatData();

    public int[] getIntData();

    public int[] getIntegerData();

    public long[] getShape();

    public long[] getMatlabShape();

}
