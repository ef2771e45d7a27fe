/*
 * Keeps a pool of XAConnection objects in three static collections shared by every instance:
 * connections ready for reuse, connections handed out to callers, and connections detached from a
 * caller while their global transaction is still running, keyed by that transaction. getConnection
 * hands out a connection from active, unattached or available, in that order, or creates one, and
 * records it as active. disconnectConnection, releaseConnection and closeConnection move a
 * returned connection by the status of its enlisted transaction, and the first two then sweep the
 * unattached map so finished transactions return their connections to the available list. The
 * constructor must run before any other instance method, because it allocates the collections;
 * readyForShutdown ends open XA resources and empties the pool.
 */
package com.dorvevik.ejb.internal;

import com.dorvevik.db.app.Session;
import com.dorvevik.ejb.XAConnection;
import com.dorvevik.ejb.XADataSource;
import com.dorvevik.ejb.XATransaction;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.transaction.Status;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;

public final class ConnectionPool {

	/**
	 * Connections ready for reuse; getConnectionFromAvailable takes from index 0 and releases
	 * append at the end, so reuse is first in, first out.
	 */
	private static Vector availableConnections = null;
	/**
	 * Connections currently handed out; getConnection adds each one at most once, and the release
	 * paths remove it.
	 */
	private static Vector activeConnections = null;
	/**
	 * Holds at most one connection per global transaction, since a second put with the same
	 * transaction replaces the earlier entry.
	 */
	private static Hashtable unattachedConnections = null; // key is the global transaction of an unattached XAConnection, value is its connection

	//
	// for pooling, we use default values of 3 (initial) and 5 (max)

	private static int initialConnections = 3;
	/**
	 * Stored and returned by its accessors only; the pooling logic shown never reads it.
	 */
	private static int maxConnections = 5;

	/**
	 * Takes effect on the next initializeAvailableConnections call; connections already created
	 * are not affected.
	 */
	public static void setInitialConnections( int initPoolSize ) {
		initialConnections = initPoolSize;
	}

	public static int getInitialConnections() {
		return initialConnections;
	}

	public static void setMaxConnections( int maxPoolSize ) {
		maxConnections = maxPoolSize;
	}

	public static int getMaxConnections() {
		return maxConnections;
	}

	/**
	 * Because the collections are static, each new instance replaces the lists seen by every other
	 * instance.
	 */
	public ConnectionPool() {

		// allocate new vectors at object construction
		availableConnections = new Vector( 3 );
		activeConnections    = new Vector( 3 );
		unattachedConnections = new Hashtable( 3 );

	}

	/**
	 * Creates initialConnections connections with no data source; each gets its data source later
	 * from setDataSource when it is handed out. A value of 0 or less creates none.
	 */
	public void initializeAvailableConnections( int openMode ) {
		// allocate availableConnections
		int i = 0;  
		while (i < initialConnections) 
		{
			availableConnections.addElement( new XAConnection( null, openMode ) );
			i++;
		}
		info( "<< Objectivity >> Allocated " + initialConnections + " availableConnections..." );
	}

	/**
	 * Unattached connections are handled first so their open XA resources are ended before the
	 * available list is emptied.
	 */
	public void readyForShutdown() {
		closeUnattachedConnections();
		closeAvailableConnections();
	}

