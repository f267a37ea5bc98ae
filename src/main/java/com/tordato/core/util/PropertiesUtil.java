/*
 * Static helpers for java.util.Properties. They load a resource from a class loader and extract a
 * prefixed subset. They also read values as booleans, numbers, strings, arrays, dates, decimals
 * and Range objects, falling back to a default or null when a key is absent. Range values are
 * written with Range.toString and read with Range.createRange, so both directions share one text
 * form.
 */
package com.tordato.core.util;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;

/**
 * 属性工具 该类不可被实例化
 */
public final class PropertiesUtil {
	private PropertiesUtil() {

	}

	/**
	 * 获取属性列表
	 * 
	 * @param classLoader
	 * @param propertiesResourceFilename
	 * @return Properties
	 */
	public static final Properties getProperties(ClassLoader classLoader,
			String propertiesResourceFilename) {
		Properties result = new Properties();
		InputStream inputStream = classLoader
				.getResourceAsStream(propertiesResourceFilename);
		// A missing resource yields null rather than an empty Properties, so callers must test for
		// null.
		if (inputStream == null) {
			return null;
		}
		try {
			result.load(inputStream);
		} catch (Exception ex) {
			// Any load failure is rethrown unchecked. The finally block closes the stream in every
			// case, and a failing close is swallowed so it cannot replace the result or the first
			// exception.
			throw new RuntimeException(ex);
		} finally {
			try {
				inputStream.close();
			} catch (IOException ioe) {
				// ignore
			}
		}
		return result;
	}

	public static Properties getProperties(String preFix, Properties properties) {
		Properties result = new Properties();
		// propertyNames also walks the defaults of properties. With prefix "db.", the entry
		// "db.url=x" becomes "url=x", a key equal to the prefix becomes the empty key, and keys
		// without the prefix are dropped.
		for (Enumeration enu = properties.propertyNames(); enu
				.hasMoreElements();) {
			String key = (String) enu.nextElement();
			if (key.startsWith(preFix)) {
				result.setProperty(key.substring(preFix.length()), properties
						.getProperty(key));
			}
		}
		return result;
	}

	public static boolean getBoolean(String property, Properties properties) {
		String value = properties.getProperty(property);
		// An absent key gives false; otherwise the text is converted by
		// BooleanUtil.stringToBoolean.
		return value != null && BooleanUtil.stringToBoolean(value);
	}

	public static boolean getBoolean(String property, Properties properties,
			boolean defaultValue) {
		String value = properties.getProperty(property);
		return value == null ? defaultValue : BooleanUtil
				.stringToBoolean(value);
	}

	public static int getInt(String property, Properties properties,
			int defaultValue) {
		String propValue = properties.getProperty(property);
		// Only absence falls back to the default; an empty or non-numeric value makes
		// Integer.parseInt throw NumberFormatException.
		return propValue == null ? defaultValue : Integer.parseInt(propValue);
	}

	public static long getlong(String property, Properties properties,
			long defaultValue) {
		String propValue = properties.getProperty(property);
		// Unlike getInt, an empty value also returns the default here.
		return (propValue == null || propValue.length() == 0) ? defaultValue : Long.parseLong(propValue);
	}

	public static String getString(String property, Properties properties,
			String defaultValue) {
		String propValue = properties.getProperty(property);
		return propValue == null ? defaultValue : propValue;
	}

	/**
	 * get the integer object from properties
	 * 
	 * @param property
	 *            property name
	 * @param properties
	 *            properties
	 * @return the Integer from properties.<br>
	 *         If can't find the property using property key, then return null.<br>
	 *         It is more strict than
	 *         {@link #getInt(String, Properties, int)}(while use
	 *         {@link Integer#MIN_VALUE} as default parameter using
	 *         {@link #getInt(String, Properties, int)}).
	 */
	public static Integer getInteger(String property, Properties properties) {
		String propValue = properties.getProperty(property);
		// Integer.valueOf throws NumberFormatException on text that is not an integer.
		return propValue == null ? null : Integer.valueOf(propValue);
	}

	public static final String[] getStringArray(String propertyName,
			String delim, Properties properties) {
		return toStringArray(properties.getProperty(propertyName), delim);
	}

	private static final String[] toStringArray(String propValue, String delim) {
		if (propValue != null) {
			return ArrayUtil.split(propValue, delim);
		} else {
			// An absent property yields ArrayUtil.EMPTY_STRING_ARRAY instead of null.
			return ArrayUtil.EMPTY_STRING_ARRAY;
		}
	}

	public static Date getDate(String key, Properties properties,
			IDateFormatter formater) throws DateParserException {
		String v = getString(key, properties, null);
		// Absent or empty text gives null without calling the formatter.
		if (v != null && v.length() > 0) {
			return formater.parse(v);
		}
		return null;
	}

	public static final BigDecimal getBigDecimal(String key,
			Properties properties, BigDecimal defaultValue){
		String v = getString(key, properties, null);
		// Absent or empty text falls back to defaultValue; malformed text makes the BigDecimal
		// constructor throw NumberFormatException.
		if (v != null && v.length() > 0) {
			return new BigDecimal(v);
		}
		return defaultValue;
	}

	
	final static void putString(String key, Properties properties, String value) {
		properties.setProperty(key, value);
	}
	
	public final static void setRange(String key, Properties properties, Range range) {
		// Stores text such as "[1,5)", the form getRange parses back.
		properties.setProperty(key, range.toString());
	}
	
	public final static Range getRange(String key, Properties properties){
		String r=properties.getProperty(key);
		// An absent key passes null to createRange, which throws RangeOperationException.
		return Range.createRange(r);
	}
}
