/*
 * Unchecked exception carrying only a message, for failed range operations.
 */
package com.tordato.core.util;

/**
 * 范围操作出现异常
 */
public class RangeOperationException extends RuntimeException {
	private static final long serialVersionUID = -6845683188957261477L;

	public RangeOperationException(String message) {
		super(message);
	}

}
