/*
 * Checks that TransactionHelpper wraps work in a transaction from the given factory. Each call
 * records its step in a shared event list, so the assertions pin the exact order of calls.
 * Successful work is followed by a commit. Failing work is rolled back, and the original exception
 * reaches the caller.
 */
package com.tordato.core.util.xa;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class TransactionHelpperTest {
	/**
	 * Shared log of calls from the stub factory, its transactions and the work, cleared between
	 * scenarios.
	 */
	final List events = new ArrayList();

	final TransactionFactory factory = new TransactionFactory() {
		public Transaction createNewTransaction() {
			events.add("new");
			return new Transaction() {
				public void begin() {
					events.add("begin");
				}

				public void commit() {
					events.add("commit");
				}

				public void rollback() {
					events.add("rollback");
				}
			};
		}
	};

	@Test
	public void commitsOrRollsBack() {
		Runnable work = new Runnable() {
			public void run() {
				events.add("work");
			}
		};
		TransactionHelpper.executeAtTransaction(factory, work);
		// On success a new transaction is created and begun, the work runs, and then it commits.
		assertEquals("[new, begin, work, commit]", events.toString());
		events.clear();
		try {
			TransactionHelpper.executeAtTransaction(factory, new Runnable() {
				public void run() {
					throw new IllegalStateException("failed");
				}
			});
			fail();
		} catch (IllegalStateException e) {
		}
		// The thrown IllegalStateException reaches the caller and the transaction is rolled back,
		// not committed.
		assertEquals("[new, begin, rollback]", events.toString());
		events.clear();
		Runnable runner = TransactionHelpper.getTransactionRunner(factory, work);
		runner.run();
		runner.run();
		// The runner creates a new transaction on each run rather than reusing one.
		assertEquals("[new, begin, work, commit, new, begin, work, commit]", events.toString());
	}
}
