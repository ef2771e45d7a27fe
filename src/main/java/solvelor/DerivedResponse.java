/*
 * Persistent response derived from an Epoch, holding a name, a description, a many-to-one link to
 * its Epoch and a one-to-one link to an ooMap of derivation parameters. The private constructor is
 * reached only through insertDerivedResponse, which stores the name and forms the epoch link. It
 * then applies dimension labels and parameters when they are given. The getters and setters run
 * inside transactionWrapped, the getters fetching before they read fields. Relationship fields are
 * read only through getters that fetch first. Validation, visiting and HDF5 export read these
 * values back.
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

/**
 * A named response belonging to an Epoch, along with the parameters used to derive it.
 */
public class DerivedResponse extends ResponseDataBase {

    private ToOneRelationship epoch;
    private String description;
    private String name;
    /**
     * May be absent, in which case the parameter getters return null.
     */
    private ToOneRelationship derivationParameters;

    /**
     * Creates a named DerivedResponse in the given scope.
     */
    private DerivedResponse(ooObj scope, User owner, String units, NumericData data, String name) {
        super(scope, owner, null, null, units, data);
        setName(name);
    }

    /**
     * The owner is the context's currently authenticated user; null dimensionLabels or
     * derivationParameters are skipped and stay unset.
     */
    static DerivedResponse insertDerivedResponse(Epoch epoch, String units, NumericData data,
                                                 String name, Map<String, Object> derivationParameters, DataContext ctx, String dimensionLabels) {
        DerivedResponse result = new DerivedResponse(epoch, ctx.currentAuthenticatedUser(),
                units, data, name);

        result.getEpochRelationship().form(epoch);

        if (dimensionLabels != null) {
            result.setDimensionLabels(dimensionLabels);
        }

        if (derivationParameters != null) {
            result.setDerivationParameters(derivationParameters);
        }
        return result;
    }

