/*
 * Defines a stored recording result that ties a block of device data to one Epoch, and adds
 * sampling rates, sampling units, dimension labels and a data type identifier on top of
 * ResponseDataBase. New instances come from insertResponse, which places the object in the
 * response container of the epoch's group and turns the label and unit arrays into single strings
 * with convertUnits. Each getter reads its field after fetch() inside transactionWrapped, and each
 * setter calls markModified() before assigning. Sampling units are kept as one string and split on
 * ';' when read, so validate and tohdf5 both work with the array form.
 */
package solvelor;

import com.dorvevik.db.app.ManyToOne;
import com.dorvevik.db.app.ToOneRelationship;
import com.dorvevik.db.app.ooObj;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Responses are the results of recording signals from external devices.
 */
public class Response extends ResponseDataBase implements Comparable<Response>, ImageAnnotatable {

    /**
     * Builds the ManyToOne descriptor for the "epoch" link to solvelor.Epoch, paired with the name
     * "responses".
     */
    private static ManyToOne epoch_Relationship() {
        return new ManyToOne("epoch", "solvelor.Epoch", "responses", (byte) 1, (byte) 2, false, false, (byte) 0);
    }

    /**
     * Handle for the link to the owning Epoch; it is read only through getEpochRelationship, so
     * fetch() runs before any use.
     */
    private ToOneRelationship epoch;

    /**
     * Both constructors use this to form the link, and getEpoch and validate use it to test
     * whether the link exists.
     */
    protected ToOneRelationship getEpochRelationship() {
        fetch();
        return epoch;
    }

    /**
     * One rate per sampling dimension; validate expects at least one rate, each greater than zero,
     * and as many rates as there are sampling units.
     */
    private double[] samplingRates;

    /**
     * All sampling units held in one string; getSamplingUnits splits it on ';', so "Hz;Hz" reads
     * back as {"Hz", "Hz"}.
     */
    private String samplingUnits;

    /**
     * Data type identifier; validate uses it to decide whether the numeric data checks in
     * ResponseDataBase are forced.
     */
    private String uti;

    /** Instantiate and initialize a client side instance */
    private Response(ooObj scope, User owner, Epoch epoch, ExternalDevice device,
                     Map<String, Object> deviceParameters,
					 NumericData data, String units, String dimensionLabels,
					 double[] srate, String srateUnits, String dataUti) {
        // The base class stores the device, parameters and units, plus the bytes, encoding and
        // shape taken from data, before the epoch link is formed and the Response fields are set.
        super(scope, owner, device, deviceParameters, units, data);
        // Links this response to its epoch; getEpoch returns null until this link exists.
        getEpochRelationship().form(epoch);

        setSamplingRates(srate);
        setSamplingUnits(srateUnits);
        setDimensionLabels(dimensionLabels);
        setUTI(dataUti);
    }

    /** Instantiate and initialize a client side instance */
    protected Response(ooObj scope, User owner, Epoch epoch, ExternalDevice device,
                       Map<String, Object> deviceParameters,
    				   long[] shape, String units, String dimensionLabels,
    				   double[] srate, String srateUnits, String dataUti) {
        // Shape-only form: the base records the dimensions but no data bytes, so data type, byte
        // order and sample bytes keep Java's default of zero.
        super(scope, owner, device, deviceParameters, units, shape);
        getEpochRelationship().form(epoch);

        setSamplingRates(srate);
        setSamplingUnits(srateUnits);
        setDimensionLabels(dimensionLabels);
        setUTI(dataUti);
    }

    /**
     * Get the units for each sampling rate
     * @return Units for each sampling rate.
     */
    public String[] getSamplingUnits() {
        // fetch() and the field read run together in one wrapped call; the split happens after the
        // wrapped call returns.
        String unitString = transactionWrapped(new Callable<String>() {

            @Override
            public String call() throws Exception {
                fetch();
                return samplingUnits;
            }

        });
        // Null stays null; otherwise the string is split on ';', e.g. "Hz;s" gives {"Hz", "s"},
        // while an empty stored string gives {""}, which validate then reports as an empty unit.
        return (unitString == null) ? null : unitString.split(";");
    }

    /**
     * Set units of sampling rate.
     * @param units
     */
    protected void setSamplingUnits(String units) {
        // The constructors pass the caller's value straight through, including null.
        markModified();
        this.samplingUnits = units;
    }

    /**
     * Returns the Epoch to which the Response belongs.
     * @return
     */
    public Epoch getEpoch() {
        return transactionWrapped(new Callable<Epoch>() {
            @Override
            public Epoch call() throws Exception {
                // Returns null when no epoch link has been formed, rather than calling get() on an
                // empty relationship.
                return (!getEpochRelationship().exists()) ? null : (Epoch) getEpochRelationship().get();
            }
        });
    }

    /**
     * The response is stored in the response container of the epoch's EpochGroup, so epoch must be
     * non-null and belong to a group; dimension labels and sampling units are converted to single
     * strings before the constructor runs.
     */
    static Response insertResponse(User owner, Epoch epoch, ExternalDevice device,
                                   Map<String, Object> deviceParameters,
            NumericData data, String units, String[] dimensionLabels,
            double[] srate, String[] srateUnits,
            String dataUti) {


        return new Response(epoch.getEpochGroup().getResponseContainer(), owner, epoch, device, deviceParameters, data, units,
                convertUnits(dimensionLabels), srate, convertUnits(srateUnits), dataUti);
    }

