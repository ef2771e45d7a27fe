/*
 * Stores one stimulus of an Epoch: the device data kept by IOBase plus a plugin ID, dimension
 * labels and a persistent map of stimulus parameters. insertStimulus uses the Epoch both as
 * storage scope and as the linked Epoch. The constructor forms that link and then writes each
 * parameter through addStimulusParameter. Readers turn the stored map into a Java map, or return
 * null when no map link exists. Ordering, toString and the serialized path all depend on the
 * external device's name.
 */
package solvelor;

import com.dorvevik.db.app.ManyToOne;
import com.dorvevik.db.app.OneToOne;
import com.dorvevik.db.app.ToOneRelationship;
import com.dorvevik.db.app.ooObj;
import com.dorvevik.db.util.ooMap;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class Stimulus extends IOBase implements Comparable<Stimulus> {

    private ToOneRelationship epoch;
    private String pluginID;
    private ToOneRelationship stimulusParameters;

    private Stimulus(ooObj scope, User owner, Epoch epoch, ExternalDevice device,
            Map<String, Object> deviceParameters, String pluginID,
            Map<String, Object> parameters, String units, String dimensionLabels) {
        // The superclass stores the device, device parameters and units before this class sets its
        // own fields.
        super(scope, owner, device, deviceParameters, units);
        // The Epoch link is formed before the parameters are written.
        getEpochRelationship().form(epoch);
        setPluginID(pluginID);
        setStimulusParameters(parameters);
        setDimensionLabels(dimensionLabels);
    }

    /* package */static Stimulus insertStimulus(User owner, Epoch epoch, ExternalDevice device,
            Map<String, Object> deviceParameters, String pluginID,
            Map<String, Object> stimulusParameters, String units, String[] dimensionLabels) {

        // The epoch is passed twice, once as the storage scope and once as the linked Epoch. The
        // dimension label array is turned into the single string the constructor takes by
        // convertUnits.
        Stimulus stim = new Stimulus(epoch, owner, epoch, device, deviceParameters, pluginID,
                stimulusParameters, units, convertUnits(dimensionLabels));

        return stim;
    }

    private static ManyToOne epoch_Relationship() {
        return new ManyToOne("epoch", "solvelor.Epoch", "stimuli", (byte) 1, (byte) 2, false,
                false, (byte) 0);
    }

    private static OneToOne stimulusParameters_Relationship() {
        // The parameters are held in an ooMap with no inverse link name.
        return new OneToOne("stimulusParameters", "com.dorvevik.db.util.ooMap", null, (byte) 3,
                (byte) 3, false, false, (byte) 0);
    }

    private ToOneRelationship getEpochRelationship() {
        fetch();
        return epoch;
    }

    public String getPluginID() {
        return transactionWrapped(new Callable<String>() {

            @Override
            public String call() throws Exception {
                fetch();
                return pluginID;
            }

        });
    }

    private void setPluginID(String value) {
        markModified();
        pluginID = value;
    }

    private ToOneRelationship getStimulusParametersRelationship() {
        fetch();
        return stimulusParameters;
    }

    private void setStimulusParameters(Map<String, Object> parameters) {
        // Each entry is written one at a time through addStimulusParameter, each inside its own
        // transactionWrapped call.
        for (Map.Entry<String, Object> e : parameters.entrySet()) {
            addStimulusParameter(e.getKey(), e.getValue());
        }
    }

    public Map<String, Object> getStimulusParameters() {

        return transactionWrapped(new Callable<Map<String, Object>>() {

            @Override
            public Map<String, Object> call() throws Exception {
                // No map link means no parameters have been stored, and this is reported as null
                // rather than an empty map.
                if (!getStimulusParametersRelationship().exists()) {
                    return null;
                }
                return mapFromooMap((ooMap) getStimulusParametersRelationship().get());
            }

        });

    }

    public Object getStimulusParameter(String parameter) {

        // Throws SolvelorException for a missing key or a missing map. A key that is present with
        // a null value returns null. Each call to getStimulusParameters builds a new map.
        if (getStimulusParameters() == null || !getStimulusParameters().containsKey(parameter)) {
            throw new SolvelorException("Stimulus " + getURIString()
                    + " does not have a stimulus parameter \"" + parameter + "\"");
        }
        return getStimulusParameters().get(parameter);
    }

    protected ooMap getStimulusParametersooMap() {

        return transactionWrapped(new Callable<ooMap>() {

            @Override
            public ooMap call() throws Exception {
                // Returns the stored ooMap itself, not a copy, so accept can push it to the
                // visitor.
                if (!getStimulusParametersRelationship().exists()) {
                    return null;
                }

                return (ooMap) getStimulusParametersRelationship().get();
            }

        });
    }

    public void addStimulusParameter(String key, Object value) {

        final String fKey = key;
        final Object fValue = value;
        transactionWrapped(new Runnable() {

            @Override
            public void run() {
                // writeProperty stores the key and value in the map reached through the
                // stimulusParameters relationship.
                writeProperty(fKey, fValue, getStimulusParametersRelationship());
            }

        });

    }

    private void removeStimulusParameter(String key) {

        final String fKey = key;
        transactionWrapped(new Runnable() {

            @Override
            public void run() {
                removePropertyFromMapRelationship(fKey, getStimulusParametersRelationship());
            }

        });

    }

    @Override
    public int compareTo(Stimulus s) {
        // Orders stimuli by their external device's name only, so two stimuli on the same device
        // compare as equal.
        return (getExternalDevice().getName().compareTo(s.getExternalDevice().getName()));
    }

    @Override
    public String toString() {
        return super.toString() + "Stimulus: " + getExternalDevice().getName() + "\n";
    }

    /**
     * @return the value of the epoch
     */
    public Epoch getEpoch() {
        return transactionWrapped(new Callable<Epoch>() {

            @Override
            public Epoch call() throws Exception {
                if (!getEpochRelationship().exists()) {
                    return null;
                }

                return (Epoch) getEpochRelationship().get();
            }

        });
    }

    @Override
    public ValidationResult validate() {
        return transactionWrapped(new Callable<ValidationResult>() {

            @Override
            public ValidationResult call() throws Exception {
                ValidationResult m = Stimulus.super.validate();
                // A missing Epoch link is reported with null; a linked but invalid Epoch is
                // reported with the Epoch object and the flag true.
                if (!getEpochRelationship().exists()) {
                    m.put("Epoch", null);
                } else if (!getEpoch().isValid()) {
                    m.put("Epoch", getEpoch(), true);
                }
                if (getPluginID() == null || getPluginID().isEmpty()) {
                    m.put("PluginID", getPluginID());
                }
                // Units that are null or empty are reported under Units.
                if (getUnits() == null || getUnits().equals("")) {
                    m.put("Units", null);
                }
                return m;
            }

        });
    }

    @Override
    protected void accept(SolvelorVisitor v, boolean followAllLinks) {
        super.accept(v, followAllLinks);
        v.push(getStimulusParametersooMap());
        v.push(getDeviceParametersooMap());
        v.push(getEpoch());
    }

    @Override
    public String getSerializedLocation() {
        // Nested under the Epoch's path. For example, an Epoch at /E with device Amp and uuid u
        // gives "/E/Stimulus_Amp_u".
        return getEpoch().getSerializedLocation() + "/Stimulus_"
                + getExternalDevice().getName() + "_" + getUuid();
    }

    @Override
    public SerializedObject tohdf5() {
        SerializedObject s = super.tohdf5();
        Map data = new HashMap();
        data.put("pluginID", getPluginID());
        data.put("units", getUnits());
        s.addToObjectDataset(data);
        // The stimulus parameters are converted to a Java map and added as an attribute, apart
        // from pluginID and units.
        s.addAttribute(getStimulusParameters(), "stimulus_parameters");
        return s;
    }
}