    /**
     * Each entry is written by its own transactionWrapped call; an empty map writes nothing.
     */
    private void setDerivationParameters(Map<String, Object> params) {
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            final String key = entry.getKey();
            final Object value = entry.getValue();
            addDerivationParameter(key, value);
        }
    }

    private void addDerivationParameter(final String key, final Object value) {

        transactionWrapped(new Runnable() {
            @Override
            public void run() {
                writeProperty(key, value, getDerivationParametersRelationship());
            }
        });
    }

    private void removeDerivationParameter(final String key) {

        writeTransactionWrapped(new Runnable() {

            @Override
            public void run() {
                removePropertyFromMapRelationship(key, getDerivationParametersRelationship());
            }
        });
    }

    /**
     * Returns null, not an empty map, when no parameter map is linked; otherwise converts the
     * stored ooMap to a plain Map through mapFromooMap.
     */
    public Map<String, Object> getDerivationParameters() {
        return transactionWrapped(new Callable<Map<String, Object>>() {

            @Override
            public Map<String, Object> call() throws Exception {
                if (!getDerivationParametersRelationship().exists())
                    return null;
                return mapFromooMap((ooMap) getDerivationParametersRelationship().get());
            }
        });
    }

    /**
     * Descriptor for the epoch field: many DerivedResponses to one solvelor.Epoch, with
     * derivedResponses as the inverse.
     */
    private static ManyToOne epoch_Relationship() {
		return new ManyToOne("epoch", "solvelor.Epoch", "derivedResponses",
				(byte) 1,
				(byte) 2, false, false,
				(byte) 0);
    }

    private static OneToOne derivationParameters_Relationship() {
		return new OneToOne("derivationParameters", "com.dorvevik.db.util.ooMap",
				null, (byte) 3,
				(byte) 3, false, false,
				(byte) 0);
    }


    // Accessors

    private ToOneRelationship getEpochRelationship() {
        fetch();
        return this.epoch;
    }

    /**
     * description is set only through setDescription, so it is null until that is called.
     */
    public String getDescription() {
        return transactionWrapped(new Callable<String>() {

            @Override
            public String call() throws Exception {
                fetch();
                return description;
            }
        });
    }

    public void setDescription(final String description) {
        transactionWrapped(new Runnable() {

            @Override
            public void run() {
                markModified();
                DerivedResponse.this.description = description;
            }
        });
    }

    public String getName() {
        return transactionWrapped(new Callable<String>() {

            @Override
            public String call() throws Exception {
                fetch();
                return name;
            }
        });
    }

    /**
     * Sets the name without checking it; validate reports a null or empty name.
     */
    void setName(final String newName) {
        transactionWrapped(new Runnable() {

            @Override
            public void run() {
                markModified();
                name = newName;
            }
        });
    }

    /**
     * Same null rule as getDerivationParameters, but returns the stored ooMap itself, which accept
     * pushes to the visitor.
     */
    ooMap getDerivationParametersooMap() {
        return transactionWrapped(new Callable<ooMap>() {

            @Override
            public ooMap call() throws Exception {
                if (!getDerivationParametersRelationship().exists())
                    return null;
                return (ooMap) getDerivationParametersRelationship().get();
            }
        });
    }

    private ToOneRelationship getDerivationParametersRelationship() {
        fetch();
        return this.derivationParameters;
    }

    public Epoch getEpoch() {
        return transactionWrapped(new Callable<Epoch>() {

            @Override
            public Epoch call() throws Exception {
                if (!getEpochRelationship().exists())
                    return null;
                return (Epoch) getEpochRelationship().get();
            }
        });
    }

    void addEpoch(final Epoch t) {
        transactionWrapped(new Runnable() {

            @Override
            public void run() {
                getEpochRelationship().form(t);
            }
        });
    }

    /**
     * Always throws, so this method never removes the epoch link.
     */
    void removeEpoch(Epoch t) {
        throw new SolvelorException("Removing Epochs from DerivedResponses is not allowed");
    }

    @Override
    public ValidationResult validate() {
        return transactionWrapped(new Callable<ValidationResult>() {

            @Override
            public ValidationResult call() throws Exception {

                // Starts from the base-class result and adds entries for Epoch, dimensionLabels
                // and Name.
                ValidationResult m = DerivedResponse.super.validate();

                // A missing epoch is recorded with a null value; an invalid one is recorded with
                // the epoch and the flag true.
                if (!getEpochRelationship().exists())
                    m.put("Epoch", null);
                else if (!getEpoch().isValid())
                    m.put("Epoch", getEpoch(), true);

                String[] dls = getDimensionLabels();

                if (dls != null) {
                    // An empty label array passes; otherwise the count must equal the data's
                    // dimensions, so two labels against a shape of length 3 fail.
                    if (dls.length > 0 && dls.length != getShape().length) {
                        m.put("dimensionLabels", getUnits(), "Size of dimensionLabels does not match the dimensions of the data: " + getShape().length);
                    }
                }

                if (getName() == null || getName().isEmpty()) {
                    m.put("Name", getName());
                }

                return m;
            }
        });
    }

    @Override
    public String toString() {
        return super.toString() +
                "Name: " + getName();
    }

    @Override
    boolean requiresExternalDevice() {
        return false;
    }

    @Override
    public void delete() {
        this.deleteObject();
    }

    @Override
    protected void accept(SolvelorVisitor v, boolean followAllLinks) {

        // Base-class links are visited first, then the parameter map and the epoch; either pushed
        // value is null when its link is absent.
        super.accept(v, followAllLinks);

        v.push(getDerivationParametersooMap());
        v.push(getEpoch());
    }

    @Override
    public String getSerializedLocation() {
        // Nests under the epoch's location as <epoch location>/DerivedResponse_<uuid>; with no
        // epoch linked, getEpoch returns null and this throws NullPointerException.
        return getEpoch().getSerializedLocation() + "/DerivedResponse_" + getUuid();
    }

    @Override
    public SerializedObject tohdf5() {
        // The parameters become the derivation_parameters attribute, which is null when no
        // parameter map is linked.
        SerializedObject s = super.tohdf5();

        Map data = new HashMap();
        data.put("name", getName());
        data.put("description", getDescription());
        s.addToObjectDataset(data);

        s.addAttribute(getDerivationParameters(), "derivation_parameters");

        return s;
    }
}
