/*
 * Hands out one wrapper per underlying DataSource, found by identity in a static array, and each
 * wrapper caches a connection per thread. Wrappers cache separately, since the thread-local slot
 * is an instance field. Closing the handed-out connection also empties the slot, so the next
 * request in that thread opens a new one. closeAllConnection closes the current thread's
 * connection in every registered wrapper. The remaining DataSource methods delegate to the wrapped
 * source, except the username/password form, which is refused.
 */
package com.tordato.core.jdbc;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 这个类的多个实现实例表现了“线程”数据源。 当线程中获取一个连接时，会存放在一个线程局部变量中。
 * 这样，在同一个线程中的操作都可以从这个ThreadLocal变量中获取这个 Connection，而不需要重新从DataSource中获取。
 * 这个Connection在close时会执行真正的Close操作，并从这个ThreadLocal变量中删除。
 */
public class ThreadDataSource implements DataSource,ConnectionProvider {
    private static final Log logger = LogFactory.getLog(ThreadDataSource.class);

    /**
     * Replaced only by a whole new, fully filled array under the lock, so the lock-free scan in
     * getThreadDataSource sees either the old or the new list, never a partial one.
     */
    private static volatile ThreadDataSource[] dataSourceList = new ThreadDataSource[]{};
    private static final Object lock = new Object();

    /**
     * 为指定的数据源创建一个ThreadDataSource，同一个数据源的 ThreadDataSource在多线程并发时，只有一个Instance。
     */
    public static final ThreadDataSource getThreadDataSource(DataSource source) {
        if (source==null) throw new NullPointerException("Null source For Creating ThreadDataSource. ");
        for (int i = 0; i < dataSourceList.length; i++) {
            // Identity comparison: two distinct but equal DataSource objects get separate
            // wrappers.
            if (dataSourceList[i].source == source) {
                return dataSourceList[i];
            }
        }
        synchronized (lock) {
            // 另一个线程可能已在加锁前创建了该数据源的实例
            for (int i = 0; i < dataSourceList.length; i++) {
                if (dataSourceList[i].source == source) {
                    return dataSourceList[i];
                }
            }
            ThreadDataSource[] datasourceNew = new ThreadDataSource[dataSourceList.length + 1];
            if (dataSourceList.length > 0) {
                System.arraycopy(dataSourceList, 0, datasourceNew, 0, dataSourceList.length);
            }
            ThreadDataSource tds = new ThreadDataSource(source);
            datasourceNew[datasourceNew.length - 1] = tds;
            // The warning does not stop creation; the sixth and later wrappers are still added.
            if (datasourceNew.length > 5) {//已经有太多的线程局部数据源，不再需要创建新的
                logger.warn("not need create such more Datasource In ThreadLocalMode , The ThreadDataSource Instance more than 5.");
            }
            dataSourceList = datasourceNew;
            return tds;
        }

    }

    private final DataSource source;

    private ThreadDataSource(DataSource source) {
        this.source = source;
    }

    private ThreadLocal connectionLocal = new ThreadLocal();

    /**
     * 在线程局部变量中获取连接
     *
     * @return 当前连接
     */
    public Connection currentConnection() throws SQLException {
        Connection c = (Connection) connectionLocal.get();
        if (c == null) {
            Connection newConn = source.getConnection();
            // The close override clears the slot in a finally block, so even if closing fails the
            // thread is not left holding a closed connection.
            c = new WrappedConnection(newConn) {
                public void close() throws SQLException {
                    try {
                        super.close();
                    } finally {
                        ThreadDataSource.this.removeLocalConnection();
                    }
                }
            };
            connectionLocal.set(c);
        }
        return c;
    }

    /**
     * 从线程局部变量中删此连接。
     */
    void removeLocalConnection() {
        // Sets the slot to null rather than removing the entry; currentConnection treats null as
        // no connection.
        connectionLocal.set(null);
    }

    /**
     * 关闭本线程的连接
     */
    public final void closeCurrentConnection() throws SQLException {
        Connection s = (Connection) connectionLocal.get();
        if (s != null) {
            // Clearing before closing leaves the slot empty even if close throws. The wrapper's
            // own close then clears it again, which has no further effect.
            removeLocalConnection();
            s.close();
        }
    }

    /**
     * 关闭全部数据源的本线程的连接
     */
    private final static void close(int index) {
        if (index < 0 || index >= dataSourceList.length) return;
        try {
            dataSourceList[index].closeCurrentConnection();
        } catch (SQLException e) {
            throw new RuntimeException(e.getMessage(),e);
        } finally {
            // The finally gives every later wrapper its close attempt even when an earlier one
            // throws. An exception thrown from a later index replaces the earlier one. Recursion
            // depth equals the number of wrappers.
            close(index + 1);
        }
    }


    /**
     * 关闭全部数据源的本线程的连接
     */
    public final static void closeAllConnection() {
        close(0);
    }


    public int getLoginTimeout() throws SQLException {
        return source.getLoginTimeout();
    }

    public void setLoginTimeout(int seconds) throws SQLException {
        source.setLoginTimeout(seconds);
    }

    public PrintWriter getLogWriter() throws SQLException {
        return source.getLogWriter();
    }

    public void setLogWriter(PrintWriter out) throws SQLException {
        source.setLogWriter(out);
    }

    public Connection getConnection() throws SQLException {
        return currentConnection();
    }

    public Connection getConnection(String username, String password) throws SQLException {
        // Throws an unchecked exception rather than SQLException.
        throw new UnsupportedOperationException("Thread Load Data Source not supported get Connect by UserName ");
    }

    public java.util.logging.Logger getParentLogger() throws java.sql.SQLFeatureNotSupportedException {
        return source.getParentLogger();
    }

    public Object unwrap(Class iface) throws SQLException {
        return source.unwrap(iface);
    }

    public boolean isWrapperFor(Class iface) throws SQLException {
        return source.isWrapperFor(iface);
    }
}
