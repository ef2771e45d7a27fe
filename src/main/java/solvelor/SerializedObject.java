package solvelor;

import java.nio.LongBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.joda.time.DateTime;

/**
 * SerializedObject represents an Solvelor EntityBase as a taxonomy of maps and arrays.
 * dataset is the data internally associated with this object, dataset_details 
 * describes the internally associated data, including any identifiers
 * attributes is a list of attached attributes, either as singular data values of as Maps
 * of String key/values, while datasets is a list of arbitrary applicable binary data
 */
public class SerializedObject {
    /* These members are protected and accessed through getters */
    protected HashMap<String,Object> dataset;
    protected HashMap<String,String> dataset_details;
    protected ArrayList<MetaData> attributes;
    protected ArrayList<MetaData> datasets;
    protected EntityBase self;
    
    /**
     * Creates a serialized object
     * @param object the object to serialize
     */
    SerializedObject(EntityBase object) {
        self = object;
        dataset = new HashMap<>();
        dataset_details = new HashMap<>();
        dataset_details.put("Location", self.getSerializedLocation());
        dataset_details.put("Name", self.getSerializedName());
        attributes = new ArrayList<>();
        datasets = new ArrayList<>();
    }
    
    /** returns the object dataset, a map of Strings with Objects representing
     * a primitive or set required to define the object state */
    public Map getObjectDataset()            { return dataset; }
    /** returns the object dataset details, a map of Strings describing the
     * object dataset (its location and name) */
    public Map getObjectDatasetDetails()     { return dataset_details; }
    /** returns an array of MetaData objects representing extra datasets attached to
     * the object described. Used in cases where a binary dataset represents additional
     * data that cannot be stored in the objects dataset metadata (large arrays coming
     * from NumericData, for example). */
    public MetaData[] getDatasets()          { return datasets.toArray(new MetaData[datasets.size()]); }
    /** returns an array of MetaData objects representing attributes attached to
     * the object described. Note that these may not be EntityBase objects. */
    public MetaData[] getAttributes()        { return attributes.toArray(new MetaData[attributes.size()]); }
    /** Returns an ArrayList of MetaData representing attached attributes */
    protected ArrayList<MetaData> getAttributesList() { return attributes; }
    
    /**
     * adds data to the objects internal "data" dataset
     * @param data a key/value metadatadata to store in the dataset tree, where the
     * values are representations of the objects data 
     */
    protected void addToObjectDataset(Map<String,Object> data) {
        for(String s : data.keySet()) {
            Object value = data.get(s);
            value = clean(value);
            if(value != null) dataset.put(s, value);
        }
    }
    
    /**
     * Adds an sub-dataset extrinsic to the object data but directly attributable to it,
     * For example, the original table data for a DataTable can not be recreated from any
     * other object metadata and are therefore saved in this way.
     * @param data the dataset to add.
     * @param name for that dataset.
     */
    protected void addDataset(Object data, String name) {
        if(data == null) return;
        Map details = new HashMap();
        details.put("Location", self.getSerializedLocation());
        details.put("Name",name);
        data = clean(data,name);
        if(data != null) datasets.add(new MetaData(data,details));
    }
    
    /**
     * Adds related metadata to the object metadata
     * @param data A Java object that is a relation of the (e.g. an image, sensor, source)
     * @param name The relationship name
     */
    protected void addAttribute(Object data, String name) {
        if(data == null) return; // quick return for null values
        
        Map details = new HashMap();
        details.put("AttachedTo", self.getSerializedLocation());
        details.put("AttachType", self.getSerializedType());
        details.put("Name", name);
        
        data = clean(data, name);
        if(data != null) 
            attributes.add(new MetaData(data, details));
    }
    
    /**
     * Takes an arbitrary Java object and "cleans" it for serialization, where
     * binary and EntityBase objects are handled specially. Calls clean(data, null)
     * (See clean(Object, Object)
     * @param data
     * @return 
     */
    private Object clean(Object data) { return clean(data, null); }
    
