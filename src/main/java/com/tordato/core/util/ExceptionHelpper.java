package com.tordato.core.util;

/**
 * 异常工具 该类不可被实例化
 */
public final class ExceptionHelpper {
	private ExceptionHelpper() {
	}

	/**
	 * A RuntimeException comes back as is; anything else is wrapped in one.
	 */
	public static RuntimeException wrapRuntimeException(Throwable e) {
		if (e instanceof RuntimeException)
			return (RuntimeException) e;
		return new RuntimeException(e.getMessage(), e);
	}
}
