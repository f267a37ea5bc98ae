/*
 * Paged view of a result: rows of the current page, moves between pages that may throw the
 * unchecked TurnPageException, and can-checks to test a move first.
 */
package com.tordato.core.page;

import java.util.Collection;

public interface PageResult {
	Collection getCurrentPage();
	
	void pageUp()throws TurnPageException;
	void pageDown()throws TurnPageException;
	void gotoFirst()throws TurnPageException;
	void gotoLast()throws TurnPageException;
	void gotoPage(int pageNo)throws TurnPageException;
	
	int getCurrentPageNo();
	
	int pageCount();
	
	int getRowSizePerPage();
	int rowSize();
	
	boolean isEmptyResult();
	
	boolean canGotoLast();
	boolean canPageUp();
	boolean canPageDown();
	boolean canGotoFirst();
	boolean canGotoPage(int pageNo);
}
