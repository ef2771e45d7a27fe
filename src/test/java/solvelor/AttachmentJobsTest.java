/*
 * Exercises what entities carry through the shared ctx from JobFixture: keyword tags, notes and
 * timeline annotations, image annotations with coordinate systems, resources, per-user properties
 * and analysis records. Cross-user cases open a second user's context with other() and close it
 * with done() in a finally block, which also rejoins ctx's session. Calls that read every user's
 * data go through query workers whose contexts fail the licence check. Each such call is asserted
 * to be refused, and the same answer is then rebuilt by hand with users(), allTags() or
 * JobFixture.query.
 */
package solvelor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorvevik.db.app.ooContObj;
import com.google.common.collect.Iterators;
import com.google.common.collect.Lists;

import ij.gui.OvalRoi;

import java.awt.Rectangle;
import java.awt.geom.Ellipse2D;
import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;

/** Tags, notes, image annotations, resources, properties and analysis records, behind the licence check. */
public class AttachmentJobsTest extends JobFixture {
    /**
     * The second user's login; the same string serves as the password.
     */
    private static final String OTHER = "dan";
    /**
     * Static so that the second user is added to the database only once across tests; it is read
     * and set under the class lock.
     */
    private static boolean otherAdded;

    /**
     * A UTC instant on the given day and hour of one fixed month, with zero minutes.
     */
    private static DateTime at(int day, int hour) {
        return new DateTime(2024, 6, day, hour, 0, DateTimeZone.UTC);
    }

    /**
     * Collects uuids into a set, so order and duplicates are ignored in comparisons.
     */
    private static Set<String> uuids(IEntityBase... entities) {
        Set<String> result = new HashSet<String>();
        for (IEntityBase e : entities)
            result.add(e.getUuid());
        return result;
    }

    /** A context of a second user, added once; the caller closes it and joins its own session again. */
    private DataContext other() throws Exception {
        // The lock keeps two callers from both seeing false and adding the user twice.
        synchronized (AttachmentJobsTest.class) {
            if (!otherAdded)
                ctx.addUser(OTHER, OTHER);
            otherAdded = true;
        }
        // Each call opens a new context authenticated as the second user, so ctx's session must be
        // joined again afterwards, which done() does.
        DataContext c = JobFixture.context();
        c.authenticateUser(OTHER, OTHER);
        return c;
    }

    private void done(DataContext other) {
        // The second context is closed before the join, so later calls on ctx run in ctx's
        // session.
        other.close();
        ctx.getSession().join();
    }

    /** The licence check of a query worker's context refuses, and the caller sees it. */
    private static void assertRefused(SolvelorException e) {
        // Only the fragment is checked, so any text around it does not matter.
        assertTrue(e.getMessage(), e.getMessage().contains("No lab name set in preferences"));
    }

    /** The users, as getUsersIterator's worker scans them. */
    private List<User> users() {
        // The container handle is fetched in its own transaction; the predicate "true" below
        // selects every User object in it.
        ctx.beginTransaction();
        ooContObj users = ctx.DBUtilities().getUsersAndGroupsContainer();
        ctx.commitTransaction();
        return JobFixture.query(ctx, users, User.class, "true");
    }

    /** TaggableEntityBase.getTagSet past the worker: every user's tags on e. */
    private Set<String> allTags(TaggableEntityBase e) {
        // A TreeSet gives sorted, distinct strings, so a tag text used by two users counts once.
        Set<String> result = new TreeSet<String>();
        for (User u : users()) {
            // Each user's map is read in a short transaction of its own; a user with no tags on e
            // yields null and is skipped.
            ctx.beginTransaction();
            Set<KeywordTag> tags = u.getKeywordsAssociationMap().get(e);
            if (tags != null)
                for (KeywordTag t : tags)
                    result.add(t.getTag());
            ctx.commitTransaction();
        }
        return result;
    }

