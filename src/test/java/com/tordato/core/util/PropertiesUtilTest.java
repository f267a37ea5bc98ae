/*
 * Checks that PropertiesUtil reads typed values out of a java.util.Properties, falling back to
 * defaults on missing keys and, for most getters, on empty ones. One shared Properties object is
 * filled first, then read back through each getter. A small date formatter is defined here so that
 * date parsing and its failure can be observed. The test also covers loading properties from the
 * classpath, selecting by key prefix, and storing and reading back a Range.
 */
package com.tordato.core.util;

import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Properties;

import org.junit.Test;

public class PropertiesUtilTest {

	/**
	 * Formatter for the yyyy-MM-dd pattern, creating a new SimpleDateFormat on every call; a
	 * ParseException is rethrown as DateParserException carrying the input text and this
	 * formatter.
	 */
	static class DayFormatter implements IDateFormatter {
		public String getPattern() {
			return "yyyy-MM-dd";
		}

		public Date parse(String s) throws DateParserException {
			try {
				return new SimpleDateFormat(getPattern()).parse(s);
			} catch (ParseException e) {
				throw new DateParserException(s, this);
			}
		}

		public String format(Date date) {
			return new SimpleDateFormat(getPattern()).format(date);
		}
	}

	@Test
	public void readsTypedValues() throws Exception {
		Properties p = new Properties();
		// "Yes" in mixed case reads as true, and a missing key reads as false unless a default of
		// true is passed.
		p.setProperty("on", "Yes");
		p.setProperty("off", "no");
		p.setProperty("count", "12");
		// The empty value counts as absent: getlong and getBigDecimal return their defaults for
		// it, and getDate returns null.
		p.setProperty("empty", "");
		// The value is split on "," and each piece trimmed, so "a, b ,c" yields a, b, c; a missing
		// key yields an empty array, not null.
		p.setProperty("names", "a, b ,c");
		p.setProperty("amount", "1.50");
		p.setProperty("day", "2024-02-29");
		p.setProperty("db.url", "jdbc:h2:mem:x");
		p.setProperty("db.user", "sa");
		assertTrue(PropertiesUtil.getBoolean("on", p));
		assertFalse(PropertiesUtil.getBoolean("off", p));
		assertFalse(PropertiesUtil.getBoolean("none", p));
		assertTrue(PropertiesUtil.getBoolean("none", p, true));
		assertEquals(12, PropertiesUtil.getInt("count", p, 0));
		assertEquals(7, PropertiesUtil.getInt("none", p, 7));
		assertEquals(12L, PropertiesUtil.getlong("count", p, 0));
		assertEquals(9L, PropertiesUtil.getlong("empty", p, 9));
		assertEquals(Integer.valueOf(12), PropertiesUtil.getInteger("count", p));
		assertNull(PropertiesUtil.getInteger("none", p));
		assertEquals("x", PropertiesUtil.getString("none", p, "x"));
		assertEquals(Arrays.asList(new String[] { "a", "b", "c" }),
				Arrays.asList(PropertiesUtil.getStringArray("names", ",", p)));
		assertEquals(0, PropertiesUtil.getStringArray("none", ",", p).length);
		assertEquals(new BigDecimal("1.50"), PropertiesUtil.getBigDecimal("amount", p, null));
		assertEquals(BigDecimal.ONE, PropertiesUtil.getBigDecimal("empty", p, BigDecimal.ONE));
		// Formatting the parsed Date with the same pattern must give back the stored text exactly.
		assertEquals("2024-02-29", new DayFormatter().format(PropertiesUtil.getDate("day", p, new DayFormatter())));
		assertNull(PropertiesUtil.getDate("empty", p, new DayFormatter()));
		try {
			// Text that is not a date must raise DateParserException, and getSourceString returns
			// the raw property value unchanged.
			PropertiesUtil.getDate("names", p, new DayFormatter());
			fail();
		} catch (DateParserException e) {
			assertEquals("a, b ,c", e.getSourceString());
		}
		// Only keys starting with "db." are kept, with the prefix removed, so "db.user" comes back
		// as "user" and the result has two entries.
		Properties db = PropertiesUtil.getProperties("db.", p);
		assertEquals(2, db.size());
		assertEquals("sa", db.getProperty("user"));

		ClassLoader loader = getClass().getClassLoader();
		assertEquals("Module Title", PropertiesUtil.getProperties(loader, "com/tordato/core/config/Resource.properties")
				.getProperty("module.title"));
		// A resource that cannot be found yields null rather than an exception.
		assertNull(PropertiesUtil.getProperties(loader, "no/such.properties"));

		// The Range is written into the Properties and read back, and the result must equal the
		// original, including its open high end.
		Range range = Range.createIntRange(1, 10, true, false);
		PropertiesUtil.setRange("range", p, range);
		assertEquals(range, PropertiesUtil.getRange("range", p));
	}
}