	// executed by thread processing incoming client request -- must be sync'ed
	public synchronized XAConnection getConnection( XADataSource dataSource, int openMode ) { 

		XAConnection myConnection = null;

		// The order of the lookups matters: a connection already enlisted in the caller's current
		// global transaction is reused before any other, so work in one transaction stays on one
		// session. For example, with three initial connections and no active transaction, the
		// first call takes available element 0, the fourth creates a new connection.
		if((myConnection = getConnectionFromActive( dataSource)) != null) {
			debugLevel1( "<< Objectivity >> Got Connection " + myConnection + " from activeConnections...  ");

		}
		else if((myConnection = getConnectionFromUnattached( dataSource )) != null) {
			debugLevel1( "<< Objectivity >> Got Connection " + myConnection + " from unattachedConnections...  ");

		}
		else if((myConnection = getConnectionFromAvailable( dataSource)) != null) {
			debugLevel1( "<< Objectivity >> Got Connection " + myConnection + " from availableConnections... ");

		}

		else {

			// no available, currently active or unattached connections were found
			// create new XA connection to be used.

			myConnection = new XAConnection( dataSource, openMode) ;
			debugLevel1( "<< Objectivity >> XAConnection.getConnection creating new " + myConnection + "... ");

		}

		// always reset open mode of session to value passed in
		myConnection.getSession().setOpenMode(openMode); 

		// Needed because the active lookup returns a connection already in the list, and adding it
		// again would leave a duplicate that one remove would not clear.
		if( !activeConnections.contains( myConnection ) )
			activeConnections.addElement( myConnection );

		return myConnection;
	}



	// potentially executed by thread processing incoming client request -- must be sync'ed

	private synchronized XAConnection getConnectionFromActive( XADataSource dataSource ) {

		// Returns null unless the current global transaction reports STATUS_ACTIVE; a null
		// transaction counts as STATUS_UNKNOWN and also yields null.
		XAConnection myConnection = null;

		// Pick up the original enlisted connection
		if( (activeConnections.size() != 0) && (getGlobalTxStatus( dataSource.getCurrentGlobalTx() ) == Status.STATUS_ACTIVE)){   
			Enumeration enumer = activeConnections.elements();
			while( enumer.hasMoreElements() ){
				XAConnection xac = (XAConnection)enumer.nextElement();

				// Matches by reference identity, not equals, so only the same Transaction object
				// matches.
				if ( xac.getEnlistedTx() == dataSource.getCurrentGlobalTx() ) {
					myConnection = xac;
					myConnection.setDataSource( dataSource );
					// The session is joined on every hand-out path, including newly found pooled
					// ones, before the connection is returned.
					myConnection.getSession().join();			
					return( myConnection ); 
				}
			}   
		} 

		return( myConnection );
	}



	// potentially executed by thread processing incoming client request -- must be sync'ed

	private synchronized XAConnection getConnectionFromUnattached( XADataSource dataSource ) {

		XAConnection myConnection = null;

		// Pick up an unattached enlisted connection which has the same global tx
		if( (unattachedConnections.size() != 0) && (getGlobalTxStatus( dataSource.getCurrentGlobalTx() ) == Status.STATUS_ACTIVE) ){
			// A connection detached under the caller's transaction is removed from the map here
			// and then re-added to active by getConnection.
			if( unattachedConnections.containsKey( dataSource.getCurrentGlobalTx() ) ) {
				myConnection = (XAConnection)unattachedConnections.remove( dataSource.getCurrentGlobalTx() );
				myConnection.setDataSource(dataSource );
				myConnection.getSession().join();
				return( myConnection ); 
			}
		} 

		return( myConnection );

	}

	// potentially executed by thread processing incoming client request -- must be sync'ed
	private synchronized  XAConnection  getConnectionFromAvailable( XADataSource dataSource ) {
		XAConnection myConnection = null;

		// get connection from the pool of available connections
		if( availableConnections.size() != 0 ) {

			// Removing the head keeps the oldest idle connection in use first; the connection's
			// data source is replaced by the caller's.
			myConnection = (XAConnection) availableConnections.remove(0);
			myConnection.setDataSource( dataSource );
			myConnection.getSession().join();

		}

		return( myConnection );

	}











