/*
 * Equality checks that tolerate null. Every reference overload treats two nulls as equal and a
 * single null as unequal. The primitive overloads compare with ==.
 */
package com.tordato.core.util;

import java.util.Date;

public final class EqualsHelper {

	private EqualsHelper() {
	}

	/**
	 * A non-null value against a null anotherString yields false through equalsIgnoreCase itself,
	 * so no separate check is needed.
	 */
	public static final boolean isIgnoreCaseEquals(String value, String anotherString) {
		if (value == null)
			return anotherString == null;
		else
			return value.equalsIgnoreCase(anotherString);
	}

	/**
	 * Both sides are trimmed first, so " a " equals "a". Only leading and trailing whitespace is
	 * ignored, not inner spaces or case.
	 */
	public static final boolean isTrimedEquals(String value, String anotherString) {
		if (value == null)
			return anotherString == null;
		else if (anotherString == null)
			return false;
		else
			return value.trim().equals(anotherString.trim());

	}

	/**
	 * Compares the millisecond values from getTime rather than calling equals, so any two Date
	 * objects holding the same instant count as equal.
	 */
	public static final boolean isEquals(Date value, Date anotherValue) {
		if (value == null)
			return anotherValue == null;
		else if (anotherValue == null)
			return false;
		else
			return value.getTime() == anotherValue.getTime();
	}

	public static final boolean isEquals(Integer value, Integer anotherValue) {
		if (value == null)
			return anotherValue == null;
		else if (anotherValue == null)
			return false;
		else
			return value.intValue() == anotherValue.intValue();
	}

	public static final boolean isEquals(int value, int anotherValue) {
		return value == anotherValue;
	}

	public static final boolean isEquals(byte value, byte anotherValue) {
		return value == anotherValue;
	}

	public static final boolean isEquals(long value, long anotherValue) {
		return value == anotherValue;
	}

	public static final boolean isEquals(short value, short anotherValue) {
		return value == anotherValue;
	}

	public static final boolean isEquals(char value, char anotherValue) {
		return value == anotherValue;
	}

	public static final boolean isEquals(boolean value, boolean anotherValue) {
		return value == anotherValue;
	}

	public static final boolean isEquals(Object value, Object anotherValue) {
		if (value == null)
			return anotherValue == null;
		else if (anotherValue == null)
			return false;
		else
			return value.equals(anotherValue);
	}

	/**
	 * The same reference, including both null, returns true at once. Otherwise the lengths must
	 * match and each pair goes through the Object overload, so nested arrays are compared only by
	 * reference.
	 */
	public static final boolean isEquals(Object[] valueArr, Object[] anotherValueArr) {
		if (valueArr == anotherValueArr)
			return true;
		if (valueArr == null)
			return anotherValueArr == null;
		if (anotherValueArr == null)
			return false;
		if (valueArr.length != anotherValueArr.length)
			return false;
		for (int i = 0; i < valueArr.length; i++) {
			if (!isEquals(valueArr[i], anotherValueArr[i]))
				return false;
		}
		return true;
	}

}