    @Test
    public void keywordTagsAddRemoveListAndFind() throws Exception {
        Project p = ctx.insertProject("Tags", "keywords", at(1, 9));
        Source s = ctx.insertSource("tagged mouse");
        KeywordTag red = p.addTag("red");
        p.addTag("blue");
        // Tagging with a text the user already has returns the same KeywordTag, so red now tags
        // both p and s.
        assertEquals(red.getUuid(), s.addTag("red").getUuid());
        assertEquals("red", red.getTag());
        // The tags come back as blue, red, though red was added first.
        assertArrayEquals(new String[] {"blue", "red"}, p.getMyTags());
        assertEquals(uuids(p, s), uuids(red.getTagged()));
        p.removeTag("blue");
        assertArrayEquals(new String[] {"red"}, p.getMyTags());
        assertEquals(uuids(red), uuids(p.getMyKeywordTags()));
        // the user's own tags and tagged objects: scans of the user's database
        Set<String> mine = new HashSet<String>();
        for (KeywordTag t : ctx.getTags())
            mine.add(t.getTag());
        // blue is still among the user's tags after removeTag, so removing it only unlinked it
        // from p.
        assertTrue(mine.containsAll(Arrays.asList("blue", "red")));
        assertEquals(uuids(p, s), uuids(ctx.getTaggedObjects("red")));

        // Starts as p and s; the second user's rat is added below.
        Set<String> expected = uuids(p, s);
        URI uri = p.getURI();
        Set<String> redUuid = uuids(red);
        DataContext dan = other();
        try {
            Project theirs = (Project) dan.objectWithURI(uri);
            // The second user's red is a separate KeywordTag, so its uuid is not the first user's.
            assertFalse(redUuid.contains(theirs.addTag("red").getUuid()));
            Source rat = dan.insertSource("dan's rat");
            rat.addTag("red");
            expected.add(rat.getUuid());
            // Through the second context, the shared project lists only the tag that user added.
            assertArrayEquals(new String[] {"red"}, theirs.getMyTags());
        } finally {
            done(dan);
        }

        // every user's tags and tagged objects come from query workers, whose contexts are licensed
        try {
            p.getTags();
            fail("read every user's tags without a licence");
        } catch (SolvelorException e) {
            assertRefused(e);
        }
        try {
            ctx.getAllTaggedObjects("red");
            fail("queried every user's tags without a licence");
        } catch (SolvelorException e) {
            assertRefused(e);
        }
        // past the licence check, as the workers do
        assertEquals(Collections.singleton("red"), allTags(p));
        Set<String> tagged = new HashSet<String>();
        // Querying ctx.getFD() for KeywordTags with text red finds both users' tags; together they
        // tag p, s and the rat.
        for (KeywordTag t : JobFixture.<KeywordTag>query(ctx, ctx.getFD(), KeywordTag.class, "tag == 'red'"))
            tagged.addAll(uuids(t.getTagged()));
        assertEquals(expected, tagged);
    }

    @Test
    public void notesAndTimelineAnnotations() throws Exception {
        Project p = ctx.insertProject("Notes", "remarks", at(2, 9));
        // The second argument is a tag: note and spike carry review, while plain and blink carry
        // none, as getMyAnnotationsWithTag shows below.
        INoteAnnotation note = p.addNote("first look", "review");
        INoteAnnotation plain = p.addNote("no tag");
        ITimelineAnnotation spike = p.addTimelineAnnotation("spike", "review", at(2, 10), at(2, 11));
        // With a single time given, blink's end time is that time.
        ITimelineAnnotation blink = p.addTimelineAnnotation("blink", at(2, 12));
        assertEquals("first look", note.getText());
        assertEquals(at(2, 10), spike.getStartTime());
        assertEquals(at(2, 11), spike.getEndTime());
        assertEquals(at(2, 12), blink.getEndTime());
        assertEquals(uuids(note, plain, spike, blink), uuids(p.getMyAnnotations()));
        assertEquals(uuids(p), uuids(note.getAnnotated()));
        assertEquals(uuids(note, spike), uuids(ctx.getMyAnnotationsWithTag("review")));
        ((Note) note).setText("second look");
        assertEquals("second look", note.getText());

        URI uri = p.getURI();
        URI plainUri = plain.getURI();
        DataContext dan = other();
        try {
            Project theirs = (Project) dan.objectWithURI(uri);
            // Annotations are per user, so the second user sees none on the same project.
            assertEquals(0, theirs.getMyAnnotations().length);
            // The note belongs to the first user, so removing it from the second context is
            // refused with a write-permission message.
            theirs.removeAnnotation((IAnnotation) dan.objectWithURI(plainUri));
            fail("removed another user's note");
        } catch (SolvelorException e) {
            assertEquals("User can't write to this object", e.getMessage());
        } finally {
            done(dan);
        }
        // The owner may remove it, after which the note annotates nothing.
        p.removeAnnotation(plain);
        assertEquals(uuids(note, spike, blink), uuids(p.getMyAnnotations()));
        assertEquals(0, plain.getAnnotated().length);

        // the tag filters read each annotation's tags from every user's map, through a query worker
        try {
            p.getMyNoteAnnotations("review");
            fail("read every user's tags without a licence");
        } catch (SolvelorException e) {
            assertRefused(e);
        }
        Set<String> reviewed = new HashSet<String>();
        // Rebuilds the tag filter by hand, keeping each annotation whose tags across all users
        // include review.
        for (IAnnotation a : p.getMyAnnotations())
            if (allTags((Annotation) a).contains("review"))
                reviewed.add(a.getUuid());
        assertEquals(uuids(note, spike), reviewed);
    }