	// executed by thread processing client disconnect request -- must be sync'ed
	public synchronized boolean disconnectConnection( XAConnection xaConnection ) {


		// Set to true when the connection ends up in the available list or is dropped for
		// STATUS_UNKNOWN; it stays false when the connection is kept unattached or was not active.
		boolean removedFromAvailableConnections = false;

		if( activeConnections.remove(xaConnection)  )  { 

			// Transaction is closing original connection - if transaction is active, then add to unattached connections list

			debugLevel1("<< Objectivity >> ConnectionPool.disconnectConnection.enlistedTx is " + returnTransactionStatus( xaConnection.getEnlistedTx()) + " ...");
			
			// A null enlisted transaction gives STATUS_UNKNOWN, so such a connection takes the
			// dropping branch and is never put into the map with a null key.
			int status = getGlobalTxStatus( xaConnection.getEnlistedTx() );

			switch ( status ) {

			case Status.STATUS_ACTIVE : 
			case Status.STATUS_MARKED_ROLLBACK :  
			case Status.STATUS_PREPARED : 
			case Status.STATUS_PREPARING : 
			case Status.STATUS_COMMITTING : 
			case Status.STATUS_ROLLING_BACK :  {

				// keep in unattachedConnections list.
				debugLevel1("<< Objectivity >> ConnectionPool " + xaConnection + " enlistedTx is still ACTIVE, putting in unattachedConnections ...");

				// Keyed by the enlisted transaction, so a later getConnection in the same
				// transaction finds it through getConnectionFromUnattached.
				unattachedConnections.put(xaConnection.getEnlistedTx(), xaConnection);

				break; 
			}

			case Status.STATUS_NO_TRANSACTION  : 
			case Status.STATUS_COMMITTED : 
			case Status.STATUS_ROLLEDBACK : {

				// add to available connection pool
				debugLevel1("<< Objectivity >> ConnectionPool " + xaConnection + " enlistedTx is COMMITTED or ROLLEDBACK, putting in availableConnections ...");

				availableConnections.addElement( xaConnection);
				removedFromAvailableConnections = true;
				break; 
			}

			case Status.STATUS_UNKNOWN : {

				debugLevel1("<< Objectivity >> POSSIBLE ERROR: " + xaConnection + " enlistedTx is STATUS UNKNOWN, dropping XAConnection ...");
				// The connection is already out of the active list and is added nowhere, so the
				// pool forgets it.
				removedFromAvailableConnections = true;

				break; 
			}


			}


		}
		else {
			debugLevel1("<< Objectivity >> ERROR: Could not find XAConn " + xaConnection + " in activeConnections.");
		}

		// Runs even when the connection was not found, so unattached connections whose
		// transactions have finished are still moved back.
		cleanupConnectionPool();
		
		return removedFromAvailableConnections;

	}


