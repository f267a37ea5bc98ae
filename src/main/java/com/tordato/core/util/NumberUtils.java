package com.tordato.core.util;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Comparator;

/**
 * 数字工具 该类不可被实例化
 */
public final class NumberUtils {
	/**
	 * Orders Numbers of any type by their numeric value, so an Integer and a BigDecimal compare.
	 */
	public static final Comparator NUMBER_COMPARATOR = new NumberComparator();

	private NumberUtils() {
	}

	public static Integer valueOf(int value) {
		return Integer.valueOf(value);
	}

	public static int compareNumber(Number left, Number right) {
		return new BigDecimal(left.toString()).compareTo(new BigDecimal(right.toString()));
	}

	/**
	 * True for a non-empty text of digits only.
	 */
	public static boolean isDigits(String text) {
		if (text == null || text.length() == 0)
			return false;
		for (int i = 0; i < text.length(); i++) {
			if (!Character.isDigit(text.charAt(i)))
				return false;
		}
		return true;
	}

	private static final class NumberComparator implements Comparator, Serializable {
		private static final long serialVersionUID = 1L;

		public int compare(Object o1, Object o2) {
			return compareNumber((Number) o1, (Number) o2);
		}

		private Object readResolve() {
			return NUMBER_COMPARATOR;
		}
	}
}
