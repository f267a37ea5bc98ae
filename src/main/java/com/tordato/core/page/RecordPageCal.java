/*
 * Derives paging figures from a record count and page size: page count, the 1-based first record
 * and row count of a page, and which moves a page allows. The factory picks a variant. A page size
 * of zero or less gives one page holding every record, a count of zero gives no pages, and
 * anything else gets the general calculation. Only the general variant allows turning pages; the
 * others fix their page count after the base constructor runs.
 */
package com.tordato.core.page;

import java.io.Serializable;

public class RecordPageCal implements Serializable{
    private static final long serialVersionUID = 312312329L;

    public static RecordPageCal getRecordPageCal(int recordCnt,int recordSizePerPage){
        // Size is tested before count, so size 0 with 0 records still yields one page. A negative
        // count is rejected either way, since OnlyOnePageCal's base constructor also checks it.
        if (recordSizePerPage<=0){
            return new OnlyOnePageCal(recordCnt,recordSizePerPage);
        }
        if (recordCnt==0){
            return new NoRecordPageCal(recordSizePerPage);
        }
        if (recordCnt<0){
            throw new IllegalArgumentException("record count can not less than 0 ."); //$NON-NLS-1$
        }else{
            return new RecordPageCal(recordCnt,recordSizePerPage,true);
        }
    }

    private final int recordSizePerPage;
    private final int recordCount ;
    /**
     * Not final because both variants overwrite it after the base constructor.
     */
    private int pageCount;
    private final boolean supportTurnPage;

    private static class NoRecordPageCal extends RecordPageCal {
        private static final long serialVersionUID = -7640221577739514489L;

        NoRecordPageCal(int recordSizePerPage) {
            super(0, recordSizePerPage, false);
            this.setPageCount(0);
        }

        @Override
        public int getRecordCountInPage(int pageNo) {
            return 0;
        }

        public int getStartRecordNo(int pageNo) {
            return 1;
        }
    }

    private static class OnlyOnePageCal extends RecordPageCal {
        private static final long serialVersionUID = -1939003294364300968L;

        OnlyOnePageCal(int recountCount,int recordSizePerPage) {
            super(recountCount,recordSizePerPage, false);
            this.setPageCount(1);
        }
        public int getRecordCountInPage(int pageNo){
            return getRecordCount();
        }
        public int getStartRecordNo(int pageNo){
            return 1;
        }
    }
    RecordPageCal(int recordCount,int recordSizePerPage, boolean supportTurnPage) {
        super();
        if (recordCount< 0)
            throw new IllegalArgumentException(" recordCnt can not less than 0 ."); //$NON-NLS-1$

        this.recordSizePerPage = recordSizePerPage;
        this.recordCount= recordCount;
        // A page size of 0 or less leaves the count to OnlyOnePageCal.
        this.pageCount =recordCount==0||recordSizePerPage<=0?0: calculatePageCount(recordCount, recordSizePerPage);
        this.supportTurnPage=supportTurnPage;
    }
    //	分页计算
    private static int calculatePageCount(int  recordCnt, int  recordSizePerPage){
        // Rounds up: 25 records at 10 per page gives (25+9)/10 = 3 pages.
        return (recordCnt+recordSizePerPage-1)/recordSizePerPage;
    }

    final void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getPageCount() {
        return pageCount;
    }

    public final int getRecordSizePerPage() {
        return recordSizePerPage;
    }

    public final int getRecordCount() {
        return recordCount;
    }

    /**
     * The last page holds the remainder, so page 3 of 25 records at 10 per page gives 25-20 = 5.
     * Other pages return the full size, and the page number is not range-checked.
     */
    public  int getRecordCountInPage(int pageNo) {
        if (pageNo==pageCount)
            return recordCount-(pageNo-1)*recordSizePerPage ;
        return recordSizePerPage;
    }
    public  int getStartRecordNo(int pageNo){
        // 1-based: page 3 at 10 per page starts at record 21.
        return (pageNo-1)*recordSizePerPage+1;
    }
    public String toString(){
        StringBuffer buf=new StringBuffer();
        buf.append("pageCount = "+pageCount); //$NON-NLS-1$
        buf.append(" recordSizePerPage = "+recordSizePerPage); //$NON-NLS-1$
        buf.append(" recordCount = "+recordCount); //$NON-NLS-1$
        return buf.toString();
    }

    /**
     * @return Returns the supportTurnPage.
     */
    public boolean isSupportTurnPage() {
        return supportTurnPage;
    }
    /**
     * With supportTurnPage false, this and the checks below all return false, so neither variant
     * allows any move.
     */
    public boolean canGotoFirst(int pageNo){
        return supportTurnPage && pageNo>1;
    }
    public boolean canGotoLast(int pageNo){
        return supportTurnPage && pageNo<pageCount;
    }
    public boolean canPageUp(int pageNo){
        return supportTurnPage && pageNo>1;
    }

    public boolean canPageDown(int pageNo){
        return supportTurnPage && pageNo<pageCount;
    }
    public boolean canSendTo(int pageNo){
        // Valid targets are 1 through pageCount.
        return supportTurnPage && pageNo>0 && pageNo<=pageCount;
    }
}