    @Test
    public void imageAnnotationsCoordinateSystemsAndShapes() throws Exception {
        Resource image = ctx.insertProject("Images", "cells", at(3, 9)).addResource("frame", "public.tiff", new byte[] {1, 2, 3});
        // Reference point (10, 20), units um on both axes, and scale 0.5 on x and 2 on y.
        CoordinateSystem um = image.addCoordinateSystem("microns", new double[] {10, 20}, new String[] {"um", "um"}, new double[] {0.5, 2});
        try {
            // Names are unique per owner, so a second microns is refused even with different
            // arguments.
            image.addCoordinateSystem("microns", null, new String[] {"mm"}, new double[] {1});
            fail("a coordinate system name was used twice");
        } catch (SolvelorException e) {
            assertEquals("CoordinateSystem exists with name 'microns' and owner 'ann'!", e.getMessage());
        }
        assertEquals(um.getUuid(), image.getMyCoordinateSystem("microns").getUuid());
        assertNull(image.getMyCoordinateSystem("inches"));
        assertEquals(uuids(um), uuids(image.getCoordinateSystems("microns")));
        assertArrayEquals(new String[] {"um", "um"}, um.getUnits());

        // Ellipse in the box x 0, y 0, width 10, height 4, tagged cells.
        ImageAnnotation oval = image.addEllipseAnnotation("cell", "cells", 0, 0, 10, 4);
        ImageAnnotation line = image.addLineAnnotation("edge", null, 0, 0, 2, 2);
        ImageAnnotation point = image.addPointAnnotation("dot", null, 3, 4);
        ImageAnnotation polygon = image.addPolygonAnnotation("area", null, new double[] {0, 4, 4, 0}, new double[] {0, 0, 4, 4});
        assertEquals(uuids(oval, line, point, polygon), uuids(image.getMyAnnotations()));
        // (5, 2) is the centre of the 10 by 4 box, while its corner (0, 0) lies outside the
        // ellipse.
        assertTrue(oval.contains(new double[] {5, 2}));
        assertFalse(oval.contains(new double[] {0, 0}));
        // The line from (0, 0) to (2, 2) holds (1, 1) but not (1, 2).
        assertTrue(line.contains(new double[] {1, 1}));
        assertFalse(line.contains(new double[] {1, 2}));
        assertTrue(point.contains(new double[] {3, 4}));
        // The square spanning 0 to 4 holds (2, 3) but not (5, 3).
        assertTrue(polygon.contains(new double[] {2, 3}));
        assertFalse(polygon.contains(new double[] {5, 3}));

        // views: (c - ref) * scale, and back on writes
        OvalView ov = (OvalView) oval.getShape(um);
        // (0 - 10) * 0.5 = -5, (0 - 20) * 2 = -40, and the width 10 * 0.5 = 5.
        assertEquals(-5, ov.getX(), 0);
        assertEquals(-40, ov.getY(), 0);
        assertEquals(5, ov.getWidth(), 0);
        // Sizes are scaled only, so height 2 is stored as 2 / 2 = 1.
        ov.setHeight(2);
        assertEquals(1, ((OvalView) oval.getShape()).getHeight(), 0);
        // x -4 is stored as -4 / 0.5 + 10 = 2.
        ov.setX(-4);
        assertEquals(2, ((OvalView) oval.getShape()).getX(), 0);
        // The line's end y 2 becomes (2 - 20) * 2 = -36.
        assertEquals(-36, ((LineView) line.getShape(um)).getEndY(), 0);
        // The point (3, 4) becomes ((3 - 10) * 0.5, (4 - 20) * 2) = (-3.5, -32).
        assertArrayEquals(new double[] {-3.5, -32}, ((PointView) point.getShape(um)).getCoordinates(), 0);
        PolygonView pv = (PolygonView) polygon.getShape(um);
        // x values 0, 4, 4, 0 become -5, -3, -3, -5.
        assertArrayEquals(new double[] {-5, -3, -3, -5}, pv.getXCoordinates(), 0);
        // y values 0, 0, 2, 2 are stored as 0 / 2 + 20 and 2 / 2 + 20, giving 20, 20, 21, 21.
        pv.setYCoordinates(new double[] {0, 0, 2, 2});
        assertArrayEquals(new double[] {20, 20, 21, 21}, ((PolygonView) polygon.getShape()).getYCoordinates(), 0);
        assertEquals(um.getUuid(), pv.getCoordinateSystem().getUuid());

        // the ellipse and circle shapes, and the ellipse's ImageJ region
        User ann = ctx.currentAuthenticatedUser();
        ctx.beginTransaction();
        // The two shapes are built straight into the user's annotations container, inside a
        // read-write transaction.
        ctx.upgradeToReadWrite();
        // Box x 1.5, y 2.5, width 10.9, height 4.2.
        Ellipse ellipse = new Ellipse(ann.getAnnotationsContainer(), ann, 1.5, 2.5, 10.9, 4.2);
        new Circle(ann.getAnnotationsContainer(), ann, 3, 1, 1);
        ctx.commitTransaction();
        OvalRoi roi = ellipse.toRoi();
        // The ImageJ region's integer bounds are 1, 2, 10, 4, each value cut down from 1.5, 2.5,
        // 10.9, 4.2.
        assertEquals(new Rectangle(1, 2, 10, 4), roi.getBounds());
        // (6, 4.5) lies near the centre (1.5 + 5.45, 2.5 + 2.1) = (6.95, 4.6).
        assertTrue(ellipse.contains(new double[] {6, 4.5}));
        Ellipse2D inMicrons = (Ellipse2D) ellipse.toShape(um);
        // (1.5 - 10) * 0.5 = -4.25, (2.5 - 20) * 2 = -35, and 10.9 * 0.5 = 5.45.
        assertEquals(-4.25, inMicrons.getX(), 1e-9);
        assertEquals(-35, inMicrons.getY(), 1e-9);
        assertEquals(5.45, inMicrons.getWidth(), 1e-9);
        ctx.beginTransaction();
        // A scan by class name and predicate finds exactly one Circle with radius 3.
        assertEquals(1, Iterators.size(ann.getAnnotationsContainer().scan("solvelor.Circle", "radius == 3")));
        ctx.commitTransaction();
    }

