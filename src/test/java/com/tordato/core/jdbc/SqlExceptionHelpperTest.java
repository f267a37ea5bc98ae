/*
 * Checks how SqlExceptionHelpper sorts SQLExceptions into failure kinds for two database vendors,
 * and how it walks chained exceptions. The Informix checks use only vendor error codes; the DB2
 * connection check uses the SQL state. Instances come from a name lookup that also accepts "Db2"
 * in mixed case and returns null for a vendor it does not know.
 */
package com.tordato.core.jdbc;

import static org.junit.Assert.*;

import java.sql.SQLException;

import org.junit.Test;

public class SqlExceptionHelpperTest {
	/**
	 * Builds an exception that carries only a vendor code, with a null SQL state.
	 */
	static SQLException code(int code) {
		return new SQLException("failure", null, code);
	}

	@Test
	public void classifiesVendorCodes() {
		SqlExceptionHelpper informix = SqlExceptionHelpper.getInstance("informix");
		assertSame(SqlExceptionHelpper.INFORMIX, informix);
		assertSame(SqlExceptionHelpper.DB2, SqlExceptionHelpper.getInstance("Db2"));
		assertNull(SqlExceptionHelpper.getInstance("oracle"));
		assertTrue(informix.isConnectionFail(code(-761)));
		assertFalse(informix.isConnectionFail(code(-1)));
		assertTrue(informix.isUniqueKeyepeatFail(code(-268)) && informix.isUniqueKeyepeatFail(code(-239)));
		assertTrue(informix.isForeignKeyMissFail(code(-691)));
		assertTrue(informix.isForeignKeyStillReference(code(-692)));
		assertTrue(informix.isNotNullConstraint(code(-391)));
		assertTrue(informix.isDbLockFail(code(-243)));
		// The sign matters: -243 is a lock failure but 243 is not.
		assertFalse(informix.isDbLockFail(code(243)));

		SqlExceptionHelpper db2 = SqlExceptionHelpper.DB2;
		// DB2 connection failures are recognised by SQL state "08001", while the constraint state
		// "23505" is not one.
		assertTrue(db2.isConnectionFail(new SQLException("down", "08001")));
		assertFalse(db2.isConnectionFail(new SQLException("other", "23505")));
		assertTrue(db2.isUniqueKeyepeatFail(code(-803)));
		assertTrue(db2.isForeignKeyMissFail(code(-530)));
		assertTrue(db2.isForeignKeyStillReference(code(-532)));
		assertTrue(db2.isNotNullConstraint(code(-407)));
		assertFalse(db2.isNotNullConstraint(code(-104)));
		assertTrue(db2.isDbLockFail(code(-911)));
		// Codes are vendor specific: the Informix lock code -243 is not a lock failure for DB2,
		// which uses -911.
		assertFalse(db2.isDbLockFail(code(-243)));
	}

	@Test
	public void walksExceptionChains() {
		SQLException top = new SQLException("top");
		SQLException next = new SQLException("next", "40001", 0);
		SQLException root = new SQLException("root", "XX000", -243);
		top.setNextException(next);
		next.initCause(root);
		// The chain runs top, then next through setNextException, then root as next's cause. The
		// code -243 comes from root because top and next carry 0, while the state "40001" is taken
		// from next ahead of root's "XX000".
		assertEquals(-243, SqlExceptionHelpper.extractSqlCode(top));
		assertEquals("40001", SqlExceptionHelpper.extractSqlState(top));
		assertSame(root, SqlExceptionHelpper.getRootSqlException(top));
		assertSame(root, SqlExceptionHelpper.getRootSqlException(root));
		// The lock check looks along the chain, so top counts as a lock failure through root's
		// -243.
		assertTrue(SqlExceptionHelpper.INFORMIX.isDbLockFail(top));
		assertNull(SqlExceptionHelpper.extractSqlState(new SQLException("plain")));
	}
}
