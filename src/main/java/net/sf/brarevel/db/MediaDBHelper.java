package net.sf.brarevel.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import net.sf.persist.Persist;
import net.sf.persist.RuntimeSQLException;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * Helper class contains methods for reading and changing a media database.
 */
public final class MediaDBHelper {

    // logger
    private static Logger LOG = Logger.getLogger(MediaDBHelper.class);

    /**
     * Avoid instances of this class.
     */
    private MediaDBHelper() {
    }
    
    /**
     * Applies to the calling thread's connection only; other threads keep their own auto-commit
     * setting.
     */
    public static void setAutoCommit(boolean value) throws MediaDBException {
        
        try {
            Persist persist = new Persist(getConnection());
            persist.setAutoCommit(value);        
        } catch (Exception e) {
            final String msg = "cannot change the transaction auto commit database property";
            LOG.error(msg,e);
            throw new MediaDBException(msg, e);
        }
    }
    
    /**
     * Commits only the calling thread's connection, because each thread has its own connection.
     */
    public static void commit() throws MediaDBException {
        
        try {
            Persist persist = new Persist(getConnection());
            persist.commit();        
        } catch (Exception e) {
            final String msg = "committing the mediadb transaction has failed";
            LOG.error(msg,e);
            throw new MediaDBException(msg, e);
        }
        
    }
    
    public static void rollback() throws MediaDBException {
        
        try {
            Persist persist = new Persist(getConnection());
            persist.rollback();        
        } catch (Exception e) {
            final String msg = "mediadb transaction rollback has failed";
            LOG.error(msg,e);
            throw new MediaDBException(msg, e);
        }
        
    }

    /**
     * Calls a select query that returns only one result and transform it to the
     * requested parameter type.
     * 
     * @param type    the requested result type
     * @param sql     the sql text
     * @return  the transformed result of the select query
     * @throws MediaDBException
     */
    public static <T> T executeQueryRead(final Class<T> type, final String sql)
                                                throws MediaDBException {

    	try {
    		Persist persist = new Persist(getConnection());
    		// The query is expected to return a single value, which is converted to the requested
    		// type.
    		return persist.read(type,sql);
    	} catch (final RuntimeSQLException e) {
           final String msg = "an sql error occurred while " +
                    "reading from the mediadb";
        	LOG.error(msg,e);
            throw new MediaDBException(msg, e);
        } catch (final Exception e) {
           final String msg = "an unknown error occurred while " +
                   "reading from the mediadb";
        	LOG.error(msg,e);
            // The message differs from the logged one: callers always see "an sql error" here,
            // even when the error was not an SQL one.
            throw new MediaDBException("an sql error occurred while " +
                    "reading from the mediadb", e);
        }
    }

    /**
     * Calls a select query that returns only one result and transform it to the
     * requested parameter type. The parameters are inserted into the query
     * with placeholders.
     * 
     * @param type    the requested result type
     * @param sql     the sql text
     * @param parameters
     *            the parameters for the sql
     * @return the transformed result of the select query.
     * @throws MediaDBException
     */
    public static <T> T executeQueryRead(final Class<T> type,
    								final String sql,
    								final Object... parameters)
                                                throws MediaDBException {

    	try {
    		Persist persist = new Persist(getConnection());
    		return persist.read(type,sql,parameters);
    	} catch (final RuntimeSQLException e) {
           final String msg = "an sql error occurred while " +
                    "reading from the mediadb";
        	LOG.error(msg,e);
            throw new MediaDBException(msg, e);
        } catch (final Exception e) {
           final String msg = "an unknown error occurred while " +
                   "reading from the mediadb";
        	LOG.error(msg,e);
            throw new MediaDBException("an sql error occurred while " +
                    "reading from the mediadb", e);
        }

    }

    /**
     * Executes a select query that returns a list of result objects. The
     * parameters are inserted into the query with placeholders. The placeholder
     * string is the question mark ?. Be aware that the order of the parameters
     * have to be set as it appears in the sql text.
     * 
     * @param type
     *            the requested result type.
     * @param sql
     *            the sql text
     * @param parameters
     *            the parameters for the sql
     * @return a list of result objects.
     * @throws MediaDBException
     */
    public static <T> List<T> executeQueryReadList(final Class<T> type,
    								final String sql,
    								final Object... parameters)
                                                throws MediaDBException {
    	try {
    		Persist persist = new Persist(getConnection());
    		// A null list from Persist is turned into an empty list, so callers never get null
    		// from this method.
    		List<T> list = persist.readList(type, sql, parameters);
    		if (list != null) {
    			return list;
    		} else {
    			return new ArrayList<T>();
    		}
    	} catch (final RuntimeSQLException e) {
           final String msg = "an sql error occurred while " +
                    "reading from the mediadb";
        	LOG.error(msg,e);
            throw new MediaDBException(msg, e);
        } catch (final Exception e) {
           final String msg = "an unknown error occurred while " +
                   "reading from the mediadb";
        	LOG.error(msg,e);
            throw new MediaDBException("an sql error occurred while " +
                    "reading from the mediadb", e);
        }
    }