    @Test
    public void resourcesAndURLResources() throws Exception {
        Project p = ctx.insertProject("Files", "attachments", at(4, 9));
        Resource notes = p.addResource("notes.txt", "public.plain-text", "abc".getBytes("UTF-8"));
        // A null name is replaced by "Project." followed by the resource's uuid.
        Resource unnamed = p.addResource(null, "public.data", new byte[] {7});
        // createTempFile needs the target directory to exist already.
        File tif = Files.createTempFile(new File("target").toPath(), "frame", ".tif").toFile();
        Files.write(tif.toPath(), new byte[] {4, 5});
        // Adding by path takes the file's name as the resource name; for a .tif file the UTI comes
        // out as public.tiff.
        Resource frame = p.addResource(tif.getPath());
        assertEquals(tif.getName(), frame.getName());
        assertEquals("public.tiff", frame.getUti());
        assertArrayEquals(new byte[] {4, 5}, frame.getDataBytes());
        assertEquals("Project." + unnamed.getUuid(), unnamed.getName());
        assertEquals("abc", new String(notes.getDataBytes(), "UTF-8"));
        assertEquals(notes.getUuid(), p.getResource("notes.txt").getUuid());
        // The names come back in their natural string order, where "Project." sorts before
        // lowercase names, not in the order they were added.
        assertEquals(Arrays.asList(unnamed.getName(), frame.getName(), "notes.txt"), Arrays.asList(p.getResourceNames()));
        Set<String> iterated = new HashSet<String>();
        for (Resource r : p.getResourcesIterable())
            iterated.add(r.getUuid());
        assertEquals(uuids(notes, unnamed, frame), iterated);
        notes.setNotes("draft");
        assertEquals("draft", notes.getNotes());

        // edit a local copy, then sync it back
        File local = notes.edit(false);
        assertTrue(local.getName().endsWith(".txt"));
        Files.write(local.toPath(), "abcdef".getBytes("UTF-8"));
        notes.sync();
        assertEquals("abcdef", new String(notes.getDataBytes(), "UTF-8"));
        // Releasing the copy deletes the local file.
        notes.releaseLocalFile();
        assertFalse(local.exists());

        File remote = Files.createTempFile(new File("target").toPath(), "remote", ".bin").toFile();
        Files.write(remote.toPath(), new byte[] {9, 8});
        String url = remote.toURI().toURL().toString();
        // With a null name, a URL resource gets the same "Project." plus uuid name and a
        // public.data UTI; its bytes are read from the URL.
        URLResource link = (URLResource) p.addURLResource(null, url);
        assertEquals("Project." + link.getUuid(), link.getName());
        assertEquals("public.data", link.getUti());
        assertEquals(url, link.getURLString());
        assertArrayEquals(new byte[] {9, 8}, link.getDataBytes());
        // The URL resource counts as a fourth resource name.
        assertEquals(4, p.getResourceNames().length);
    }