    @Override
    public int compareTo(Response r) {
        // Orders responses by the name of their external device, so two responses from devices
        // with the same name compare as 0.
        String s1 = this.getExternalDevice().getName();
        String s2 = r.getExternalDevice().getName();
        return s1.compareTo(s2);
    }

    /**
     * Validates the base data plus epoch, sampling rates, sampling units and uti.
     */
    @Override
    public ValidationResult validate() {
        return transactionWrapped(new Callable<ValidationResult>() {

            public ValidationResult call() throws Exception {
                ValidationResult m = null;
                // A null UTI counts as numeric data; otherwise the flag is true only for the exact
                // numeric-data identifier, and it forces the encoding checks in ResponseDataBase
                // even for a URLResponse.
                if (getUTI() == null) {
                    m = Response.super.validate(true);
                } else {
                    m = Response.super.validate(getUTI().equals("com.calratec.solvelor.numeric-data"));
                }

                // A missing epoch is reported with a null value; an existing but invalid epoch is
                // reported with the epoch itself.
                if (!getEpochRelationship().exists())
                    m.put("Epoch", null);
                else if (!getEpoch().isValid())
                    m.put("Epoch", getEpoch(), true);
                // A null or empty array is one error; otherwise each rate that is zero or negative
                // is added, e.g. {1000, 0} reports 0.
                if (getSamplingRates() == null || getSamplingRates().length == 0) {
                    m.put("samplingRates", null);
                } else {
                    for (double rate : getSamplingRates()) {
                        if (rate <= 0) {
                            m.put("samplingRate", rate);
                        }
                    }
                }
                // getSamplingUnits never yields null elements from a split, so in practice only
                // empty strings are reported here.
                if (getSamplingUnits() == null || getSamplingUnits().length == 0) {
                    m.put("samplingUnits", null);
                } else {
                    for (String unit : getSamplingUnits()) {
                        if (unit.equals("") || unit == null) {
                            m.put("samplingUnit", unit);
                        }
                    }
                }
                if (getUnits() == null || getUnits().equals("")) {
                    m.put("Units", null);
                }
                // Labels are optional: only a non-empty label array whose length differs from the
                // number of data dimensions is reported, e.g. two labels for shape {100, 4, 3}
                // gives a message ending in 3.
                String dls[] = getDimensionLabels();
                if (dls != null && dls.length > 0 &&
                        dls.length != getShape().length)
                    m.put("dimensionLabels", getDimensionLabels(),
                            "Size of dimensionLabels does not match the dimensions of the data: " +
                                    getShape().length);

                // Compares counts after the split, e.g. rates {1000, 500} with the stored units
                // "Hz" is reported because 1 differs from 2.
                if (getSamplingUnits() != null && getSamplingRates() != null
                        && getSamplingUnits().length != getSamplingRates().length) {
                    m.put("samplingUnits", getSamplingUnits(), "Number of sampling units doesn't match number of sampling rates!");
                }

                if (getUTI() == null || getUTI().isEmpty()) {
                    m.put("uti", getUTI(), "Response UTI must not be null or empty");
                }

                return m;
            }

        });
    }

    @Override
    public String toString() {
        return super.toString() + "Response: " + this.getExternalDevice().getName() + "\n";
    }

    @Override
    protected void accept(SolvelorVisitor v, boolean followAllLinks) {
        // After the base visit, the device parameter map and the owning epoch are pushed onto the
        // visitor; followAllLinks goes only to the base.
        super.accept(v, followAllLinks);
        v.push(this.getDeviceParametersooMap());
        v.push(this.getEpoch());
    }

    /**
     * @return A path to the epoch + "/Response_" + name + "_" + uuid
     */
    @Override
    public String getSerializedLocation() {
        // Builds the path under the epoch's location, e.g. the epoch path plus "/Response_Camera_"
        // and the uuid; the epoch link must exist for this to work.
        return getEpoch().getSerializedLocation() + "/Response_" + this.getExternalDevice().getName() + "_" + this.getUuid();
    }

    /**
     * Return an SerializedObject object representation of the response
     */
    @Override
    public SerializedObject tohdf5() {
        // Adds sampling rates and the split sampling units as an object dataset on top of what the
        // base serialization already holds.
        SerializedObject s = super.tohdf5();
        Map<String, Object> data = new HashMap<>();
        data.put("sampling_rates", this.getSamplingRates());
        data.put("sampling_rate_units", this.getSamplingUnits());
        s.addToObjectDataset(data);
        return s;
    }

    /**
     *
     * @param rates Sampling rates
     */
    protected void setSamplingRates(double[] rates) {
        markModified();
        this.samplingRates = rates;
    }

    /**
     * @param uti UTI of the data
     */
    protected void setUTI(String uti) {
        markModified();
        this.uti = uti;
    }

    /**
     * @return the type identifier for the data represented by the Response
     */
    public String getUTI() {
        return transactionWrapped(new Callable<String>() {
            @Override
            public String call() throws Exception {
                fetch();
                return uti;
            }
        });
    }

    /**
     * Returns the samplings rates for the Response.
     * <P>Consistency rules:
     * <UL>
     * <LI>The units of the sampling rate should match the number of entries provided
     * </UL>
     * @return sampling rates
     */
    public double[] getSamplingRates() {
        return transactionWrapped(new Callable<double[]>() {
            @Override
            public double[] call() {
                fetch();
                return samplingRates;
            }
        });
    }
}
