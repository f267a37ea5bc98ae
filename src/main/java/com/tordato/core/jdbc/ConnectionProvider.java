/*
 * Source of JDBC connections; getConnection may fail with SQLException.
 */
package com.tordato.core.jdbc;

import java.sql.Connection;
import java.sql.SQLException;

public interface ConnectionProvider {
	public Connection getConnection() throws SQLException;
}
