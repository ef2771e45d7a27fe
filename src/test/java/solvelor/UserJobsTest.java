/*
 * Exercises user management and transactions on DataContext through the JobFixture base, which
 * supplies ctx already logged in as JobFixture.USER, new contexts from context() and container
 * queries from query(). The first test adds a user through ctx. It then drives a second context as
 * that user through failed and successful logins, a password change and a scan of the users
 * container. Last, it closes that context and joins ctx's session before ctx logs in with the new
 * password. The second test takes one project through nested commits, an abort, a failed
 * validation that ends the transaction, and the rules for closing.
 */
package solvelor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorvevik.db.app.ooContObj;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;

/** Users, and transactions with their validation, behind the licence check. */
public class UserJobsTest extends JobFixture {
    @Test
    public void usersAddAuthenticateChangePasswordLogOutAndList() throws Exception {
        // The fixture's context starts authenticated as USER, and that is what lets it add users
        // below.
        assertEquals(JobFixture.USER, ctx.currentAuthenticatedUser().getUsername());
        ctx.addUser("bob", "secret");
        // A second add under the same name must fail with a message naming the user. The first
        // password is kept, as bob's later login with "secret" shows.
        try {
            ctx.addUser("bob", "other");
            fail("added a user twice");
        } catch (SolvelorException e) {
            assertEquals("Unable to add user. User bob already exists.", e.getMessage());
        }

        // A second context from the fixture. The checks below show it starts with no authenticated
        // user, and the finally block closes it.
        DataContext bob = JobFixture.context();
        try {
            try {
                bob.addUser("eve", "x");
                fail("added a user unauthenticated");
            } catch (SolvelorException e) {
                assertEquals("Must be authenticated to add a user to the database.", e.getMessage());
            }
            // Each failed login throws UserAuthenticationException, with one message for a bad
            // password and another for an unknown user, and leaves the context unauthenticated, as
            // the assertNull after them checks.
            try {
                bob.authenticateUser("bob", "wrong");
                fail("authenticated with a wrong password");
            } catch (UserAuthenticationException e) {
                assertEquals("Incorrect password", e.getMessage());
            }
            try {
                bob.authenticateUser("nobody", "x");
                fail("authenticated an unknown user");
            } catch (UserAuthenticationException e) {
                assertEquals("User nobody does not exist", e.getMessage());
            }
            assertNull(bob.currentAuthenticatedUser());
            assertTrue(bob.authenticateUser("bob", "secret"));
            assertEquals("bob", bob.currentAuthenticatedUser().getUsername());

            // changePassword takes the old password and then the new one twice. After logout, only
            // the new password authenticates.
            bob.changePassword("secret", "new secret", "new secret");
            bob.logout();
            assertNull(bob.currentAuthenticatedUser());
            try {
                bob.authenticateUser("bob", "secret");
                fail("authenticated with the old password");
            } catch (UserAuthenticationException e) {
                assertEquals("Incorrect password", e.getMessage());
            }
            assertTrue(bob.authenticateUser("bob", "new secret"));

            // getUsernames: the worker's scan of the users container
            bob.beginTransaction();
            // The container is fetched once inside a transaction and once outside one, and
            // assertSame requires both calls to give the same instance.
            ooContObj users = bob.DBUtilities().getUsersAndGroupsContainer();
            bob.commitTransaction();
            // and with no transaction open
            assertSame(users, bob.DBUtilities().getUsersAndGroupsContainer());
            List<String> names = new ArrayList<String>();
            // The predicate "true" matches every User in the container, so both USER and bob must
            // appear. eve, whose add failed, must not.
            for (User u : JobFixture.<User>query(bob, users, User.class, "true"))
                names.add(u.getUsername());
            assertTrue(names.containsAll(Arrays.asList(JobFixture.USER, "bob")));
            assertFalse(names.contains("eve"));
        } finally {
            // Once bob is closed and ctx's session joined, the last assertion checks through ctx
            // that the password change made in bob's context is visible there.
            bob.close();
            ctx.getSession().join();
        }
        assertTrue(ctx.authenticateUser("bob", "new secret"));
    }

    @Test
    public void transactionsCommitAbortValidateAndClose() throws Exception {
        // insertProject leaves no transaction open, as the next assertion checks.
        Project p = ctx.insertProject("Vision", "colour", new DateTime(2024, 1, 8, 9, 0, DateTimeZone.UTC));
        assertFalse(ctx.isActiveTransaction());

        // Two begins nest. The inner commit ends only the inner level, so a transaction stays
        // active until the outer commit.
        ctx.beginTransaction();
        ctx.beginTransaction();
        assertTrue(ctx.isNestedTransaction());
        p.setName("Sight");
        ctx.commitTransaction();
        assertTrue(ctx.isActiveTransaction());
        ctx.commitTransaction();
        assertFalse(ctx.isActiveTransaction());
        assertEquals("Sight", p.getName());

        // Aborting drops the change, so the name is back to the last committed "Sight".
        ctx.beginTransaction();
        p.setName("Hearing");
        ctx.abortTransaction();
        assertEquals("Sight", p.getName());

        // An empty name fails validation at commit. The EntityValidationException names the
        // project by UUID and lists it as the only invalid entity. The failed commit also ends the
        // transaction and restores the name to "Sight".
        ctx.beginTransaction();
        p.setName("");
        try {
            ctx.commitTransaction();
            fail("an invalid project was committed");
        } catch (EntityValidationException e) {
            assertEquals("Project " + p.getUuid() + ": Name is invalid\n", e.getMessage());
            assertArrayEquals(new Object[] {p}, e.getInvalidEntities().toArray());
        }
        assertFalse(ctx.isActiveTransaction());
        assertEquals("Sight", p.getName());

        // Committing with no transaction open throws DataContextException, and the expected
        // message ends with a space.
        try {
            ctx.commitTransaction();
            fail("committed without a transaction");
        } catch (DataContextException e) {
            assertEquals("No active transaction! ", e.getMessage());
        }
        // close is refused while a transaction is open. After the commit it succeeds, and the
        // closed context then rejects beginTransaction.
        ctx.beginTransaction();
        try {
            ctx.close();
            fail("closed with an open transaction");
        } catch (SolvelorException e) {
            assertEquals("closing an active context.", e.getMessage());
        }
        ctx.commitTransaction();
        ctx.close();
        assertTrue(ctx.isClosed());
        try {
            ctx.beginTransaction();
            fail("began a transaction on a closed context");
        } catch (SolvelorException e) {
            assertEquals("Context is closed. Cannot begin transaction", e.getMessage());
        }
    }
}
