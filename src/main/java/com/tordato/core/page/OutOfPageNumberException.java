/*
 * Unchecked exception for a requested page outside the allowed page range.
 */
package com.tordato.core.page;

public class OutOfPageNumberException extends TurnPageException {
    private static final long serialVersionUID = 4348698116804243919L;

	public OutOfPageNumberException(String message) {
        super(message);		
	}

}
