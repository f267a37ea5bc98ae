/*
 * Checks an object and reports a failed check by throwing ValidatorException.
 */
package com.tordato.core.util;

/**
 * 验证器
 */
public interface Validator {
	public void validatorData(Object data) throws ValidatorException;

}
