/*
 * Callback pair for a query: build a PreparedStatement on a given connection, then consume a
 * ResultSet.
 */
package com.tordato.core.jdbc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public interface SqlProcessHandle {
    PreparedStatement createPreparedStatement(Connection conn) throws SQLException;
    void processResult(ResultSet resultSet) throws SQLException;
}
