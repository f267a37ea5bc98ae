/*
 * Serves paging from an in-memory list: the count is its size, and a slice is a subList view taken
 * from a 1-based start.
 */
package com.tordato.core.page;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class SimpleListQueryProvider implements QueryResultProvider {
    private final List resultList;

    public SimpleListQueryProvider(final List resultList) {
        super();
        this.resultList = resultList;
    }
    /* @see com.tordato.core.page.QueryResultProvider#getRowsCount()
     */
    public int getRowsCount() {
        return resultList.size();
    }
    /* @see com.tordato.core.page.QueryResultProvider#getQueryResult(int, int)
     */
    public Collection getQueryResult(int startRecordNo, int maxRecordNo) {
        if (resultList.size()==0) {
        	return Collections.EMPTY_LIST;
        }else{
        	startRecordNo=startRecordNo-1;
        	int m=startRecordNo+maxRecordNo;
        	
        	m=Math.min(m,resultList.size()); //防止超过最大范围。
        	
        	// Example: start 3, max 5 on a four-item list gives subList(2, 4), the last two items.
        	return resultList.subList(startRecordNo,m);
        }
    }
}
