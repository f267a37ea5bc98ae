/*
 * Static JDBC helpers for table lookup, running a callback in one transaction, building
 * StaticJdbcSql from SQL text and SQLTypedObject parameters, and preparing, binding, executing and
 * closing statements. Statements come from prepareStatement, then fillParameter binds each
 * parameter at its 1-based position; the execute and select helpers close what they open in
 * finally blocks. Close and rollback SQLExceptions are logged, not thrown, so they do not replace
 * the exception already in flight.
 */
package com.tordato.core.jdbc;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class JdbcUtil {

    private final static Log logger = LogFactory.getLog(JdbcUtil.class);

    /**
     * check specification table exists or not.
     * 
     * @param connection
     * @param tablename
     * @return
     * @throws SQLException
     */
    public final static boolean checkTableExists(Connection connection, String tablename) throws SQLException {
		
		DatabaseMetaData databaseMetaData = connection.getMetaData();
		ResultSet resultSet = null;
		try {
		    // tablename is a tableNamePattern with null catalog and schema, so '_' and '%' match
		    // as wildcards and one row from any schema counts as existing.
		    resultSet = databaseMetaData.getTables(null, null, tablename, null);
		    boolean existTable = resultSet.next();
		    if (logger.isDebugEnabled()) {
				logger.debug("table " + tablename + " exists.");
		    }
		    return existTable;
		} finally {
		    if (resultSet != null)
				resultSet.close();
		}
    }

    public final static void doTransDbProcess(Connection connection, DbProcessHandle dbProcess) throws SQLException {
        // Auto-commit is switched off only if it was on, and restored in finally only in that
        // case; a connection already in manual mode still gets the commit or rollback.
        boolean oldAutoCommit = connection.getAutoCommit();
        try {
            if (oldAutoCommit) {
                connection.setAutoCommit(false);
            }
			
            dbProcess.doProcess(connection);
			
            // Reached only when doProcess returns normally.
            connection.commit();
        } catch (RuntimeException re) {
            JdbcUtil.rollbackConnection(connection);
            throw re;
        } catch (SQLException exception) {
            JdbcUtil.rollbackConnection(connection);
            throw exception;
        } catch (Error exception) {
            JdbcUtil.rollbackConnection(connection);
            throw exception;
        } finally {
            if (oldAutoCommit) {
                try {
                    connection.setAutoCommit(oldAutoCommit);
                } catch (SQLException ep) {
                    // Logged and swallowed so a restore failure does not hide the commit result or
                    // the exception being rethrown.
                    JdbcUtil.logSQLException("Database Change Auto Commit Error ", ep, logger);
                }
            }
        }
    }

    /**
     * output Exceptions to the destination Paras: @errorMessage - SQLException error message
     * 
     * @ep - SQLException
     * @log - Log
     */
    public static final void logSQLException(String errorMessage, SQLException ep, Log log) {

        // Locking the Log keeps the lines of one chain together when several threads log through
        // the same Log here.
        synchronized (log) {
            // One error line per link of the getNextException chain, then a single stack trace of
            // the head exception.
            for (SQLException current = ep; current != null; current = current.getNextException()) {
                log.error(errorMessage + ": " + "SQLState= " + current.getSQLState() + " ErrorCode="
						+ current.getErrorCode() + " Message=" + current.getMessage());
            }
			
            log.error("StackTrace:", ep);
        }
    }
	 

    /**
     * rollback transaction to the destination
     */

    public final static void rollbackConnection(Connection connection) {
		
        try {
            if (connection != null)
				connection.rollback();
        } catch (SQLException ep) {
            // Rollback failure is only logged, so callers rethrow their original exception.
            logSQLException("Database Change Auto Commit Error ", ep, logger);
        }
    }

    /**
     * execute sql
     */
    public final static boolean doExecuteSQL(Connection connection, StaticJdbcSql jdbcSql) throws SQLException {
		
		// Prepared outside try: if preparing fails there is no statement to close.
		PreparedStatement statement = prepareStatement(connection, jdbcSql);
		
		try {
			fillParameter(jdbcSql.getStatmentSqlParameters(), statement);
			// True when the first result is a ResultSet, false for an update count or no result.
			return statement.execute();
		} finally {
			statement.close();
		}
	}

    private static PreparedStatement prepareStatement(Connection connection, StaticJdbcSql jdbcSql) throws SQLException {
		
		String generialSQL = jdbcSql.getGenerialSQL();
		if (logger.isDebugEnabled()) {
		    logger.debug("SQL :" + generialSQL);
		}
		
		return connection.prepareStatement(generialSQL);
	}
	
    /**
     * execute update data
     */

    public final static int doExecuteUpdate(Connection connection, StaticJdbcSql jdbcSql) throws SQLException {
		
		PreparedStatement statement = prepareStatement(connection, jdbcSql);
		
		try {
			fillParameter(jdbcSql.getStatmentSqlParameters(), statement);
			return statement.executeUpdate();
		} finally {
			statement.close();
		}
	}

	private static void fillParameter(SQLTypedObject[] params, PreparedStatement statement)
			throws SQLException {
		// A null array binds nothing; each element must be non-null. Parameter i goes to position
		// i + 1.
		if (params != null) {
			for (int i = 0; i < params.length; i++) {
				SQLTypedObject object = params[i];
				if (object.getObject() != null) {
					if (logger.isDebugEnabled()) {

						logger.debug("SQL :bind parameter " + (i + 1) + " with [" + object.getObject()
								+ "]");
					}
					// sql type 0: let the driver infer the type
					if (object.getSqlType() == 0)
						statement.setObject(i + 1, object.getObject());
					else
						statement.setObject(i + 1, object.getObject(), object.getSqlType());
				} else {
					if (logger.isDebugEnabled())
						logger.debug("SQL :bind parameter " + (i + 1) + " with null");
					// The stored type goes to setNull, so asDate(null) arrives here as setNull(i +
					// 1, 0).
					statement.setNull(i + 1, object.getSqlType());
				}
			}
		}
	}

	/**
	 * create an prepareStatemment with sql
	 * 
	 * @param connection
	 * @param jdbcSql
	 * @return @throws SQLException
	 */
	public final static PreparedStatement createStatement(Connection connection,
			StaticJdbcSql jdbcSql) throws SQLException {
		PreparedStatement statement = prepareStatement(connection, jdbcSql);

		try {
			// On bind failure the statement is closed before the rethrow; on success the caller
			// owns it and must close it.
			fillParameter(jdbcSql.getStatmentSqlParameters(), statement);
		} catch (SQLException e) {
			closeStatment("createStatement", statement);
			throw e;
		}
		return statement;
	}

	public final static StaticJdbcSql createSql(final String SQL) {
		// Null array, not an empty one, so fillParameter binds nothing.
		return createSql(SQL, (SQLTypedObject[]) null);
	}

	public final static StaticJdbcSql createSql(final String SQL, SQLTypedObject typedObject) {
		return createSql(SQL, new SQLTypedObject[] { typedObject });
	}

	public final static StaticJdbcSql createSql(final String SQL, final SQLTypedObject typedObject1,
			final SQLTypedObject typedObject2) {
		return createSql(SQL, new SQLTypedObject[] { typedObject1, typedObject2 });
	}

	public final static StaticJdbcSql createSql(final String SQL, final SQLTypedObject typedObject1,
			final SQLTypedObject typedObject2, final SQLTypedObject typedObject3) {
		return createSql(SQL, new SQLTypedObject[] { typedObject1, typedObject2, typedObject3 });
	}

	public final static StaticJdbcSql createSql(final String SQL, final SQLTypedObject[] typedObjects) {
		// The array is returned by reference on each call, so changes to it after creation show in
		// later binds.
		return new StaticJdbcSql() {

			public String getGenerialSQL() {
				return SQL;
			}

			public SQLTypedObject[] getStatmentSqlParameters() {
				return typedObjects;
			}

			public String toString() {
				return JdbcUtil.asString(this);
			}
		};
	}

	 /**
	  * Close helpers accept null and log a warning prefixed by sender instead of throwing.
	  */
	 public final static void closeConnection(String sender,Connection connection){
	        try {
	            if(connection!=null)
	                connection.close();
	        } catch (SQLException e) {
	            logger.warn(sender+": connection close fail: "+e.getMessage(),e);
	        } 
	    }

	 public final static void closeStatment(String sender,Statement statement){
	        try {
	            if(statement!=null)
	                statement.close();
	        } catch (SQLException e) {
	            logger.warn(sender+": statement close fail: "+e.getMessage(),e);
	        } 
	    }

	 public final static void closeResult(String sender,ResultSet resultSet){
	        try {
	            if(resultSet!=null)
	                resultSet.close();
	        } catch (SQLException e) {
	            logger.warn(sender+": resultSet close fail: "+e.getMessage(),e);
	        } 
	    }

	public static void foreachSelectResult(String caller,Connection connection, StaticJdbcSql jdbcSql, OnResultsetFetchHandle fetchHandle)
			throws SQLException {
		// Built and bound before the try; createStatement closes it itself if binding fails.
		PreparedStatement statement = createStatement(connection, jdbcSql);

		try {
			if (statement == null) {
				return;
			}
			ResultSet resultSet = statement.executeQuery();
			try {
				while (resultSet.next()) {
					// Returning RT_BREAK (false) stops early; result set and statement are closed
					// either way.
					if (!fetchHandle.onDataFetch(resultSet))
						break;
				}
			} finally {
			    JdbcUtil.closeResult(caller,resultSet);
			}
		} finally {
		    JdbcUtil.closeStatment(caller,statement);
		}
	}
	public static void processSelectResult(String caller,
			Connection connection,
			SqlProcessHandle sqlProcessDefine)
			throws SQLException {
	    
		// The handle builds and binds its own statement; a null one makes this call a no-op, and
		// processResult must iterate the ResultSet itself.
		PreparedStatement statement = sqlProcessDefine.createPreparedStatement(connection);

		try {
			if (statement == null) {
				return;
			}
			ResultSet resultSet = statement.executeQuery();
			try {
				sqlProcessDefine.processResult(resultSet);
			} finally {
			    JdbcUtil.closeResult(caller,resultSet);
			}
		} finally {
		    JdbcUtil.closeStatment(caller,statement);
		}
	}

    public static String asString(StaticJdbcSql jdbcSql) {
        String generialSQL = jdbcSql.getGenerialSQL();
        // Initial capacity is only a sizing hint. E.g. SQL select 1 with parameter as("abc") gives
        // SQL:select 1, a newline, then PARAMS: bind 1abc,sqltype=12, with position and value run
        // together.
        StringBuffer buffer  = new StringBuffer(generialSQL.length()+1000);
        buffer.append("SQL:")
                .append(generialSQL)
                .append('\n')
                .append("PARAMS:");
        SQLTypedObject[] typedObjects = jdbcSql.getStatmentSqlParameters();
        if (typedObjects != null) {
            for(int i=0;i<typedObjects.length;i++){
            	buffer.append(" bind ")
                        .append(i+1)
                        .append(typedObjects[i].getObject())
                        .append(",sqltype=")
                        .append(typedObjects[i].getSqlType())
                        .append('\n');
            }
        }
        return buffer.toString();
    }
    
    /**
     * Private constructor: only the static methods are used.
     */
    private JdbcUtil() {
        super();
    }
   
}