    /**
     * Executes an update statement. The parameters are inserted into the
     * statement with placeholders. The placeholder string is the question
     * mark ?. Be aware that the order of the parameters have to be set as it
     * appears in the sql text.
     * 
     * @param sql
     *            the sql text
     * @param parameter
     *            the parameters for the sql
     * @return the number of changed rows.
     * @throws MediaDBException
     */
    public static int executeUpdate(final String sql, final Object[] parameter)
    	throws MediaDBException {
    	
    	try {
    		Persist persist = new Persist(getConnection());
    		// The parameters bind to the ? placeholders in the order they appear; an empty array
    		// is used for statements with no placeholders.
    		return persist.executeUpdate(sql, parameter);
    	} catch (final RuntimeSQLException e) {
            final String msg = "an sql error occurred while executeUpdate";
        	LOG.error(msg,e);
            throw new MediaDBException("the mediadb update has failed", e);
        } catch (final Exception e) {
           final String msg = "an unknown error occurred while executeUpdate";
        	LOG.error(msg,e);
            throw new MediaDBException("the mediadb update has failed", e);
        }
    }

    public static int insert(Object obj) throws MediaDBException {
        
    	try {
    		Persist persist = new Persist(getConnection());
    		return persist.insert(obj);
    	} catch (final RuntimeSQLException e) {
            final String msg = "an sql error occurred while executeInsert";
        	LOG.error(msg,e);
            throw new MediaDBException("the mediadb update has failed", e);
        } catch (final Exception e) {
           final String msg = "an unknown error occurred while executeInsert";
        	LOG.error(msg,e);
            throw new MediaDBException("the mediadb update has failed", e);
        }
    }
    
    public static int update(Object obj) throws MediaDBException {
        
    	try {
    		Persist persist = new Persist(getConnection());
    		return persist.update(obj);
    	} catch (final RuntimeSQLException e) {
            final String msg = "an sql error occurred while executeUpdate";
        	LOG.error(msg,e);
            throw new MediaDBException("the mediadb update has failed", e);
        } catch (final Exception e) {
           final String msg = "an unknown error occurred while executeUpdate";
        	LOG.error(msg,e);
            throw new MediaDBException("the mediadb update has failed", e);
        }
    }

    /**
     * Reads the size of the first column from the given select statement.
     * 
     * @param sql
     *            the sql to execute
     * @return the size of the first column
     * @throws MediaDBException
     */
    public static int getColumnSize(final String sql)
            throws MediaDBException {

        // The statement and result set are always closed in the finally block; the connection
        // stays open because it belongs to the thread.
        final Connection con = getConnection();
        Statement statement = null;
        ResultSet rs = null;
        int size = 0;

        try {
            statement = con.createStatement();
            rs = statement.executeQuery(sql);
            final ResultSetMetaData meta = rs.getMetaData();
            // Only the first column is measured; if the query returns several columns, the rest
            // are ignored.
            size = meta.getColumnDisplaySize(1);
        } catch (final SQLException e) {
            final String msg = "an sql error occurred while fetching " +
                    "ResultSetMetaData";
        	LOG.error(msg, e);
            throw new MediaDBException(msg, e);
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (statement != null) {
                    statement.close();
                }
            } catch (final SQLException e) {
            	// A failure while closing is only logged, so it cannot hide the size that was
            	// already read.
            	LOG.error(e);
            }
        }

        return size;
    }

    /**
     * Reads the database select statement and look if it contains the choosen
     * column.
     * 
     * @param column
     *            the column string to check
     * @param sql
     *            the select statement
     * @return true if the given column is contained in the select statement
     * @throws MediaDBException if an sql exception occurred
     */
    public static boolean containsColumn(final String column, final String sql)
            throws MediaDBException {

        boolean result = false;
        final Connection con = getConnection();
        Statement statement = null;
        ResultSet rs = null;

        try {
            statement = con.createStatement();
            // The whole query is run just to read its metadata; a cheap query with the column list
            // is enough.
            rs = statement.executeQuery(sql);
            final ResultSetMetaData meta = rs.getMetaData();

            final int count = meta.getColumnCount();

            for (int i = 1; i <= count; i++) {
                // The column names are compared ignoring case, so "name" matches a column reported
                // as NAME.
                if (column.equalsIgnoreCase(meta.getColumnName(i))) {
                    result = true;
                    break;
                }
            }

        } catch (final SQLException e) {
            final String msg = "an sql error occurred "
                    + "while fetching ResultSetMetaData";
        	LOG.error(msg, e);
            throw new MediaDBException(msg, e);
            
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (statement != null) {
                    statement.close();
                }
            } catch (final SQLException e) {
            	LOG.error(e);
            }
        }

        return result;
    }

    /**
     * Creates an upper case term with an all containing wildcard. This string
     * can be used to search for a substring in a field with the LIKE command.
     * 
     * @param term
     *            the term to check
     * @return a full wildcard
     */
    public static String createLikeTerm(final String term) {

    	final StringBuilder builder = new StringBuilder();
    	// Example: "a b'c" becomes "%A%B%C%". Spaces, slashes, backslashes, quotes and exclamation
    	// marks turn into wildcards, and the whole term is upper-cased.
    	builder.append('%');
    	builder.append(StringUtils
    			.replaceChars(term, " /\\'!", "%%%%%"));
    	builder.append('%');
        
        return builder.toString().toUpperCase();
    }

    /**
     * Gets a connection from the {@link ConnectionManager}.
     * 
     * @return the connection.
     * @throws MediaDBException if the sql exception occurred.
     */
    private static Connection getConnection() throws MediaDBException {

        Connection con = null;

        try {
             // Wraps the SQLException in a MediaDBException so that callers handle a single
             // exception type.
             con = ConnectionManager.getConnection();
        } catch (final SQLException e) {
        	LOG.error("an sql error occurred while requesting db connection for thread "+ 
        			        Thread.currentThread().getName() + "(" +	Thread.currentThread().getId() + ")", e);
            throw new MediaDBException(
                    "an sql error occurred while requesting a db connection", e);
        }

        return con;
    }

}