    /**
     * Takes an arbitrary Java object and "cleans" it for serialization, where
     * binary and EntityBase objects are handled specially.
     * @param data
     * @return 
     */
    private Object clean(Object data, Object name) {
        if(data instanceof Object[]) {
            if(((Object[]) data).length == 0) {
                return null;
            }
            else if(((Object[]) data).length == 1) {
                return clean(((Object[]) data)[0],name);
            }
            else if(data instanceof EntityBase[]) {
                String[] s = new String[((EntityBase[]) data).length];
                int i = 0;
                for(EntityBase e : (EntityBase[])data) {
                    if(e == null) continue; // skip null entries
                else {
                        s[i] = e.getSerializedLocation();
                        i++;
                    } }
                return (s[0] == null) ? null : (Object) s;
            }
            else if(data instanceof DateTime[]) {
                String[] s = new String[((DateTime[]) data).length];
                int i = 0;
                for(DateTime e : (DateTime[]) data) {
                    if(e == null) continue; // skip null entries
                    else {
                        s[i] = e.toString();
                        i++;
                    }
                }
                return (s[0] == null) ? null : (Object) s;
            }
            else return data;
        }
        else if(data instanceof Map) {
            if(((Map) data).isEmpty()) return null;
            Map newData = new HashMap();
            for(Object o: ((Map) data).keySet()) // clean each value
                newData.put(o, clean(((Map) data).get(o),o));

            return newData;
        }
        else if(data instanceof Set) {
            if(((Set) data).size() == 0) 
                return null;
            else if(((Set) data).size() == 1) 
                return clean(((Set) data).iterator().next(), name);
            else {
                Iterator i = ((Set) data).iterator();
                Object first = i.next();
                
                if(first instanceof EntityBase) {
                    ArrayList<String> list = new ArrayList<String>();
                    list.add( ((EntityBase) first).getSerializedLocation() );
                    while(i.hasNext()) {
                        EntityBase eb = (EntityBase) i.next();
                        if(eb == null) continue;
                        list.add(eb.getSerializedLocation());
                    }
                    return (list.isEmpty()) ? null : list.toArray(new String[0]);
                }
                else if (first instanceof DateTime) {
                    ArrayList<String> list = new ArrayList<String>();
                    list.add( ((DateTime) first).toString() );
                    while(i.hasNext()) {
                        DateTime eb = (DateTime) i.next();
                        if(eb == null) continue;
                        list.add(eb.toString());
                    }
                    return (list.isEmpty()) ? null : list.toArray(new String[0]);
                }
                else return data;
            }
        }
        else if(data instanceof EntityBase) {
            return ((EntityBase) data).getSerializedLocation();
        }
        else if(data instanceof NumericData) {
            String datasetName = null;
            if(name == null)
                datasetName = "NumericData_" + (int)(Math.random() * 10000000);
            else
                datasetName = name.toString();
            NumericData ndata = (NumericData) data;
            if(ndata.getDataFormat() == NumericDataFormat.FloatingPointDataType) {
                if(ndata.getSampleBytes() == 8) {
                    double[] array = ndata.getDoubleData();
                    addDataset(array, datasetName);
                }
                else if(ndata.getSampleBytes() == 4) {
                    float[] array = ndata.getFloatData();
                    addDataset(array, datasetName);
                }
            }
            else if(ndata.getDataFormat() == NumericDataFormat.SignedFixedPointDataType) {
                if(ndata.getSampleBytes() == 4) {
                    int[] array = ndata.getIntData();
                    addDataset(array, datasetName);
                }
                else if(ndata.getSampleBytes() == 8) {
                    long[] array = ((LongBuffer) ndata.getDataBuffer()).array();
                    addDataset(array, datasetName);
                }
                else if(ndata.getSampleBytes() == 2) {
                    short[] array = ndata.getShortIntData();
                    addDataset(array, datasetName);
                }
                else throw new SolvelorException("Unsupported integer size");
            }
            else
                throw new SolvelorException("Unsupported NumericDataType in HDF5 export");
            
            /* return the name of the new dataset associated with the NumericData object 
             * in case it needs to have an attribute associated with it */
             return (self.getSerializedLocation().endsWith("/")) ? 
                self.getSerializedLocation() + datasetName :
                self.getSerializedLocation() + "/" + datasetName;
        }
        else { // Assume simple object/Primitive
            return data;
        }
    }
    
    @Override
    public String toString() {
        String s = "Data: \n";
        for(String key : dataset.keySet()) {
            s += "\t" + key + ": " + dataset.get(key) + "\n";
        }
        if(attributes.size() > 0) {
            s += "Attributes:\n";
            for(MetaData m : attributes) {
                if(m.data instanceof Map) {
                    Map data = (Map) m.data;
                    for(Object o : data.keySet()) s += "\t " + o + ": " + data.get(o);
                }
                else if(m.data instanceof Object[]) {
                    Object[] data = (Object[]) m.data;
                    for(Object o : data) s += "\t " + o;
                }
                else s += m.data;
            }
        }
        if(datasets.size() > 0) {
            s += "Extra Datasets:\n";
            for(MetaData m : datasets) {
                if(m.data instanceof Map) {
                    Map data = (Map) m.data;
                    for(Object o : data.keySet()) s += "\t " + o + ": " + data.get(o);
                }
                else if(m.data instanceof Object[]) {
                    Object[] data = (Object[]) m.data;
                    for(Object o : data) s += "\t " + o;
                }
                else s += m.data;
            }
        }
        return s;
    }
}
