/*
 * Supplies the total row count and a slice of rows for paging.
 */
package com.tordato.core.page;

import java.util.Collection;

public interface QueryResultProvider {
    int getRowsCount();
    Collection getQueryResult(int startRecordNo,int maxRecordNo);
}
