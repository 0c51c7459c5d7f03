package net.sf.brarevel.db;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.sf.brarevel.core.EmmiSettings;

/**
 * Holds one JDBC connection per thread id, so each thread gets its own connection to the embedded
 * HSQLDB media database.
 */
public final class ConnectionManager {

	/** the instance of the {@link ConnectionManager} */
	private static ConnectionManager instance = null;

	/**
	 * stores each context connection separately.
	 */
	private Map<Long, Connection> connectionMap = new ConcurrentHashMap<Long, Connection>();

	/**
	 * no instantiation possible from the outside.
	 */
	private ConnectionManager() {
	}

	/**
	 * Must run before the first getConnection call, so that DriverManager can resolve the
	 * "jdbc:hsqldb:" URL.
	 */
	public static void startup() throws ClassNotFoundException {

		// load the application specific database driver
		Class.forName("org.hsqldb.jdbc.JDBCDriver");

	}

	/**
	 * Closes the connection to the database. This is critical and should only
	 * be called on the application shutdown!
	 * 
	 * @throws SQLException
	 */
	public static void shutdown() throws SQLException {

		// SHUTDOWN is sent through the calling thread's connection, which is opened first if it is
		// missing; the map loop below then only closes whatever connections are still open.
		getConnection().createStatement().execute("SHUTDOWN");

		Iterator<Connection> iterator = getInstance().connectionMap.values()
				.iterator();
		Connection connection;

		while (iterator.hasNext()) {

			connection = iterator.next();
			// Skips connections that are already closed, so calling shutdown twice does not close
			// any connection a second time.
			if (connection != null && !connection.isClosed()) {
				connection.close();
			}
		}
	}

	/**
	 * Gets the current context connection or creates a new connection for the
	 * actual session.
	 * 
	 * @return the actual connection for the current context
	 * @throws SQLException
	 */
	public static Connection getConnection() throws SQLException {

		// get the actual session
		long threadID = Thread.currentThread().getId();
		// Keyed by thread id, so a connection is never shared between two threads while both are
		// alive.
		Connection connection =  getInstance().connectionMap
				.get(threadID);

		// A closed connection is replaced with a fresh one, so a stale map entry never reaches a
		// caller.
		if ((connection == null) || (connection.isClosed())) {

			// create a new connection
			connection = getInstance().createConnection();

			// save the new connection to the session
			getInstance().connectionMap.put(threadID, connection);
		} 

		return connection;
	}

	/**
	 * Creates a database connection
	 * 
	 * @return database connection
	 * @throws SQLException
	 */
	private Connection createConnection() throws SQLException {

		// The database files live as "mediadb" inside the configured database directory; the user
		// is "DT" with an empty password.
		Connection connection = DriverManager.getConnection("jdbc:hsqldb:"
				+ EmmiSettings.getDatabaseDir() + File.separatorChar
				+ "mediadb", "DT", "");

		return connection;

	}

	/**
	 * Gets the instance of the {@link ConnectionManager}
	 * 
	 * @return the instance
	 */
	private static synchronized ConnectionManager getInstance() {

		// create the instance if not exist
		if (instance == null) {
			// Lazy creation; the method is synchronized, so only one instance and one map are
			// ever built.
			instance = new ConnectionManager();
		}

		// return the instance
		return instance;
	}

}