    @Test
    public void typedPropertiesPerUser() throws Exception {
        Project p = ctx.insertProject("Properties", "values", at(5, 9));
        Source mouse = ctx.insertSource("property mouse");
        Timestamp when = new Timestamp(at(5, 10).getMillis());
        // Each supported type is accepted; the expected map below shows how each one is read back.
        p.addProperty("name", "trial");
        p.addProperty("count", 3);
        p.addProperty("gain", 2.5f);
        p.addProperty("ok", true);
        p.addProperty("when", when);
        p.addProperty("subject", mouse);
        p.addProperty('k', 'v');
        try {
            // A plain Object has no stored form and is rejected with a conversion error.
            p.addProperty("bad", new Object());
            fail("an unsupported value was stored");
        } catch (PropertyConversionException e) {
        }
        // Copied to a mutable map so the entity-valued subject can be taken out and compared by
        // uuid.
        Map<String, Object> mine = new HashMap<String, Object>(p.getMyProperties());
        assertEquals(mouse.getUuid(), ((EntityBase) mine.remove("subject")).getUuid());
        Map<String, Object> expected = new HashMap<String, Object>();
        expected.put("name", "trial");
        // The int 3 comes back as Long 3, the float 2.5f as Double 2.5, and the char key and value
        // as Strings.
        expected.put("count", 3L);
        expected.put("gain", 2.5);
        expected.put("ok", true);
        expected.put("when", when);
        expected.put("k", "v");
        assertEquals(expected, mine);
        // Adding under an existing key replaces the value.
        p.addProperty("count", 4L);
        assertEquals(4L, p.getMyProperty("count"));
        p.removeProperty("ok");
        assertNull(p.getMyProperty("ok"));

        User ann = ctx.currentAuthenticatedUser();
        URI uri = p.getURI();
        DataContext dan = other();
        try {
            Project theirs = (Project) dan.objectWithURI(uri);
            // Properties are per user, so the second user's count of 7 sits beside the owner's 4.
            theirs.addProperty("count", 7);
            theirs.addProperty("name", "trial");
            // The singleton map only yields 7L, showing that the int 7 is read back as a Long.
            assertEquals(Collections.singletonMap("count", 7L).get("count"), theirs.getMyProperty("count"));
            // getOwnerProperty reads the project owner's value, not the caller's.
            assertEquals(4L, theirs.getOwnerProperty("count"));
        } finally {
            done(dan);
        }
        // getProperty gathers the key's value from every user; it is sorted before comparing
        // because its order is not fixed here.
        Object[] counts = p.getProperty("count");
        Arrays.sort(counts);
        assertArrayEquals(new Object[] {4L, 7L}, counts);
        // Both users set name to trial, and both values are returned.
        assertArrayEquals(new Object[] {"trial", "trial"}, p.getProperty("name"));
        assertEquals(0, p.getProperty("none").length);
        // For the owner, the own map, the user map and the owner map are the same.
        assertEquals(p.getMyProperties(), p.getUserProperties(ann));
        assertEquals(p.getMyProperties(), p.getOwnerProperties());
        // Properties on p leave the mouse entity that p refers to untouched.
        assertEquals(0, mouse.getMyProperties().size());
    }