	// executed by thread processing client disconnect request -- must be sync'ed
	public synchronized boolean releaseConnection( XAConnection xaConnection ) {

		xaConnection.getSession();

		debugLevel1("<< Objectivity >> ConnectionPool.releaseConnection.enlistedTx " + returnTransactionStatus( xaConnection.getEnlistedTx()) );

		boolean removedFromAvailableConnections = false;
		// A connection already available is left as is and the method returns false.
		if( availableConnections.contains(xaConnection))  {

				debugLevel1("<< Objectivity >> ConnectionPool.releaseConnection " + xaConnection + " will remain in availableConnections...");

			
		}

		// attempt to release unattached connections as necessary

		else if( unattachedConnections.containsValue(xaConnection))  {

			// check transaction status

			int status = getGlobalTxStatus( xaConnection.getEnlistedTx() );

			// Same status rules as disconnectConnection, except that STATUS_UNKNOWN leaves the
			// entry in the map and returns false.
			switch ( status ) {

			case Status.STATUS_ACTIVE : 
			case Status.STATUS_MARKED_ROLLBACK :  
			case Status.STATUS_PREPARED : 
			case Status.STATUS_PREPARING : 
			case Status.STATUS_COMMITTING : 
			case Status.STATUS_ROLLING_BACK : {

				// keep in unattachedConnections list.
				debugLevel1("<< Objectivity >> " + xaConnection + " enlistedTx is still ACTIVE, keeping in unattachedConnections ...");

				break; 
			}

			case Status.STATUS_NO_TRANSACTION  : 
			case Status.STATUS_COMMITTED : 
			case Status.STATUS_ROLLEDBACK : {


				// add to available connection pool
				debugLevel1("<< Objectivity >> " + xaConnection + " enlistedTx is COMMITTED or ROLLEDBACK, putting in availableConnections ...");

				// The map entry must be removed before the connection is appended, or the same
				// connection would be reachable from two collections.
				unattachedConnections.remove(xaConnection.getEnlistedTx());

				availableConnections.addElement( xaConnection);
				removedFromAvailableConnections = true;

				break; 
			}

			case Status.STATUS_UNKNOWN : {

				debugLevel1("<< Objectivity >> POSSIBLE ERROR: " + xaConnection + " enlistedTx is STATUS UNKNOWN, dropping XAConnection ...");

				break; 
			}


			}

		}

		else if( activeConnections.contains( xaConnection) ) {

			debugLevel1("<< Objectivity >> POSSIBLE ERROR: UserConnection associated with " + xaConnection + " was never closed() ...");

			// Transaction is closing original connection - if transaction is active, then add to unattached connections list
			int index = 0;
			int status = getGlobalTxStatus( xaConnection.getEnlistedTx() );

			// This branch handles a connection whose caller skipped disconnect, applying the
			// disconnectConnection rules.
			activeConnections.remove(xaConnection );  

			switch ( status ) {

			case Status.STATUS_ACTIVE : 
			case Status.STATUS_MARKED_ROLLBACK :  
			case Status.STATUS_PREPARED : 
			case Status.STATUS_PREPARING : 
			case Status.STATUS_COMMITTING : 
			case Status.STATUS_ROLLING_BACK :  {

				// keep in unattachedConnections list.
				debugLevel1("<< Objectivity >> ConnectionPool " + xaConnection + " enlistedTx is still ACTIVE, putting in unattachedConnections ...");

				unattachedConnections.put(xaConnection.getEnlistedTx(), xaConnection);

				break; 
			}

			case Status.STATUS_NO_TRANSACTION  : 
			case Status.STATUS_COMMITTED : 
			case Status.STATUS_ROLLEDBACK : {

				// add to available connection pool
				debugLevel1("<< Objectivity >> ConnectionPool " + xaConnection + " enlistedTx is COMMITTED or ROLLEDBACK, putting in availableConnections ...");
				// After appending, contains always finds the connection, so the following check
				// logs only the "IS in" message.
				availableConnections.addElement( xaConnection);

				if (availableConnections.contains( xaConnection))
					debugLevel1("<< Objectivity >> ConnectionPool:" + xaConnection + " IS in availableConnections ...");
				else
					debugLevel1("<< Objectivity >> ConnectionPool:" + xaConnection + " IS NOT in availableConnections ...");

				removedFromAvailableConnections = true;

				break; 
			}

			case Status.STATUS_UNKNOWN : {

				debugLevel1("<< Objectivity >> POSSIBLE ERROR: " + xaConnection + " enlistedTx is STATUS UNKNOWN, dropping XAConnection ...");
				removedFromAvailableConnections = true;

				break; 
			}


			}


		}
		

		else {
			// connection cannot be found in available, active or unattached queues
			debugLevel1("<< Objectivity >> POSSIBLE ERROR: " + xaConnection + " cannot be located in available, active, or unattached queues ...");

		}


		// Sweeps the unattached map on every release path, including when the connection was not
		// located.
		cleanupConnectionPool();
		
		return removedFromAvailableConnections;

	}






	// executed by thread processing client closeConnection request -- must be sync'ed

	public synchronized void closeConnection( XAConnection xaConnection ) {

		// The session is fetched before the active check because its XA resource decides where the
		// connection goes.
		Session s = xaConnection.getSession();

		debugLevel1("<< Objectivity >> " + xaConnection + " CloseConnection.EnlistedTx is " + returnTransactionStatus( xaConnection.getEnlistedTx()) + " ...");

		// Unlike the other release methods, this one does not sweep the unattached map afterwards.
		if( !activeConnections.remove(xaConnection) )
		{ 
			debugLevel1("<< Objectivity >> " + xaConnection + " is NOT in activeConnections...");
		}
		else {

			// check status of xaresource... 

			if ( s.getXAResource().isOpen() ) {

				debugLevel1("<< Objectivity >> " + xaConnection + "XAResource is STILL OPEN, putting in unattachedConnections ...");
				// While the XA resource is open the connection is kept under its enlisted
				// transaction; a closed resource means the connection is dropped, not made
				// available.
				unattachedConnections.put( xaConnection.getEnlistedTx(), xaConnection);


			}
			else
				debugLevel1("<< Objectivity >> Dropping " + xaConnection + " completely from ConnectionPool...");

		}


	}




