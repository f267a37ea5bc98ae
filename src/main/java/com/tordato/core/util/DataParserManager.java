/*
 * Keeps one map from class to parser, filled once by the static block. Each base value class goes
 * in under both its primitive and its wrapper key, so either lookup returns the same parser
 * instance. A lookup by type name first asks the root data type manager for the returned class,
 * then reads the same map. TextParser keeps the null and empty handling and the error translation
 * in one place for all parsers; DateParser adds strict pattern parsing on top of it.
 */
package com.tordato.core.util;

import com.tordato.core.datatype.DataTypeManager;
import com.tordato.core.datatype.DataTypeNotFoundException;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The default DataParser of each base data type's class, primitives and their wrappers alike.
 * Every parser formats null as "", converts null or "" to null, and throws ParseException for
 * text that does not parse.
 */
public final class DataParserManager {
	private static final Map parserMap = new HashMap();

	static {
		register(int.class, Integer.class, new TextParser() {
			Object parse(String text) {
				return Integer.valueOf(text);
			}
		});
		register(short.class, Short.class, new TextParser() {
			Object parse(String text) {
				return Short.valueOf(text);
			}
		});
		register(byte.class, Byte.class, new TextParser() {
			Object parse(String text) {
				return Byte.valueOf(text);
			}
		});
		register(long.class, Long.class, new TextParser() {
			Object parse(String text) {
				return Long.valueOf(text);
			}
		});
		register(float.class, Float.class, new TextParser() {
			Object parse(String text) {
				return Float.valueOf(text);
			}
		});
		register(double.class, Double.class, new TextParser() {
			Object parse(String text) {
				return Double.valueOf(text);
			}
		});
		// Boolean.valueOf alone turns any text other than "true" into false, so a text that is
		// neither true nor false, in any case, is rejected first.
		register(boolean.class, Boolean.class, new TextParser() {
			Object parse(String text) throws ParseException {
				if (!text.equalsIgnoreCase("true") && !text.equalsIgnoreCase("false"))
					throw new ParseException("not a boolean: " + text, 0);
				return Boolean.valueOf(text);
			}
		});
		register(char.class, Character.class, new TextParser() {
			Object parse(String text) throws ParseException {
				// Only a text of exactly one char parses; "ab" fails with error offset 1.
				if (text.length() != 1)
					throw new ParseException("not a char: " + text, 1);
				return Character.valueOf(text.charAt(0));
			}
		});
		register(String.class, String.class, new TextParser() {
			Object parse(String text) {
				return text;
			}
		});
		// new BigInteger("1.5") throws NumberFormatException, which TextParser's catch turns into
		// a ParseException.
		register(BigInteger.class, BigInteger.class, new TextParser() {
			Object parse(String text) {
				return new BigInteger(text);
			}
		});
		register(BigDecimal.class, BigDecimal.class, new TextParser() {
			Object parse(String text) {
				return new BigDecimal(text);
			}
		});
		// Classes with no primitive form pass the same class twice. java.sql.Date keeps days only,
		// java.sql.Time the time of day only, and java.util.Date both.
		register(java.sql.Date.class, java.sql.Date.class, new DateParser("yyyy-MM-dd") {
			Object create(long time) {
				return new java.sql.Date(time);
			}
		});
		register(java.sql.Time.class, java.sql.Time.class, new DateParser("HH:mm:ss") {
			Object create(long time) {
				return new java.sql.Time(time);
			}
		});
		register(Date.class, Date.class, new DateParser("yyyy-MM-dd HH:mm:ss") {
			Object create(long time) {
				return new Date(time);
			}
		});
		// Byte arrays travel as Base64 text; text that isn't valid Base64 makes the decoder throw
		// IllegalArgumentException, which also ends as ParseException.
		register(byte[].class, byte[].class, new TextParser() {
			String formatValue(Object object) {
				return Base64.getEncoder().encodeToString((byte[]) object);
			}

			Object parse(String text) {
				return Base64.getDecoder().decode(text);
			}
		});
	}

	private DataParserManager() {
	}

	/**
	 * A second put under the same key replaces the first, so when both classes are the same the
	 * two puts leave one entry.
	 */
	private static void register(Class cls, Class wrapperClass, DataParser parser) {
		parserMap.put(cls, parser);
		parserMap.put(wrapperClass, parser);
	}

	/**
	 * Null for a class that is not a base data type's.
	 */
	public static DataParser getDefaultParser(Class cls) {
		return (DataParser) parserMap.get(cls);
	}

	/**
	 * The parser of the base type named by the part of typeName before any '$', so
	 * "string$email" gives the string parser. Null for any other name.
	 */
	public static DataParser getDefaultParser(String typeName) {
		// For "int", p is -1 and the whole name is looked up; for "string$email", p is 6 and
		// "string" is looked up.
		int p = typeName.indexOf('$');
		try {
			return getDefaultParser(DataTypeManager.getRootDataTypeManager()
					.getDataType(p < 0 ? typeName : typeName.substring(0, p)).getReturnedClass());
		} catch (DataTypeNotFoundException e) {
			// An unknown base name gives null rather than an exception, as the lookup by class
			// does.
			return null;
		}
	}

	private static abstract class TextParser implements DataParser {
		public String format(Object object) {
			return object == null ? "" : formatValue(object);
		}

		String formatValue(Object object) {
			return String.valueOf(object);
		}

		public Object convertToObject(String text) throws ParseException {
			// Empty text means no value, so "" never reaches parse; a text of spaces does reach
			// it, and a number parse then fails.
			if (text == null || text.length() == 0)
				return null;
			try {
				return parse(text);
			} catch (IllegalArgumentException e) {
				ParseException pe = new ParseException("can't parse [" + text + "]", 0);
				pe.initCause(e);
				throw pe;
			}
		}

		abstract Object parse(String text) throws ParseException;
	}

	private static abstract class DateParser extends TextParser {
		private final String pattern;

		DateParser(String pattern) {
			this.pattern = pattern;
		}

		String formatValue(Object object) {
			// A new SimpleDateFormat per call, since one instance keeps mutable state between
			// calls.
			return new SimpleDateFormat(pattern).format(object);
		}

		Object parse(String text) throws ParseException {
			SimpleDateFormat format = new SimpleDateFormat(pattern);
			// Non-lenient parsing rejects fields out of range, so "2023-02-29" fails instead of
			// rolling over to March 1.
			format.setLenient(false);
			ParsePosition position = new ParsePosition(0);
			Date date = format.parse(text, position);
			// parse with a ParsePosition stops at the first char it can't use, so the index check
			// rejects trailing text: for "2024-02-29x" the index is 10 against a length of 11.
			if (date == null || position.getIndex() != text.length())
				throw new ParseException("can't parse [" + text + "] as " + pattern, position.getErrorIndex());
			// Each subclass wraps the parsed milliseconds in its own date class.
			return create(date.getTime());
		}

		abstract Object create(long time);
	}
}