    @Test
    public void analysisRecordsInsertLinkAndReadByName() throws Exception {
        Project p = ctx.insertProject("Analysis", "fits", at(6, 9));
        EpochGroup trials = p.insertExperiment("fits", at(6, 9)).insertEpochGroup("trials", at(6, 9));
        Epoch first = trials.insertEpoch(at(6, 10), at(6, 11), "steps");
        Epoch second = trials.insertEpoch(at(6, 11), at(6, 12), "steps");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("alpha", 0.5);
        params.put("n", 3);
        String scm = "https://scm.example.org/analysis";

        // The epochs are passed as second, first and come back as first, second, the order of
        // their start times.
        AnalysisRecord fit = p.insertAnalysisRecord("fit", new Epoch[] {second, first}, "fitCurve", params, scm, "42");
        assertEquals("fit", fit.getName());
        assertEquals("fitCurve", fit.getEntryFunctionName());
        assertEquals("42", fit.getScmRevision());
        assertEquals(scm, fit.getScmURL().toString());
        assertEquals(p.getUuid(), fit.getProject().getUuid());
        assertEquals(Arrays.asList(first.getUuid(), second.getUuid()), Arrays.asList(fit.getEpochs()[0].getUuid(), fit.getEpochs()[1].getUuid()));
        // alpha comes back as the stored Double, and an absent key gives null.
        assertEquals(0.5, fit.getAnalysisParameter("alpha"));
        assertNull(fit.getAnalysisParameter("beta"));
        fit.addAnalysisParameter("label", "v1");
        fit.removeAnalysisParameter("alpha");
        Map<String, Object> expected = new HashMap<String, Object>();
        // n was put as an Integer and comes back as Long 3.
        expected.put("n", 3L);
        expected.put("label", "v1");
        assertEquals(expected, fit.getAnalysisParameters());

        // This form takes iterators of epochs and of input records, so fit becomes summary's input
        // and summary becomes fit's output.
        AnalysisRecord summary = p.insertAnalysisRecord("summary", Iterators.forArray(first), Iterators.forArray(fit), "sum", null, scm, "43");
        // With null parameters, the map is null rather than empty, and lookups give null.
        assertNull(summary.getAnalysisParameters());
        assertNull(summary.getAnalysisParameter("alpha"));
        assertEquals(uuids(fit), uuids(summary.getInputs()));
        assertEquals(uuids(summary), uuids(fit.getOutputs()));
        assertEquals(uuids(first), uuids(Lists.newArrayList(summary.getEpochsIterable()).toArray(new Epoch[0])));
        assertEquals(uuids(summary), uuids(Lists.newArrayList(fit.getOutputsIterable()).toArray(new AnalysisRecord[0])));
        try {
            // fit is already taken, so a second record by that name is refused whatever the other
            // arguments.
            p.insertAnalysisRecord("fit", new Epoch[0], "again", null, scm, "44");
            fail("a record name was used twice");
        } catch (SolvelorException e) {
            assertEquals("AnalysisRecord with given name already exists!", e.getMessage());
        }
        try {
            // fit feeds summary, so deleting fit is refused while summary exists.
            fit.delete();
            fail("a record with outputs was deleted");
        } catch (IllegalOperationException e) {
            assertEquals("Attempted to delete an AnalysisRecord with outputs. Delete outputs first.", e.getMessage());
        }

        assertEquals(fit.getUuid(), p.getMyAnalysisRecord("fit").getUuid());
        assertNull(p.getMyAnalysisRecord("none"));
        // The names come back as fit, summary.
        assertArrayEquals(new String[] {"fit", "summary"}, p.getMyAnalysisRecordNames());
        assertEquals(uuids(fit, summary), uuids(Lists.newArrayList(p.getMyAnalysisRecordIterable()).toArray(new AnalysisRecord[0])));

        // every user's records by name: the users come from a query worker, whose context is licensed
        try {
            p.getAnalysisRecordNames();
            fail("read every user's records without a licence");
        } catch (SolvelorException e) {
            assertRefused(e);
        }
        Set<String> names = new TreeSet<String>();
        // Rebuilds getAnalysisRecordNames by hand from each user's names on p, merged and sorted
        // by the TreeSet.
        for (User u : users())
            names.addAll(p.getAnalysisRecordNamesSet(u));
        assertEquals(new TreeSet<String>(Arrays.asList("fit", "summary")), names);
    }
}
