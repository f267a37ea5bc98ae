/*
 * Read-only paging figures; the two constants are sentinels for an unknown record count and an
 * unknown page number.
 */
package com.tordato.core.page;

public interface PageInfo {

    public static final int NO_SURE_ALL_COUNT_NUMBER =  Integer.MIN_VALUE ;
    public static final int NO_SURE_PAGE_NUMBER = -  Integer.MAX_VALUE ;

    int getPageCount();
    int getPageNumber();
    int getPageSize();
    int getRecordCount();
    int getRecordCountInPage();

}
