/*
 * Represents one protocol run as a persistent object in the experiment database, linked to its
 * epoch group and to the responses, stimuli and derived responses recorded during it. New
 * instances come from insertEpoch, which places the epoch in the experiment's container for its
 * protocol and then links it to the group. Accessors read persistent fields or relationships after
 * fetch() inside a transaction wrapper, and setProtocolID calls markModified before writing. The
 * insert methods for recorded data check that the context is online, open a write transaction and
 * delegate to the target class's static insert. validate, accept, getSerializedLocation and tohdf5
 * extend the TimelineElement versions with the protocol ID and the group link.
 */
package solvelor;

import com.dorvevik.db.app.ManyToMany;
import com.dorvevik.db.app.ManyToOne;
import com.dorvevik.db.app.OneToMany;
import com.dorvevik.db.app.ToManyRelationship;
import com.dorvevik.db.app.ToOneRelationship;
import com.dorvevik.db.app.ooObj;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import org.joda.time.DateTime;

/**
 * One run of a protocol within an epoch group: the stimuli presented and the responses recorded
 * by the experiment's devices, plus the responses derived from them.
 */
public class Epoch extends TimelineElement {

    /**
     * Persistent state: these fields hold loaded values only after fetch(), which is why each
     * getter below calls it first.
     */
    private String protocolID;
    private ToOneRelationship epochGroup;
    private ToManyRelationship responses;
    private ToManyRelationship stimuli;
    private ToManyRelationship derivedResponses;
    private ToManyRelationship analysisRecords;

    /**
     * The protocol ID is stored through setProtocolID, so even the first write goes through
     * markModified inside a transaction.
     */
    private Epoch(ooObj scope, User owner, DateTime start, DateTime end, String protocolID) {
        super(scope, owner, start, end);
        setProtocolID(protocolID);
    }

    /**
     * Epochs of one protocol share a container of the experiment database.
     */
    static Epoch insertEpoch(User owner, EpochGroup group, DateTime start, DateTime end, String protocolID) {
        // The container is chosen by protocol ID from the group's experiment, which getExperiment
        // may find by walking up parent groups; the group link is formed only after the object
        // exists in that container.
        Epoch result = new Epoch(group.getExperiment().epochContainerForProtocolID(protocolID), owner, start, end, protocolID);
        result.getEpochGroupRelationship().form(group);
        return result;
    }

    /**
     * Each of these static methods describes one relationship by field name, target class and the
     * name of the inverse field there; epochGroup here pairs with epochs in EpochGroup.
     */
    private static ManyToOne epochGroup_Relationship() {
        return new ManyToOne("epochGroup", "solvelor.EpochGroup", "epochs", (byte) 1, (byte) 2, false, false, (byte) 0);
    }

    private static OneToMany responses_Relationship() {
        return new OneToMany("responses", "solvelor.Response", "epoch", (byte) 1, (byte) 2, true, false, (byte) 0);
    }

    private static OneToMany stimuli_Relationship() {
        return new OneToMany("stimuli", "solvelor.Stimulus", "epoch", (byte) 1, (byte) 2, true, false, (byte) 0);
    }

    private static OneToMany derivedResponses_Relationship() {
        return new OneToMany("derivedResponses", "solvelor.DerivedResponse", "epoch", (byte) 1, (byte) 2, true, false, (byte) 0);
    }

    private static ManyToMany analysisRecords_Relationship() {
        return new ManyToMany("analysisRecords", "solvelor.AnalysisRecord", "epochs", (byte) 1, (byte) 2, false, false, (byte) 0);
    }

    /**
     * Relationship getters load the object first; validate and getRecordedData reach the
     * relationship objects only through them.
     */
    private ToOneRelationship getEpochGroupRelationship() {
        fetch();
        return epochGroup;
    }

    private ToManyRelationship getResponsesRelationship() {
        fetch();
        return responses;
    }

    private ToManyRelationship getStimuliRelationship() {
        fetch();
        return stimuli;
    }

    private ToManyRelationship getDerivedResponsesRelationship() {
        fetch();
        return derivedResponses;
    }

    /**
     * Private, because the protocol ID is set once at construction; within this class only
     * validate and tohdf5 read it.
     */
    private String getProtocolID() {
        return transactionWrapped(new Callable<String>() {
            @Override
            public String call() throws Exception {
                fetch();
                return protocolID;
            }
        });
    }

    private void setProtocolID(final String value) {
        transactionWrapped(new Runnable() {
            @Override
            public void run() {
                markModified();
                protocolID = value;
            }
        });
    }

    /**
     * Returns null rather than throwing when the group link has not been formed; validate reports
     * that case as a missing EpochGroup.
     */
    public EpochGroup getEpochGroup() {
        return transactionWrapped(new Callable<EpochGroup>() {
            @Override
            public EpochGroup call() throws Exception {
                return getEpochGroupRelationship().exists() ? (EpochGroup) getEpochGroupRelationship().get() : null;
            }
        });
    }

    /**
     * Responses, stimuli and URL responses cannot be inserted offline; derived responses can.
     */
    private void checkOnline() {
        // Called before the write transaction opens, so an offline context fails without starting
        // one.
        if (!getContext().isOnline())
            throw new OfflineInsertException();
    }

