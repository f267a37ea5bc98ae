/*
 * Checks arguments and state for callers. Each method returns normally when its condition holds;
 * otherwise it throws IllegalArgumentException, or IllegalStateException for state, carrying the
 * given message.
 */
package com.tordato.core.util;

/**
 * 参数检查 该类不可被实例化
 */
public final class Assert {
	private Assert() {
	}

	public static void notNull(Object object) {
		notNull(object, "argument can't be null");
	}

	public static void notNull(Object object, String message) {
		isTrue(object != null, message);
	}

	public static void isTrue(boolean expression, String message) {
		if (!expression)
			throw new IllegalArgumentException(message);
	}

	public static void notEmpty(Object[] array, String message) {
		isTrue(array != null && array.length > 0, message);
	}

	public static void state(boolean expression, String message) {
		if (!expression)
			throw new IllegalStateException(message);
	}
}
