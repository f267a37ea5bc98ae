/*
 * Declares the begin, commit and rollback steps of one transaction.
 */
package com.tordato.core.util.xa;

public interface Transaction {

    void begin ();

    void commit ();

    void rollback ();
}