	// executed by thread processing incoming client request -- must be sync'ed
	private synchronized  void cleanupConnectionPool( ) {

		// Unattached connections are moved first, so connections whose transactions have finished
		// are available before the active list is checked.
		releaseUnattachedConnections();
		checkActiveConnections();

	}


	private synchronized void releaseUnattachedConnections( ) {

		if(!unattachedConnections.isEmpty()){  

			debugLevel1("<< Objectivity >> Checking " + unattachedConnections.size() + " unattached connections for release. ");

			// The enumeration walks the map's current values while entries for finished
			// transactions are removed from the same map.
			Enumeration enumerator = unattachedConnections.elements();
			while( enumerator.hasMoreElements() ) {

				XAConnection xaConnection = (XAConnection) enumerator.nextElement(); 

				// check transaction status and take appropriate action

				int status = getGlobalTxStatus( xaConnection.getEnlistedTx() );

				// Statuses not listed here, such as active, preparing or committing, leave the
				// connection in the map for a later sweep.
				switch ( status ) {

				case Status.STATUS_NO_TRANSACTION  : 
				case Status.STATUS_COMMITTED : 
				case Status.STATUS_ROLLEDBACK : {

					// remove from unattached queue, and add to available connection pool
					debugLevel1("<< Objectivity >> " + xaConnection + " enlistedTx is COMMITTED or ROLLEDBACK, putting in availableConnections ...");

					unattachedConnections.remove(xaConnection.getEnlistedTx());
					// The connection is delisted before it goes back to the available list, so a
					// later hand-out does not carry the finished transaction.
					xaConnection.delistMyself();
					availableConnections.addElement( xaConnection);

					break; 
				}

				case Status.STATUS_UNKNOWN : {

					debugLevel1("<< Objectivity >> POSSIBLE ERROR: " + xaConnection + " enlistedTx is STATUS UNKNOWN, dropping XAConnection ...");

					// A connection whose transaction status cannot be read is delisted and
					// discarded rather than reused.
					unattachedConnections.remove(xaConnection.getEnlistedTx());

					xaConnection.delistMyself();

					break; 
				}

				// any other status: keep in unattachedConnections list

				}

			}



		}



	}







	private synchronized  void checkActiveConnections( ) {

		if(!activeConnections.isEmpty()) {
		}
	}

	private synchronized void closeUnattachedConnections( ) {

		XAConnection xaConnection;

		if(!unattachedConnections.isEmpty()) {

			debugLevel1("<< Objectivity >> Checking " + unattachedConnections.size() + " unattached connections for cleanup. ");

			Enumeration enumerator = unattachedConnections.elements();
			while( enumerator.hasMoreElements() ) 
			{
				xaConnection = (XAConnection) enumerator.nextElement(); 

				debugLevel1("<< Objectivity >> ConnectionPool.cleanupUnattachedConnections.EnlistedTx is " + returnTransactionStatus( xaConnection.getEnlistedTx()) + " ...");

				XATransaction xaResource = xaConnection.getSession().getXAResource();

				// Only open resources are ended; ending one already closed is skipped.
				if ( !xaResource.isOpen() ) {
					// do not end the XA resource since it is already closed
					debugLevel1("<< Objectivity >> " + xaResource + " was already closed... ");
				}
				else { 
					try {
						debugLevel1("<< Objectivity >> ATTEMPTING to CLOSE " + xaResource + " . ");
						// TMFAIL ends the resource's association as failed; an XAException is
						// logged and the loop goes on with the remaining connections.
						xaResource.end(XAResource.TMFAIL);
					} 
					catch (XAException e) {
						
							debugLevel1("<< Objectivity >> Caught XAException while attempting to close " + xaResource + ".");
						
					}
				}
			}

			// Cleared after the loop, so every ended connection leaves the pool without being made
			// available.
			unattachedConnections.clear();
		} 

	}





