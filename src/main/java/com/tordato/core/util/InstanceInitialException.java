/*
 * Checked exception carrying a message together with the exception that caused it.
 */
package com.tordato.core.util;

public class InstanceInitialException extends Exception {
	private static final long serialVersionUID = 2141218243016591497L;

	public InstanceInitialException(String message, Exception e) {
		super(message, e);
	}

}