    /**
     * The new Response gets this epoch and the current authenticated user as owner; the arrays are
     * passed unchanged to Response.insertResponse.
     */
    public Response insertResponse(final ExternalDevice device, final Map<String, Object> deviceParameters, final NumericData data,
                                   final String units, final String[] dimensionLabels, final double[] samplingRates,
                                   final String[] samplingRateUnits, final String uti) {
        checkOnline();
        return writeTransactionWrapped(new Callable<Response>() {
            @Override
            public Response call() throws Exception {
                return Response.insertResponse(getContext().currentAuthenticatedUser(), Epoch.this, device, deviceParameters,
                        data, units, dimensionLabels, samplingRates, samplingRateUnits, uti);
            }
        });
    }

    /**
     * Same flow as insertResponse, but only the URL is stored rather than data, and the shape is
     * passed along as well.
     */
    public URLResponse insertURLResponse(final ExternalDevice device, final Map<String, Object> deviceParameters, final String url,
                                         final String units, final String[] dimensionLabels, final double[] samplingRates,
                                         final String[] samplingRateUnits, final String uti, final long[] shape) {
        checkOnline();
        return writeTransactionWrapped(new Callable<URLResponse>() {
            @Override
            public URLResponse call() throws Exception {
                return URLResponse.insertURLResponse(getContext().currentAuthenticatedUser(), Epoch.this, device, deviceParameters,
                        url, units, dimensionLabels, samplingRates, samplingRateUnits, uti, shape);
            }
        });
    }

    /**
     * Stimuli are stored with a plugin ID and its parameters instead of numeric data.
     */
    public Stimulus insertStimulus(final ExternalDevice device, final Map<String, Object> deviceParameters, final String pluginID,
                                   final Map<String, Object> stimulusParameters, final String units, final String[] dimensionLabels) {
        checkOnline();
        return writeTransactionWrapped(new Callable<Stimulus>() {
            @Override
            public Stimulus call() throws Exception {
                return Stimulus.insertStimulus(getContext().currentAuthenticatedUser(), Epoch.this, device, deviceParameters,
                        pluginID, stimulusParameters, units, dimensionLabels);
            }
        });
    }

    /**
     * No online check here, so derived responses can be added offline; the dimension labels are
     * turned into a single string by IOBase.convertUnits, and the context is passed instead of an
     * owner.
     */
    public DerivedResponse insertDerivedResponse(final String name, final NumericData data, final String units,
                                                 final Map<String, Object> derivationParameters, final String[] dimensionLabels) {
        return writeTransactionWrapped(new Callable<DerivedResponse>() {
            @Override
            public DerivedResponse call() throws Exception {
                return DerivedResponse.insertDerivedResponse(Epoch.this, units, data, name, derivationParameters, getContext(),
                        IOBase.convertUnits(dimensionLabels));
            }
        });
    }

    @Override
    public ValidationResult validate() {
        return transactionWrapped(new Callable<ValidationResult>() {
            @Override
            public ValidationResult call() throws Exception {
                // Starts from the TimelineElement checks and adds two: a missing group link, and a
                // protocol ID that is null (reported as missing) or empty (reported as invalid),
                // e.g. "" gives "ProtocolID is invalid".
                ValidationResult m = Epoch.super.validate();
                if (!getEpochGroupRelationship().exists())
                    m.put("EpochGroup", null);
                if (getProtocolID() == null || getProtocolID().isEmpty())
                    m.put("ProtocolID", getProtocolID());
                return m;
            }
        });
    }

    @Override
    protected void accept(SolvelorVisitor v, boolean followAllLinks) {
        // The group is always pushed and the recorded data only when followAllLinks is set, so a
        // shallow visit reaches the group but not the responses.
        super.accept(v, followAllLinks);
        v.push(getEpochGroup());
        if (followAllLinks) {
            for (EntityBase e : getRecordedData())
                v.push(e);
        }
    }

    /**
     * The responses, stimuli and derived responses of this epoch.
     */
    private Set<EntityBase> getRecordedData() {
        return transactionWrapped(new Callable<Set<EntityBase>>() {
            @SuppressWarnings("unchecked")
            @Override
            public Set<EntityBase> call() throws Exception {
                // The stimuli and derived responses are added to the set built for responses, so
                // an entity found in more than one relationship appears once.
                Set<EntityBase> result = setFromToManyRelationship(getResponsesRelationship());
                result.addAll(setFromToManyRelationship(getStimuliRelationship()));
                result.addAll(setFromToManyRelationship(getDerivedResponsesRelationship()));
                return result;
            }
        });
    }

    /**
     * A path below the epoch group, e.g. "<group path>/Epoch_<uuid>".
     */
    @Override
    public String getSerializedLocation() {
        // Needs a linked epoch group, since the group's location forms the prefix.
        return getEpochGroup().getSerializedLocation() + "/Epoch_" + getUuid();
    }

    @Override
    public SerializedObject tohdf5() {
        // Adds the protocol ID to the object dataset written by the superclass.
        SerializedObject s = super.tohdf5();
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("protocolID", getProtocolID());
        s.addToObjectDataset(data);
        return s;
    }
}
