/*
 * Database work on a supplied connection; JdbcUtil.doTransDbProcess runs it in a transaction.
 */
package com.tordato.core.jdbc;

import java.sql.Connection;
import java.sql.SQLException;

public interface DbProcessHandle {
	
	public void doProcess(Connection connection) throws SQLException;
}
