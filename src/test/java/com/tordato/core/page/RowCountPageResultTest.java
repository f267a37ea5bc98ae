/*
 * Checks RowCountPageResult paging over an in-memory list: page count, contents of the current
 * page and the navigation rules. gotoFirst and gotoPage throw when the move is not allowed, while
 * pageDown on the last page just stays put. Empty results, page size 0 and negative page sizes are
 * covered separately.
 */
package com.tordato.core.page;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class RowCountPageResultTest {
	/**
	 * Rows hold 1 to count, so a page can be compared with a sublist of the full list.
	 */
	static List rows(int count) {
		List rows = new ArrayList();
		for (int i = 1; i <= count; i++)
			rows.add(Integer.valueOf(i));
		return rows;
	}

	@Test
	public void turnsPages() {
		// 25 rows at 10 per page give pages of 10, 10 and 5, so there are 3 pages.
		RowCountPageResult page = new RowCountPageResult(new SimpleListQueryProvider(rows(25)), 10);
		assertEquals(3, page.pageCount());
		assertEquals(25, page.rowSize());
		assertEquals(1, page.getCurrentPageNo());
		assertEquals(rows(10), new ArrayList(page.getCurrentPage()));
		assertFalse(page.canGotoFirst() || page.canPageUp());
		try {
			// On page 1 canGotoFirst is false, and gotoFirst throws instead of doing nothing.
			page.gotoFirst();
			fail();
		} catch (OutOfPageNumberException e) {
		}
		page.pageDown();
		assertEquals(Integer.valueOf(11), page.getCurrentPage().iterator().next());
		page.gotoLast();
		assertEquals(3, page.getCurrentPageNo());
		assertEquals(rows(25).subList(20, 25), new ArrayList(page.getCurrentPage()));
		assertFalse(page.canGotoLast() || page.canPageDown());
		// pageDown on the last page does not throw; the page number stays 3.
		page.pageDown();
		assertEquals(3, page.getCurrentPageNo());
		page.pageUp();
		assertEquals(2, page.getCurrentPageNo());
		page.gotoPage(3);
		page.gotoFirst();
		assertEquals(1, page.getCurrentPageNo());
		assertTrue(page.canGotoPage(3) && !page.canGotoPage(4));
		try {
			// Page 4 is beyond the 3 pages and is rejected.
			page.gotoPage(4);
			fail();
		} catch (OutOfPageNumberException e) {
		}
	}

	@Test
	public void emptyAndSinglePageResults() {
		RowCountPageResult empty = new RowCountPageResult(new SimpleListQueryProvider(rows(0)), 10);
		assertTrue(empty.isEmptyResult());
		// An empty result reports page number 0 and zero pages, not page 1.
		assertEquals(0, empty.getCurrentPageNo());
		assertEquals(0, empty.pageCount());
		assertEquals(Collections.EMPTY_LIST, empty.getCurrentPage());
		// With 0 rows the calculator still keeps the requested 10 rows per page.
		assertEquals(10, RecordPageCal.getRecordPageCal(0, 10).getRecordSizePerPage());

		// A page size of 0 puts all 25 rows on one page; a negative size is rejected below.
		RowCountPageResult all = new RowCountPageResult(new SimpleListQueryProvider(rows(25)), 0);
		assertEquals(1, all.pageCount());
		assertEquals(rows(25), new ArrayList(all.getCurrentPage()));
		assertFalse(all.canPageDown());
		try {
			new RowCountPageResult(new SimpleListQueryProvider(rows(1)), -1);
			fail();
		} catch (IllegalArgumentException e) {
		}
	}
}
