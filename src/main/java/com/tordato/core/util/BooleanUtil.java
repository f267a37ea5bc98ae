package com.tordato.core.util;

/**
 * 布尔工具 该类不可被实例化
 */
public final class BooleanUtil {
	private BooleanUtil() {
	}

	/**
	 * "true", "yes", "y", "on" and "1", in any case, are true; all else is false.
	 */
	public static boolean stringToBoolean(String text) {
		if (text == null)
			return false;
		String value = text.trim().toLowerCase();
		return value.equals("true") || value.equals("yes") || value.equals("y")
				|| value.equals("on") || value.equals("1");
	}
}
