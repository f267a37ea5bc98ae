package com.tordato.core.util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 数组工具 该类不可被实例化
 */
public final class ArrayUtil {
	public static final String[] EMPTY_STRING_ARRAY = new String[0];

	private ArrayUtil() {
	}

	/**
	 * A new array of the same component type without the elements equal to element.
	 */
	public static Object[] removeElement(Object[] array, Object element) {
		List list = new ArrayList();
		for (int i = 0; i < array.length; i++) {
			if (!EqualsHelper.isEquals(array[i], element))
				list.add(array[i]);
		}
		return list.toArray((Object[]) Array.newInstance(array.getClass().getComponentType(), list.size()));
	}

	/**
	 * The pieces between each literal delimiter, trimmed: "a, b" and "," give "a", "b".
	 */
	public static String[] split(String text, String delim) {
		String[] pieces = text.split(Pattern.quote(delim), -1);
		for (int i = 0; i < pieces.length; i++)
			pieces[i] = pieces[i].trim();
		return pieces;
	}
}
