package com.tordato.core.util;

import java.util.Arrays;

/**
 * 格式化工具 该类不可被实例化
 */
public final class FormatUtil {
	private FormatUtil() {
	}

	/**
	 * "a", "b" give "[a, b]".
	 */
	public static String formatArray(Object[] array) {
		return Arrays.toString(array);
	}
}
