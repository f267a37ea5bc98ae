/*
 * Unchecked base exception for paging moves; OutOfPageNumberException extends it.
 */
package com.tordato.core.page;

public class TurnPageException extends RuntimeException {
    private static final long serialVersionUID = -3598003788175965341L;

    public TurnPageException(String message){
		super(message);
	}

}
