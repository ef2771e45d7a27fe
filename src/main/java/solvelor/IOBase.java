/*
 * Base for input and output data entities, storing a to-one link to an external device, a link to
 * a persistent map of device parameters, a units string and the dimension labels joined into one
 * string. Every read runs inside transactionWrapped and fetches the object before touching a
 * field. Writes mark the object modified first. The constructor forms the device link and stores
 * the parameters only when they are given, but it always sets units, even to null. validate,
 * accept and tohdf5 each extend the superclass result with the device and the units.
 */
package solvelor;

import com.dorvevik.db.app.OneToOne;
import com.dorvevik.db.app.ToOneRelationship;
import com.dorvevik.db.app.ooObj;
import com.dorvevik.db.util.ooMap;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Base class for input and output data entities.
 *
 */

class IOBase extends AnnotatableEntityBase implements IIOBase, IIOData {


    private ToOneRelationship externalDevice;
    private ToOneRelationship externalDeviceParameters;
    private String units;
    /**
     * Holds all labels in a single string separated by ';'. getDimensionLabels splits it again, so
     * a label that contains ';' comes back as two labels.
     */
    private String dimensionLabels;

    protected IOBase(ooObj federation, User owner, ExternalDevice externalDevice, Map<String, Object> externalDeviceParameters, String units) {
        super(federation, owner);

        if (externalDevice != null) {
            getExternalDeviceRelationship().form(externalDevice);
        }
        if (externalDeviceParameters != null) {
            this.setDeviceParameters(externalDeviceParameters);
        }
        this.setUnits(units);
    }

    @Override
    public ExternalDevice getExternalDevice() {
        return this.transactionWrapped(new Callable<ExternalDevice>() {
            @Override
            public ExternalDevice call() throws Exception {
                if (!getExternalDeviceRelationship().exists()) {
                    return null;
                } else {
                    return (ExternalDevice) getExternalDeviceRelationship().get();
                }
            }
        });

    }

    /**
     * Returns null when no parameter map is linked. Otherwise it builds a Map from the stored
     * ooMap through mapFromooMap.
     */
    @Override
    public Map<String, Object> getDeviceParameters() {
        return this.transactionWrapped(new Callable<Map<String, Object>>() {
            @Override
            public Map<String, Object> call() throws Exception {
                if (!getExternalDeviceParameters().exists()) {
                    return null;
                } else {
                    return mapFromooMap((ooMap) getExternalDeviceParameters().get());
                }
            }
        });
    }

    /**
     * Unlike getDeviceParameters, this returns the stored ooMap itself and not a Map built from
     * it.
     */
    ooMap getDeviceParametersooMap() {
        return this.transactionWrapped(new Callable<ooMap>() {
            @Override
            public ooMap call() throws Exception {
                if (!getExternalDeviceParameters().exists()) {
                    return null;
                } else {
                    return (ooMap) getExternalDeviceParameters().get();
                }
            }
        });
    }

    /**
     * Clears every key already stored and then writes each new entry, all in one write
     * transaction, so the stored map ends up with exactly the given entries. The argument must not
     * be null, because its entrySet is iterated. The constructor only calls this when it has
     * parameters.
     */
    @Override
    public void setDeviceParameters(final Map<String, Object> externalDeviceParameters) {
        this.writeTransactionWrapped(new Runnable() {
            @Override
            public void run() {
                if (getDeviceParameters() != null) {
                    for (final String key : getDeviceParameters().keySet()) {
                        removeDeviceParameter(key);
                    }
                }

                for (Map.Entry<String, Object> e : externalDeviceParameters.entrySet()) {
                    addDeviceParameter(e.getKey(), e.getValue());
                }
            }
        });
    }

    private void removeDeviceParameter(final String key) {
        this.writeTransactionWrapped(new Runnable() {
            @Override
            public void run() {
                removePropertyFromMapRelationship(key, getExternalDeviceParameters());

            }
        });
    }

    private void addDeviceParameter(final String key, final Object value) {
        this.writeTransactionWrapped(new Runnable() {
            @Override
            public void run() {
                writeProperty(key, value, getExternalDeviceParameters());
            }
        });
    }