	private synchronized void closeAvailableConnections( ) {
		debugLevel1("<< Objectivity >> Cleaning up " + availableConnections.size() +" Available Connections. ");
		// Connections are discarded without any close call on their sessions.
		availableConnections.clear();
	}


	/**
	 * Tests membership with the active list's equals-based lookup.
	 */
	public boolean isXAConnectionActive( XAConnection input ) {

		boolean activityStatus = false;

		if( activeConnections.contains(  input) )
			activityStatus = true;

		return activityStatus;
	}




	//---------------------------------------------------------------------------------------------


	public void printActiveConnections( ) {

		// Writes one line per active connection to standard output, including its XA resource and
		// user connection.
		Enumeration enumer = activeConnections.elements();
		while( enumer.hasMoreElements() ){
			XAConnection xc = (XAConnection)enumer.nextElement();
			System.out.println( "XAConnection: " + xc + 
					", XATransaction: " + xc.getSession().getXAResource() + 
					"UserConnection: " +xc.getUserConnection() );
		}   



	}


	/**
	 * Maps both a null transaction and a SystemException from getStatus to STATUS_UNKNOWN, so
	 * callers treat an unreadable status like an unknown one.
	 */
	public   int getGlobalTxStatus( Transaction globalTransaction ) {

		int status = Status.STATUS_UNKNOWN;

		if ( globalTransaction != null ) {
			
			try {
				status = globalTransaction.getStatus();
			}   
			catch( SystemException e ) {
			}
		}
		
		return status;

	}




	public  String returnTransactionStatus( Transaction aTX ) {

		String status = null;
		int statusCode = -1;

		// A null transaction gets its own text instead of the STATUS_UNKNOWN label that
		// getGlobalTxStatus would produce.
		if ( aTX == null ) {
			status = new String("Transaction is NULL...");
			return status;
		}

		statusCode = getGlobalTxStatus( aTX );

		switch ( statusCode ) {

		case Status.STATUS_ACTIVE : 
			status = new String("Transaction is STATUS_ACTIVE");
			break; 
		case Status.STATUS_MARKED_ROLLBACK :  
			status = new String("Transaction is STATUS_MARKED_ROLLBACK");
			break; 
		case Status.STATUS_PREPARED : 
			status = new String("Transaction is STATUS_PREPARED");
			break; 
		case Status.STATUS_PREPARING : 
			status = new String("Transaction is STATUS_PREPARING");
			break;  
		case Status.STATUS_COMMITTED : 
			status = new String("Transaction is STATUS_COMMITTED");
			break; 
		case Status.STATUS_COMMITTING : 
			status = new String("Transaction is STATUS_COMMITTING");
			break;  
		case Status.STATUS_ROLLEDBACK : {
			status = new String("Transaction is STATUS_ROLLEDBACK");
			break; 
		}
		case Status.STATUS_NO_TRANSACTION  : {
			status = new String("Transaction is STATUS_NO_TRANSACTION");
			break; 
		}
		case Status.STATUS_UNKNOWN : {
			status = new String("Transaction is STATUS_UNKNOWN");
			break; 
		}


		case Status.STATUS_ROLLING_BACK :  {
			status = new String("Transaction is STATUS_ROLLING_BACK");
			break; 
		}


		}
		
		// Returns null for a status code not named in the switch.
		return status;
		
	}
	
	
		/**
		 * These helpers forward to the static logging methods of XADataSource; only info and
		 * debugLevel1 are called in the code shown.
		 */
		void info( String txt ) {
			XADataSource.info( txt );
		} 

		void debugLevel1( String txt ) {
			XADataSource.debugLevel1( txt );
		} 

		void debugLevel2( String txt ) {
			XADataSource.debugLevel2( txt );
		} 

		void debugLevel3( String txt ) {
			XADataSource.debugLevel3( txt );
		} 


}
