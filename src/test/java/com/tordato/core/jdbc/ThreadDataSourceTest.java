/*
 * Checks that ThreadDataSource keeps one wrapper per underlying data source and gives each thread
 * its own cached connection. That connection is reused until it is closed, or until
 * closeAllConnection closes every connection at once. DB_CLOSE_DELAY=-1 keeps the in-memory
 * database alive while connections come and go.
 */
package com.tordato.core.jdbc;

import static org.junit.Assert.*;

import java.sql.Connection;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.Test;

public class ThreadDataSourceTest {

	@Test
	public void keepsOneConnectionPerThread() throws Exception {
		JdbcDataSource h2 = new JdbcDataSource();
		h2.setURL("jdbc:h2:mem:threadds;DB_CLOSE_DELAY=-1");
		ThreadDataSource ds = ThreadDataSource.getThreadDataSource(h2);
		assertSame(ds, ThreadDataSource.getThreadDataSource(h2));
		Connection c1 = ds.getConnection();
		assertSame(c1, ds.getConnection());
		final Connection[] other = new Connection[1];
		// A second thread asking the same source gets a different connection, which shows the
		// cache is kept per thread.
		Thread t = new Thread() {
			public void run() {
				try {
					other[0] = ThreadDataSource.getThreadDataSource(h2).getConnection();
					other[0].close();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		};
		t.start();
		t.join();
		assertNotNull(other[0]);
		assertNotSame(c1, other[0]);
		c1.close();
		assertTrue(c1.isClosed());
		// Once the cached connection is closed, the next call opens a new one that works.
		Connection c2 = ds.getConnection();
		assertNotSame(c1, c2);
		assertTrue(c2.createStatement().executeQuery("select 1").next());
		// closeAllConnection closes this thread's connection, and the next request opens a fresh
		// one.
		ThreadDataSource.closeAllConnection();
		assertTrue(c2.isClosed());
		assertNotSame(c2, ds.getConnection());
		try {
			// The user and password form is not supported and throws.
			ds.getConnection("sa", "");
			fail();
		} catch (UnsupportedOperationException e) {
		}
	}
}
