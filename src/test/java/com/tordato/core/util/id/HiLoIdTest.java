/*
 * Tests hi/lo id generation backed by a control table in an in-memory H2 database. A generator
 * takes a block of ids per key and hands them out from memory, and the table row records the end
 * of the last block taken. Other factories therefore continue after that block. A bean told not to
 * create the table must fail when the table is missing.
 */
package com.tordato.core.util.id;

import static org.junit.Assert.*;

import com.tordato.core.jdbc.ConnectionProvider;
import com.tordato.core.jdbc.JdbcUtil;

import java.sql.Connection;
import java.sql.SQLException;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.Test;

public class HiLoIdTest {
	// H2 2.x reserves VALUE, the control table's column name.
	static JdbcDataSource database(String name) {
		JdbcDataSource h2 = new JdbcDataSource();
		// DB_CLOSE_DELAY=-1 keeps the named in-memory database alive between connections, so every
		// factory in the test sees the same HI_LO table.
		h2.setURL("jdbc:h2:mem:" + name + ";DB_CLOSE_DELAY=-1;NON_KEYWORDS=VALUE");
		return h2;
	}

	@Test
	public void generatesIdsInBlocks() throws Exception {
		JdbcDataSource h2 = database("hilo");
		IdGenerator ids = new AutoIdGeneratorFactroy(h2).getIdGenerator("order", 10);
		// The first block for "order" is 1..10, and the HI_LO table is created on first use.
		assertEquals(1, ids.getNextValue());
		assertEquals(2, ids.getNextValue());
		assertEquals(3, ids.getNextValue());
		Connection conn = h2.getConnection();
		assertTrue(JdbcUtil.checkTableExists(conn, "HI_LO"));
		conn.close();
		AutoIdGeneratorFactroy second = new AutoIdGeneratorFactroy(h2);
		// A new factory cannot reuse the first factory's block, so it takes 11..20; "invoice" has
		// its own row and starts at 1.
		assertEquals(11, second.getIdGenerator("order", 10).getNextValue());
		assertEquals(1, second.getIdGenerator("invoice", 10).getNextValue());
		// 12..16 fit the block 11..20 in memory; a batch of ten does not, and moves the row from 20 to 30.
		assertEquals(16, second.getBatchIdGenerator("order", 10).batchNextValue(5));
		assertEquals(30, second.getBatchIdGenerator("order", 10).batchNextValue(10));
		// The first generator still draws from its own block in memory, unaffected by the other
		// factory.
		assertEquals(4, ids.getNextValue());
		assertEquals(31, new AutoIdGeneratorFactroy(h2).getIdGenerator("order", 10).getNextValue());
		try {
			// A block size of 0 must be rejected with IllegalArgumentException.
			second.getIdGenerator("order", 0);
			fail();
		} catch (IllegalArgumentException e) {
		}
	}

	@Test
	public void missingTableFailsWithoutAutoCreate() {
		final JdbcDataSource h2 = database("hilo_none");
		// The bean is built with both flags false against a fresh database that has no HI_LO
		// table; the failure must surface as a RuntimeException whose message names the table.
		HiLoIdGenerBean bean = new HiLoIdGenerBean("order", "HI_LO", 10, false, false);
		try {
			bean.getNextValue(new ConnectionProvider() {
				public Connection getConnection() throws SQLException {
					return h2.getConnection();
				}
			});
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().contains("HI_LO"));
		}
	}
}
