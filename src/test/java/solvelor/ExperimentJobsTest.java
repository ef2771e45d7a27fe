/*
 * Exercises the core hierarchy through ctx from JobFixture. Projects hold experiments; experiments
 * hold epoch groups and external devices; epoch groups hold epochs. Epochs carry responses,
 * derived responses, stimuli and URL responses, and sources link to experiments and epoch groups.
 * Where a lookup would go through a query worker, the test runs the worker's container scan itself
 * with JobFixture.query. Refused inserts and deletes are checked by exception type and message.
 */
package solvelor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;

/** Projects, experiments, sources, epoch groups and epochs, devices and recorded data, behind the licence check. */
public class ExperimentJobsTest extends JobFixture {
    /**
     * A UTC instant on the given day and hour of one fixed month.
     */
    private static DateTime at(int day, int hour) {
        return new DateTime(2024, 5, day, hour, 0, DateTimeZone.UTC);
    }

    /**
     * Keeps uuids in iteration order, so comparisons through it check order as well as membership.
     */
    private static List<String> uuids(Iterable<? extends EntityBase> entities) {
        List<String> result = new ArrayList<String>();
        for (EntityBase e : entities)
            result.add(e.getUuid());
        return result;
    }

    /**
     * Compares in order, unlike the set comparisons used elsewhere in this class.
     */
    private static void assertUuids(EntityBase[] actual, EntityBase... expected) {
        assertEquals(uuids(Arrays.asList(expected)), uuids(Arrays.asList(actual)));
    }

    /**
     * A new project with one experiment, both named after purpose; the experiment starts six days
     * after the project.
     */
    private Experiment experiment(String purpose) {
        return ctx.insertProject(purpose, purpose, at(1, 9)).insertExperiment(purpose, at(7, 9));
    }

    @Test
    public void projectsInsertFindAndList() {
        Project retina = ctx.insertProject("Retina", "rods", at(3, 9));
        // The two-time form also sets an end time, while retina's end time stays null.
        Project cortex = ctx.insertProject("Cortex", "maps", at(2, 9), at(4, 9));
        try {
            // An empty name is refused before anything is inserted.
            ctx.insertProject("", "nothing", at(2, 9));
            fail("a project without a name was inserted");
        } catch (SolvelorException e) {
            assertEquals("Project requires a name.", e.getMessage());
        }
        assertEquals("maps", cortex.getPurpose());
        assertEquals(at(2, 9), cortex.getStartTime());
        assertEquals(at(4, 9), cortex.getEndTime());
        assertNull(retina.getEndTime());

        // getProjects(name) and getProjects(): the worker's scans of the projects container
        List<Project> named = JobFixture.query(ctx, ctx.DBUtilities().getProjectsContainer(), Project.class, "name == 'Retina'");
        assertEquals(Arrays.asList(retina.getUuid()), uuids(named));
        // An empty predicate returns every project in the container, including those from other
        // tests.
        List<Project> all = JobFixture.query(ctx, ctx.DBUtilities().getProjectsContainer(), Project.class, "");
        // Sorting by start time puts cortex (day 2) ahead of retina (day 3); only their relative
        // positions are checked because other projects are present.
        Collections.sort(all, TimelineElement.startTimeComparator());
        List<String> order = uuids(all);
        assertTrue(order.indexOf(cortex.getUuid()) >= 0 && order.indexOf(cortex.getUuid()) < order.indexOf(retina.getUuid()));
        // A project with no experiments counts as empty.
        assertTrue(retina.isEmpty());
    }

