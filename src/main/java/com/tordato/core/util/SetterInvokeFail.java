/*
 * Unchecked exception for a failed setter call, built from a message, a cause, or both.
 */
package com.tordato.core.util;

/**
 * 调用Setter函数出现错误
 */
public class SetterInvokeFail extends RuntimeException {

	public SetterInvokeFail(String message, Throwable cause) {
		super(message, cause);
	}

	public SetterInvokeFail(String message) {
		super(message);
	}

	public SetterInvokeFail(Throwable cause) {
		super(cause);
	}

	private static final long serialVersionUID = -545111464020133758L;

	/**
	 * Builds the message "Invoke Object <class name> with Method <setName> Fail,Cause :<message>";
	 * bean must not be null, because its class is read.
	 */
	public static SetterInvokeFail getInstance(Object bean, String setName,
			String message) {
		return new SetterInvokeFail(new StringBuffer().append("Invoke Object ").append(
				bean.getClass().getName()).append(" with Method ").append(
				setName).append(" Fail,Cause :").append(message).toString());
	}

}
