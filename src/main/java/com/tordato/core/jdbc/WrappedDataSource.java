/*
 * Pass-through DataSource whose every method forwards unchanged to the inner source given at
 * construction.
 */
package com.tordato.core.jdbc;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

public class WrappedDataSource implements DataSource {
    private final DataSource innerDataSource;

    /**
     * No null check; a null inner source fails with NullPointerException on the first forwarded
     * call.
     */
    public WrappedDataSource(DataSource innerDataSource) {
        this.innerDataSource = innerDataSource;
    }

    /**
     * Each call returns whatever the inner source gives; no connection is cached here.
     */
    public Connection getConnection() throws SQLException {
        return innerDataSource.getConnection();
    }

    public Connection getConnection(String username, String password) throws SQLException {
        return innerDataSource.getConnection(username,password);
    }

    public int getLoginTimeout() throws SQLException {
        return innerDataSource.getLoginTimeout();
    }

    public PrintWriter getLogWriter() throws SQLException {
        return innerDataSource.getLogWriter();
    }

    public void setLoginTimeout(int seconds) throws SQLException {
        innerDataSource.setLoginTimeout(seconds);
    }

    public void setLogWriter(PrintWriter out) throws SQLException {
        innerDataSource.setLogWriter(out);
    }

    public java.util.logging.Logger getParentLogger() throws java.sql.SQLFeatureNotSupportedException {
        return innerDataSource.getParentLogger();
    }

    /**
     * unwrap and isWrapperFor ask only the inner source; this wrapper's own type is not
     * considered.
     */
    public Object unwrap(Class iface) throws SQLException {
        return innerDataSource.unwrap(iface);
    }

    public boolean isWrapperFor(Class iface) throws SQLException {
        return innerDataSource.isWrapperFor(iface);
    }
}