    @Test
    public void experimentsInsertLinkAndList() {
        Project sleep = ctx.insertProject("Sleep", "spindles", at(1, 9));
        Experiment night = sleep.insertExperiment("night", at(5, 22));
        Experiment morning = sleep.insertExperiment("morning", at(5, 8), at(5, 11));
        Experiment nextDay = sleep.insertExperiment("next day", at(6, 0));
        try {
            // An empty purpose fails validation when the experiment is committed.
            sleep.insertExperiment("", at(5, 9));
            fail("an experiment without a purpose was committed");
        } catch (EntityValidationException e) {
        }
        // Listed by start time: morning (day 5, 08:00), night (day 5, 22:00), next day (day 6).
        assertUuids(sleep.getExperiments(), morning, night, nextDay);
        // Passing a time gives the experiments of that day, morning and night, even though night
        // starts after 15:00.
        assertUuids(sleep.getExperiments(at(5, 15)), morning, night);
        // The year, month, day and zone form picks only day 6.
        assertUuids(sleep.getExperiments(2024, 5, 6, "UTC"), nextDay);
        assertUuids(morning.getProjects(), sleep);
        assertEquals("morning", morning.getPurpose());

        Project dreams = ctx.insertProject("Dreams", "REM", at(1, 9));
        // The link works both ways: dreams lists morning, and morning now has two projects.
        morning.addProject(dreams);
        assertUuids(dreams.getExperiments(), morning);
        assertEquals(2, morning.getProjects().length);

        assertFalse(morning.isCurated());
        morning.setCurated(true);
        assertTrue(morning.isCurated());
        ctx.beginTransaction();
        // Each experiment has its own database, named by the experiment's uuid; reading it needs
        // an open transaction.
        assertEquals(morning.getUuid(), morning.getExperimentDB().getName());
        ctx.commitTransaction();
        try {
            // sleep still holds experiments, so deleting it is refused.
            sleep.delete();
            fail("a project with experiments was deleted");
        } catch (SolvelorException e) {
            assertEquals("Only empty projects can be deleted.", e.getMessage());
        }
    }

    @Test
    public void sourcesAndTheirHierarchy() {
        Source mouse = ctx.insertSource("mouse");
        // insertSource on a source creates a child of that source.
        Source eye = mouse.insertSource("left eye");
        Source retina = eye.insertSource("retina");
        Source ear = mouse.insertSource("ear");

        // getSources(label): the worker's scan of the sources container
        List<Source> mice = JobFixture.query(ctx, ctx.DBUtilities().getSourcesContainer(), Source.class, "label == 'mouse'");
        assertEquals(Arrays.asList(mouse.getUuid()), uuids(mice));
        assertEquals(new HashSet<String>(Arrays.asList(eye.getUuid(), ear.getUuid())), new HashSet<String>(uuids(Arrays.asList(mouse.getChildren()))));
        // getChildren(label) filters the children by label.
        assertUuids(mouse.getChildren("ear"), ear);
        assertEquals("left eye", retina.getParent().getLabel());
        // getParentRoot walks up to the topmost source.
        assertEquals(mouse.getUuid(), retina.getParentRoot().getUuid());
        assertNull(mouse.getParent());
        // Leaf descendants are the childless ones, retina and ear; left eye has a child and is
        // left out.
        assertEquals(new HashSet<String>(Arrays.asList(retina.getUuid(), ear.getUuid())),
                new HashSet<String>(uuids(Arrays.asList(mouse.getChildLeafDescendants()))));

        Experiment e = experiment("hearing");
        retina.addExperiment(e);
        assertUuids(retina.getExperiments(), e);
        // getAllExperiments on mouse includes the experiment of its descendant retina.
        assertUuids(mouse.getAllExperiments(), e);
        assertUuids(e.getSources(), retina);
        try {
            // retina is linked to an experiment, so deleting it is refused.
            retina.delete();
            fail("a source with an experiment was deleted");
        } catch (SolvelorException ex) {
            assertEquals("Source has EpochGroup and/or Experiment relationships", ex.getMessage());
        }
    }

