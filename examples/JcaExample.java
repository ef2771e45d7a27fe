/*
 * The JCA resource adapter (com.dorvevik.jca), with this program in the application server's part:
 * it deploys the adapter's managed connection factory, hands connections to the application through
 * a connection manager of its own, and cleans a managed connection up when the application closes
 * its connection. The adapter opens the federation that OO_FD_BOOT names. Run it as README "Start"
 * shows:
 *   OO_FD_BOOT=target/ejb/ejb.boot java -javaagent:stubs/oojava/target/oojava-standin.jar
 *        -Djava.library.path=stubs/oojava/target/native -cp target/classes:$(cat target/cp.txt)
 *        examples/JcaExample.java
 */
import java.util.HashSet;
import java.util.Set;

import javax.resource.ResourceException;
import javax.resource.cci.LocalTransaction;
import javax.resource.spi.ConnectionEvent;
import javax.resource.spi.ConnectionEventListener;
import javax.resource.spi.ConnectionManager;

import com.dorvevik.db.app.Database;
import com.dorvevik.jca.Connection;
import com.dorvevik.jca.ConnectionFactory;
import com.dorvevik.jca.ConnectionSpec;
import com.dorvevik.jca.Interaction;
import com.dorvevik.jca.InteractionSpec;
import com.dorvevik.jca.ManagedConnection;
import com.dorvevik.jca.ManagedConnectionFactory;
import com.dorvevik.jca.ObjyRecord;
import com.dorvevik.jca.RecordFactory;

public class JcaExample {
	public static void main(String[] args) throws Exception {
		// The server: its pool of managed connections, and what it does on their events
		Set<ManagedConnection> pool = new HashSet<ManagedConnection>();
		// Listener for every managed connection this server creates. Its methods declare no
		// checked exceptions, so a failed cleanup comes back as IllegalStateException out of the
		// application's close().
		ConnectionEventListener listener = new ConnectionEventListener() {
			public void connectionClosed(ConnectionEvent e) {
				System.out.println("Server: connection closed, cleaning its managed connection up");
				try {
					((ManagedConnection) e.getSource()).cleanup();
				} catch (ResourceException x) {
					throw new IllegalStateException(x);
				}
			}
			public void localTransactionStarted(ConnectionEvent e) {
				System.out.println("Server: local transaction started");
			}
			public void localTransactionCommitted(ConnectionEvent e) {
				System.out.println("Server: local transaction committed");
			}
			public void localTransactionRolledback(ConnectionEvent e) {
			}
			public void connectionErrorOccurred(ConnectionEvent e) {
			}
		};
		// Reuses a pooled managed connection when matchManagedConnections picks one. Otherwise it
		// creates one, adds the listener before the first handle is given out so that handle's
		// close is heard, and pools it.
		ConnectionManager manager = (f, info) -> {
			// On the first call the pool is empty; a null result means no pooled connection
			// matched.
			ManagedConnection mc = (ManagedConnection) f.matchManagedConnections(pool, null, info);
			if (mc == null) {
				mc = (ManagedConnection) f.createManagedConnection(null, info);
				mc.addConnectionEventListener(listener);
				pool.add(mc);
				System.out.println("Server: new managed connection, " + mc.getMetaData().getEISProductName());
			}
			return mc.getConnection(null, info);
		};
		ManagedConnectionFactory mcf = new ManagedConnectionFactory();
		ConnectionFactory factory = (ConnectionFactory) mcf.createConnectionFactory(manager);
		System.out.println("Adapter: " + factory.getMetaData().getAdapterName());

		// The application: a connection, a local transaction, and the interaction's functions
		Connection connection = (Connection) factory.getConnection(new ConnectionSpec(Database.openReadWrite));
		LocalTransaction tx = connection.getLocalTransaction();
		tx.begin();
		Interaction interaction = (Interaction) connection.createInteraction();
		RecordFactory records = (RecordFactory) factory.getRecordFactory();
		InteractionSpec spec = new InteractionSpec();
		ObjyRecord r = records.createObjyRecord("connection");
		// Each execute runs one function on the same record r, and the results are read back from
		// r below.
		for (String function : new String[] { "isClosed", "isReadOnly", "ooFDObj", "session" }) {
			spec.setFunctionName(function);
			interaction.execute(spec, r);
		}
		System.out.println("Interaction: closed " + r.isClosed() + ", read-only " + r.isReadOnly() + ", federation "
			+ r.getOoFDObj() + ", the connection's session " + (r.getSession() == connection.getUserConnection().getSession()));
		tx.commit();
		interaction.close();
		// Kept so the second connection can be checked against it, and so it can be destroyed at
		// the end.
		ManagedConnection first = connection.getManagedConnection();
		// Closing reaches the listener's connectionClosed, which cleans first up while it stays in
		// the pool to be matched again.
		connection.close();

		// A second connection gets the same managed connection; the server demarcates its transaction
		connection = (Connection) factory.getConnection();
		System.out.println("Same managed connection: " + (connection.getManagedConnection() == first));
		// The spi LocalTransaction of the managed connection, which the server uses, not the cci
		// one the application used above.
		javax.resource.spi.LocalTransaction serverTx = first.getLocalTransaction();
		serverTx.begin();
		System.out.println("Session open in the server's transaction: " + first.getSession().isOpen());
		serverTx.commit();
		connection.close();
		// Destroyed only after its last handle is closed; the pool still holds the reference.
		first.destroy();
		System.out.println("Managed connection destroyed");
	}
}