    private static OneToOne externalDevice_Relationship() {
        return new OneToOne("externalDevice", "solvelor.ExternalDevice", null, (byte) 3, (byte) 3, false,
                false, (byte) 0);
    }

    private static OneToOne externalDeviceParameters_Relationship() {
        return new OneToOne("externalDeviceParameters", "com.dorvevik.db.util.ooMap", null, (byte) 3, (byte) 3, false,
                false, (byte) 0);
    }


    /**
     * fetch runs first so that the relationship field is loaded before it is returned. Every
     * device accessor goes through this method.
     */
    private ToOneRelationship getExternalDeviceRelationship() {
        this.fetch();
        return this.externalDevice;
    }

    private ToOneRelationship getExternalDeviceParameters() {
        this.fetch();
        return this.externalDeviceParameters;
    }


    @Override
    public String getUnits() {
        return this.transactionWrapped(new Callable<String>() {
            @Override
            public String call() throws Exception {
                fetch();
                return units;
            }
        });

    }

    /**
     * markModified runs before the field is assigned, and both happen in the same transaction.
     */
    private void setUnits(final String units) {

        this.transactionWrapped(new Runnable() {
            @Override
            public void run() {
                markModified();
                IOBase.this.units = units;
            }
        });

    }

    /**
     * Takes labels that are already joined, such as the result of convertUnits.
     */
    protected void setDimensionLabels(final String dlabels) {

        this.transactionWrapped(new Runnable() {
            @Override
            public void run() {
                markModified();
                dimensionLabels = dlabels;
            }
        });

    }

    /**
     * Joins the non-null entries with ';' and strips the final separator. For example, {"Time",
     * null, "Voltage"} first builds "Time;Voltage;" and then returns "Time;Voltage". A null array
     * gives null, and an empty or all-null array gives "".
     */
    protected static String convertUnits(String[] strings) {
        if (strings == null) return null;

        String s = "";
        for (String prop : strings) {
            if (prop != null) s += prop + ";";
        }
        if (s.length() > 0) s = s.substring(0,s.length()-1);
        return s;
    }

    @Override
    public String[] getDimensionLabels() {
        String labelString = this.transactionWrapped(new Callable<String>() {
            @Override
            public String call() throws Exception {
                fetch();
                return dimensionLabels;
            }
        });

        // A null string stays null. An empty string splits into one empty label, because
        // "".split(";") returns {""}.
        return (labelString == null) ? null : labelString.split(";");

    }


    @Override
    public ValidationResult validate() {
        return this.transactionWrapped(new Callable<ValidationResult>() {
            @Override
            public ValidationResult call() throws Exception {

                ValidationResult m = IOBase.super.validate();

                // A null or empty units string is reported under "Units".
                if (getUnits()==null || getUnits().equals("")) {
                    m.put("Units", getUnits());
                }
                // A missing device is reported with a null value. A linked device that fails
                // isValid is reported with the device itself and true.
                if (requiresExternalDevice()) {
                    if (!getExternalDeviceRelationship().exists()) {
                        m.put("External device", null);
                    } else if (!getExternalDevice().isValid()) {
                        m.put("External device", getExternalDevice(), true);
                    }
                }

                return m;
            }
        });

    }

    /**
     * Returns true here, so validate always checks the device. Because the method is
     * package-private and not final, a subclass in this package can override it.
     */
    boolean requiresExternalDevice() {
        return true;
    }

    @Override
    protected void accept(SolvelorVisitor v, boolean recurse) {
        super.accept(v, recurse);
        // The device is pushed after the superclass visit, and it is null when no device is
        // linked.
        v.push(getExternalDevice());
    }

    @Override
    public SerializedObject tohdf5() {

        SerializedObject s = super.tohdf5();

        Map data = new HashMap<>();
        data.put("units", getUnits());
        // The device uuid and the device and parameter attributes are added only when a device is
        // linked. The units are always written.
        if (getExternalDevice() != null) {
            data.put("device", getExternalDevice().getUuid());
            s.addAttribute(getExternalDevice(),"device");
            s.addAttribute(getDeviceParameters(), "device_parameters");
        }
        s.addToObjectDataset(data);
        return s;
    }
}