    @Test
    public void epochGroupsAndEpochs() {
        Experiment e = experiment("tuning");
        Source rat = ctx.insertSource("rat");
        // With a source given, the group links to rat; without one, getSource is null.
        EpochGroup drifting = e.insertEpochGroup(rat, "drifting", at(7, 10));
        EpochGroup flashes = e.insertEpochGroup("flashes", at(7, 9), at(7, 10));
        // Groups come back by start time: flashes at 09:00 ahead of drifting at 10:00.
        assertUuids(e.getEpochGroups(), flashes, drifting);
        assertUuids(e.getEpochGroups("drifting"), drifting);
        assertEquals("flashes", flashes.getLabel());
        assertEquals(e.getUuid(), drifting.getExperiment().getUuid());
        assertEquals(rat.getUuid(), drifting.getSource().getUuid());
        assertNull(flashes.getSource());
        assertUuids(rat.getEpochGroups(), drifting);

        Epoch first = drifting.insertEpoch(at(7, 10), at(7, 11), "grating");
        Epoch second = drifting.insertEpoch(at(7, 11), at(7, 12), "grating");
        // An epoch may have a null end time.
        Epoch flash = flashes.insertEpoch(at(7, 9), null, "flash");
        assertEquals(drifting.getUuid(), first.getEpochGroup().getUuid());
        assertEquals(at(7, 11), second.getStartTime());
        assertEquals(new HashSet<String>(Arrays.asList(first.getUuid(), second.getUuid())), new HashSet<String>(uuids(drifting.getEpochsIterable())));
        List<Epoch> all = new ArrayList<Epoch>();
        // Walks the epochs of every group in the experiment; compared as sets because the order is
        // not asserted.
        for (java.util.Iterator<Epoch> i = e.getEpochs(); i.hasNext();)
            all.add(i.next());
        assertEquals(new HashSet<String>(Arrays.asList(first.getUuid(), second.getUuid(), flash.getUuid())), new HashSet<String>(uuids(all)));
    }

    @Test
    public void externalDevices() {
        Experiment e = experiment("devices");
        // externalDevice finds or creates, so a second call with the same name and manufacturer
        // returns the same device.
        ExternalDevice amp = e.externalDevice("amplifier", "Axon");
        assertEquals(amp.getUuid(), e.externalDevice("amplifier", "Axon").getUuid());
        // insertExternalDevice only creates, and refuses a name and manufacturer pair that is
        // already present.
        ExternalDevice camera = e.insertExternalDevice("camera", "Zeiss");
        try {
            e.insertExternalDevice("camera", "Zeiss");
            fail("a device was inserted twice");
        } catch (SolvelorException ex) {
            assertEquals("External device camera(Zeiss) already exists.", ex.getMessage());
        }
        assertUuids(e.getExternalDevices(), amp, camera);
        assertEquals(camera.getUuid(), e.getExternalDevice("camera", "Zeiss").getUuid());
        // A lookup needs both the name and the manufacturer to match.
        assertNull(e.getExternalDevice("camera", "Nikon"));
        assertEquals("amplifier", amp.getName());
        assertEquals("Axon", amp.getManufacturer());
        assertEquals(e.getUuid(), camera.getExperiment().getUuid());
    }

