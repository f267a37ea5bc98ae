/*
 * Checked exception whose message is the validation error text.
 */
package com.tordato.core.util;

/**
 * 验证器异常
 */

public class ValidatorException extends Exception {

	private static final long serialVersionUID = 380347947714762067L;
	public ValidatorException(String errorTip){
		super(errorTip);
	}
	
	

}
