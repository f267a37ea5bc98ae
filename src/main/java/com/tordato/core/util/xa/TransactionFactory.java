/*
 * Creates the Transaction that each executeAtTransaction call begins, then commits or rolls back.
 */
package com.tordato.core.util.xa;

public interface TransactionFactory {

    Transaction createNewTransaction();
}