    @Test
    public void responsesStimuliDerivedAndURLResponses() throws Exception {
        Experiment e = experiment("recordings");
        ExternalDevice amp = e.externalDevice("amplifier", "Axon");
        Epoch epoch = e.insertEpochGroup("trials", at(7, 9)).insertEpoch(at(7, 9), at(7, 10), "steps");
        Map<String, Object> gain = Collections.<String, Object>singletonMap("gain", 2.5);

        // Three doubles in mV, one dimension labelled time, sampled at 10000 Hz.
        Response r = epoch.insertResponse(amp, gain, new NumericData(new double[] {1.5, -2, 3}), "mV",
                new String[] {"time"}, new double[] {10000}, new String[] {"Hz"}, "com.calratec.solvelor.numeric-data");
        assertArrayEquals(new double[] {1.5, -2, 3}, r.getDoubleData(), 0);
        // Doubles are stored as 8-byte big-endian floating point.
        assertEquals(new NumericDataType(NumericDataFormat.FloatingPointDataType, (short) 8, NumericByteOrder.ByteOrderBigEndian), r.getNumericDataType());
        // A one-dimensional array of 3 has the MATLAB shape {1, 3}.
        assertArrayEquals(new long[] {1, 3}, r.getMatlabShape());
        assertArrayEquals(new double[] {10000}, r.getSamplingRates(), 0);
        assertArrayEquals(new String[] {"Hz"}, r.getSamplingUnits());
        assertArrayEquals(new String[] {"time"}, r.getDimensionLabels());
        assertEquals("mV", r.getUnits());
        assertEquals(gain, r.getDeviceParameters());
        assertEquals(amp.getUuid(), r.getExternalDevice().getUuid());
        assertEquals(epoch.getUuid(), r.getEpoch().getUuid());

        // 32-bit integers, little-endian, 2 x 3
        NumericData counts = NumericData.numericDataFromBytes(new byte[] {1, 0, 0, 0, 2, 0, 0, 0, 3, 0, 0, 0, 4, 0, 0, 0, 5, 0, 0, 0, 6, 0, 0, 0},
                new NumericDataType(NumericDataFormat.SignedFixedPointDataType, (short) 4, NumericByteOrder.ByteOrderLittleEndian), new long[] {2, 3});
        // Each group of four bytes 1, 0, 0, 0 read little-endian is 1, so the data is 1 to 6 in
        // shape {2, 3}; the source byte order is kept on the derived response.
        DerivedResponse sum = epoch.insertDerivedResponse("sum", counts, "counts", Collections.<String, Object>singletonMap("window", 10L),
                new String[] {"row", "column"});
        assertArrayEquals(new int[] {1, 2, 3, 4, 5, 6}, sum.getIntData());
        assertEquals(NumericByteOrder.ByteOrderLittleEndian, sum.getNumericDataType().getNumericByteOrder());
        assertArrayEquals(new long[] {2, 3}, sum.getMatlabShape());
        assertEquals("sum", sum.getName());
        assertEquals(Collections.singletonMap("window", 10L), sum.getDerivationParameters());
        assertEquals(epoch.getUuid(), sum.getEpoch().getUuid());

        // A stimulus carries a plugin id and its own parameters, besides the device parameters.
        Stimulus steps = epoch.insertStimulus(amp, gain, "steps.plugin", Collections.<String, Object>singletonMap("amplitude", 20.0), "pA",
                new String[] {"time"});
        assertEquals("steps.plugin", steps.getPluginID());
        assertEquals(20.0, steps.getStimulusParameter("amplitude"));
        assertEquals(epoch.getUuid(), steps.getEpoch().getUuid());

        File file = Files.createTempFile(new File("target").toPath(), "response", ".bin").toFile();
        Files.write(file.toPath(), new byte[] {9, 8, 7});
        String url = file.toURI().toURL().toString();
        // The URL response reads its bytes back from the file URL it was given.
        URLResponse remote = epoch.insertURLResponse(amp, gain, url, "V", new String[] {"time"}, new double[] {1}, new String[] {"Hz"},
                "public.data", new long[] {3});
        assertEquals(url, remote.getURLString());
        assertArrayEquals(new byte[] {9, 8, 7}, remote.getDataBytes());

        try {
            // With no device and null parameters, validation names the response by uuid in a
            // message that ends with a newline.
            epoch.insertResponse(null, null, new NumericData(new int[] {1}), "mV", null, new double[] {1}, new String[] {"Hz"},
                    "com.calratec.solvelor.numeric-data");
            fail("a response without a device was committed");
        } catch (EntityValidationException ex) {
            assertTrue(ex.getMessage(), ex.getMessage().matches("Response [-0-9a-f]+: External device is missing\n"));
        }
    }
}
