package solvelor;

import java.util.Map;

/**
 * Meta data together with its details.
 */
public class MetaData {
    /**
     * The data to be stored associated with the MetaData.
     */
    public Object data;

    /**
     * Details to be associated with the MetaData.
     */
    public Map<String, String> details;

    /**
     * Keeps the given data and details objects as they are; either may be null.
     */
    MetaData(Object mdata, Map<String, String> mdetails) {
        data = mdata;
        details = mdetails;
    }
}
