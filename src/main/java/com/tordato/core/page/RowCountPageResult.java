/*
 * Pages over rows supplied by a QueryResultProvider, keeping only the current page number as
 * state. The row count is read once, on the first call to any public method except
 * getRowSizePerPage. It is turned into a RecordPageCal that answers every range and move question.
 * For a non-empty result, getCurrentPage asks the provider for that page's rows on each call, so
 * no rows are cached. gotoFirst and gotoLast throw when the move is not allowed, while pageUp and
 * pageDown then do nothing.
 */
package com.tordato.core.page;

import java.util.Collection;
import java.util.Collections;

public class RowCountPageResult implements PageResult {
    private  RecordPageCal recordPageInfo=null;
    private  int rowSizePerPage=-1;
    private  int currentPageNo=0;
    private boolean resultIsInited=false;
    private final QueryResultProvider provider;

    public boolean isEmptyResult() {
        this.checkInited();
        return recordPageInfo.getRecordCount()==0;
    }

public RowCountPageResult(QueryResultProvider provider,int rowSizePerPage) {
    super();
    if (provider==null) throw new IllegalArgumentException("can not set null provider "); //$NON-NLS-1$
    this.provider=provider;
    // Same as rejecting negatives: 0 is accepted and means all rows on one page.
    if (rowSizePerPage!=0 && rowSizePerPage<=0) throw new IllegalArgumentException("Invalidate rowSizePerPage for PageResult"); //$NON-NLS-1$
    this.rowSizePerPage=rowSizePerPage;
}
/**
 * Synchronized so concurrent first calls read the provider's count only once; the flag is set
 * last, after the calculator exists.
 */
private synchronized void checkInited() {
    if (!resultIsInited) {
        int rowsCount= provider.getRowsCount();
        if (rowsCount<0) throw new IllegalArgumentException("Rows Count can't be less than 0 "); //$NON-NLS-1$
        recordPageInfo = RecordPageCal.getRecordPageCal(rowsCount, rowSizePerPage);
        // Page 0 means no current page. An empty result stays there, where every navigation check
        // fails.
        // Set directly, since a single page (size 0) allows no page turning.
        if (rowsCount>0) this.currentPageNo=1; // 从第0页切换到第1页
        resultIsInited=true;
    }
}

    public int pageCount() {
        this.checkInited();
        return recordPageInfo.getPageCount();
    }

    public void gotoFirst() throws TurnPageException{
        this.checkInited();
        if (recordPageInfo.canGotoFirst(currentPageNo)){
            sendToPage(1);
        }else{
            throw new OutOfPageNumberException("can not goto First Page"); //$NON-NLS-1$
        }
    }

    public void gotoLast() throws TurnPageException{
        this.checkInited();
        if (recordPageInfo.canGotoLast(currentPageNo)){
            sendToPage(recordPageInfo.getPageCount());
        }else{
            throw new OutOfPageNumberException("can not goto Last Page"); //$NON-NLS-1$
        }
    }

    public void pageUp() throws TurnPageException{
        this.checkInited();
        if (recordPageInfo.canPageUp(currentPageNo)){
            // Nothing happens, and nothing is thrown, when already on the first page or turning is
            // not supported.
            sendToPage(currentPageNo-1);
        }
    }

    public void pageDown() throws TurnPageException{
        this.checkInited();
        if (recordPageInfo.canPageDown(currentPageNo)){
            sendToPage(currentPageNo+1);
        }
    }
    public void gotoPage(int pageNo) throws TurnPageException{
        this.checkInited();
        this.sendToPage(pageNo);
    }
    private void sendToPage(int newPageNo){
        // A move to the current page is a no-op even if that page is invalid, so gotoPage(0) on an
        // empty result, still at page 0, does not throw.
        if (currentPageNo!=newPageNo){
            if ( recordPageInfo.canSendTo(newPageNo) ) {
                this.currentPageNo=newPageNo;
            }else{
                throw new OutOfPageNumberException("can not goto No."+newPageNo+" Page");  //$NON-NLS-1$//$NON-NLS-2$
            }
        }
    }

    public int getCurrentPageNo() {
        this.checkInited();
        return this.currentPageNo;
    }

    public int getRowSizePerPage() {
        return this.rowSizePerPage;
    }

    public int rowSize() {
        this.checkInited();
        return recordPageInfo.getRecordCount();
    }

    public Collection getCurrentPage() {
        final Collection res;
        if (!isEmptyResult()){
            // Example: 25 rows, 10 per page, page 3 asks the provider for 5 rows starting at
            // record 21.
            res= provider.getQueryResult(recordPageInfo.getStartRecordNo(getCurrentPageNo()),recordPageInfo.getRecordCountInPage(getCurrentPageNo()));
        }else{
            // The shared immutable empty list; callers cannot add to it.
            res= Collections.EMPTY_LIST;
        }
        return res;
    }
    public boolean canGotoLast() {
        this.checkInited();
        return recordPageInfo.canGotoLast(currentPageNo);
    }

    public boolean canPageUp() {
        this.checkInited();
        return recordPageInfo.canPageUp(currentPageNo);
    }

    public boolean canPageDown() {
        this.checkInited();
        return recordPageInfo.canPageDown(currentPageNo);
    }

    public boolean canGotoFirst() {
        this.checkInited();
        return recordPageInfo.canGotoFirst(currentPageNo);
    }

    public boolean canGotoPage(int pageNo) {
        this.checkInited();
        // Ignores the current page, so the current page itself reports true whenever it is in
        // range and turning is supported.
        return recordPageInfo.canSendTo(pageNo);
    }
}
