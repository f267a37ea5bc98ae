/*
 * Exercises JdbcUtil against a named in-memory H2 database: each test opens one connection through
 * WrappedDataSource, creates the item table and closes the connection in close. The first test
 * inserts rows with typed parameters and reads them back through a row callback and through a
 * statement-building handle. It then runs two transactional blocks and uses count to confirm that
 * one change was kept and the other was undone. The second test checks which java.sql.Types code
 * SQLTypedObject gives each Java value type.
 */
package com.tordato.core.jdbc;

import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class JdbcUtilTest {
	Connection conn;

	@Before
	public void open() throws Exception {
		JdbcDataSource h2 = new JdbcDataSource();
		h2.setURL("jdbc:h2:mem:jdbcutil");
		conn = new WrappedDataSource(h2).getConnection();
		// H2 drops an unnamed-delay in-memory database once its last connection closes, so closing
		// in close lets the next test create the table again without a clash.
		JdbcUtil.doExecuteSQL(conn, JdbcUtil.createSql("create table item (id int primary key, name varchar(20), made timestamp)"));
	}

	@After
	public void close() {
		JdbcUtil.closeConnection("test", conn);
	}

	/**
	 * The callback cannot assign a captured local, so the single count value is copied into a
	 * one-element array and read back after the loop.
	 */
	int count() throws SQLException {
		final int[] n = new int[1];
		JdbcUtil.foreachSelectResult("test", conn, JdbcUtil.createSql("select count(*) from item"),
				new OnResultsetFetchHandle() {
					public boolean onDataFetch(ResultSet rs) throws SQLException {
						n[0] = rs.getInt(1);
						return RT_CONTINUE;
					}
				});
		return n[0];
	}

	@Test
	public void executesQueriesAndTransactions() throws Exception {
		// The upper-case name matches the form in which H2 stores the unquoted identifier item.
		assertTrue(JdbcUtil.checkTableExists(conn, "ITEM"));
		assertFalse(JdbcUtil.checkTableExists(conn, "NONE"));
		StaticJdbcSql insert = JdbcUtil.createSql("insert into item values (?, ?, ?)",
				SQLTypedObject.as(1), SQLTypedObject.as("one"), SQLTypedObject.asDate(new Date(0)));
		assertEquals(1, JdbcUtil.doExecuteUpdate(conn, insert));
		// The insert is expected to report false, and the null date binding is accepted: row two
		// is later read with a null made column.
		assertFalse(JdbcUtil.doExecuteSQL(conn, JdbcUtil.createSql("insert into item values (?, ?, ?)",
				SQLTypedObject.as(2), SQLTypedObject.as("two"), SQLTypedObject.asDate(null))));
		// Leaving out made and binding a null string leaves row 3 with both name and made null,
		// which the processSelectResult check reads below.
		JdbcUtil.doExecuteUpdate(conn, JdbcUtil.createSql("insert into item (id, name) values (?, ?)",
				SQLTypedObject.as(3), SQLTypedObject.as((String) null)));
		// Each bound parameter prints as bind, then its 1-based index and value run together, then
		// the type code. So "bind 11,sqltype=4" is index 1 with value 1 as INTEGER, and the date
		// prints as a Timestamp with code 93 (TIMESTAMP).
		assertEquals("SQL:insert into item values (?, ?, ?)\nPARAMS: bind 11,sqltype=4\n bind 2one,sqltype=12\n"
				+ " bind 3" + new Timestamp(0) + ",sqltype=93\n", JdbcUtil.asString(insert));

		final List names = new ArrayList();
		JdbcUtil.foreachSelectResult("test", conn, JdbcUtil.createSql("select name, made from item order by id"),
				new OnResultsetFetchHandle() {
					public boolean onDataFetch(ResultSet rs) throws SQLException {
						names.add(rs.getString(1));
						if (rs.getString(1).equals("two"))
							assertNull(rs.getTimestamp(2));
						// Returning RT_BREAK once two names are held ends the loop, so only ids 1
						// and 2 are read although three rows exist.
						return names.size() < 2 ? RT_CONTINUE : RT_BREAK;
					}
				});
		assertEquals(2, names.size());
		// Here the handle builds its own statement, and processResult must advance the result set
		// itself.
		JdbcUtil.processSelectResult("test", conn, new SqlProcessHandle() {
			public PreparedStatement createPreparedStatement(Connection c) throws SQLException {
				return c.prepareStatement("select name from item where id = 3");
			}

			public void processResult(ResultSet rs) throws SQLException {
				assertTrue(rs.next());
				assertNull(rs.getString(1));
			}
		});

		// The delete runs inside doTransDbProcess, and the count of 2 that follows shows it was
		// kept.
		JdbcUtil.doTransDbProcess(conn, new DbProcessHandle() {
			public void doProcess(Connection c) throws SQLException {
				JdbcUtil.doExecuteUpdate(c, JdbcUtil.createSql("delete from item where id = ?", SQLTypedObject.as(3)));
			}
		});
		assertEquals(2, count());
		try {
			// The block inserts id 9 and then throws. The same exception reaches the caller, the
			// count stays 2 and autocommit is true again, so the insert was rolled back and the
			// connection's mode restored.
			JdbcUtil.doTransDbProcess(conn, new DbProcessHandle() {
				public void doProcess(Connection c) throws SQLException {
					JdbcUtil.doExecuteUpdate(c, JdbcUtil.createSql("insert into item (id) values (9)"));
					throw new SQLException("fails after insert");
				}
			});
			fail();
		} catch (SQLException e) {
			assertEquals("fails after insert", e.getMessage());
		}
		assertTrue(conn.getAutoCommit());
		assertEquals(2, count());
	}

	@Test
	public void typedObjectsMapJavaTypes() {
		Calendar calendar = Calendar.getInstance();
		// values and types are parallel arrays. BigInteger maps to DECIMAL like BigDecimal, and
		// both Calendar and java.util.Date map to TIMESTAMP.
		Object[] values = { "s", Integer.valueOf(1), new BigDecimal("1.5"), new java.sql.Date(0), calendar,
				Long.valueOf(2), Byte.valueOf((byte) 3), Float.valueOf(1f), Double.valueOf(2d),
				Short.valueOf((short) 4), BigInteger.TEN, new java.sql.Time(0), new Date(0) };
		int[] types = { Types.VARCHAR, Types.INTEGER, Types.DECIMAL, Types.DATE, Types.TIMESTAMP, Types.BIGINT,
				Types.TINYINT, Types.FLOAT, Types.DOUBLE, Types.SMALLINT, Types.DECIMAL, Types.TIME, Types.TIMESTAMP };
		for (int i = 0; i < values.length; i++)
			assertEquals(String.valueOf(values[i]), types[i], SQLTypedObject.asObject(values[i]).getSqlType());
		// A Calendar is turned into a Timestamp value, not only tagged with its type.
		assertEquals(Timestamp.class, SQLTypedObject.asObject(calendar).getObject().getClass());
		// A null date gets type code 0 instead of TIMESTAMP.
		assertEquals(0, SQLTypedObject.asDate(null).getSqlType());
		// Boolean has no mapping, so asObject rejects it.
		try {
			SQLTypedObject.asObject(Boolean.TRUE);
			fail();
		} catch (IllegalArgumentException e) {
		}
	}
}
