/*
 * Tests the enum registry with three enum kinds keyed by int, String and char, plus a dynamic enum
 * configured at run time. Items register when their class initializes, so ITEMS loads all three
 * classes before any lookup. The tests check lookups by value and serialization that returns the
 * registered instance. They also check comparators and searches over ordered arrays, and the
 * registry used as a data list, a parser and an option query. TEXTS gives "text:" plus the key, so
 * a display text shows which resource produced it.
 */
package com.tordato.core.enums;

import static org.junit.Assert.*;

import com.tordato.core.util.MessageResource;
import com.tordato.core.util.QueryableDataListResolver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class EnumTest {
	static final MessageResource TEXTS = new MessageResource() {
		public String convert(String key) {
			return "text:" + key;
		}
	};

	public static class Level extends IntegerEnumTypeImp {
		/**
		 * Items are declared LOW, HIGH, MID, and getAll below returns them in this order, not in
		 * value order.
		 */
		public static final Level LOW = new Level(1, "low", "code=A");
		public static final Level HIGH = new Level(3, "high", "code=B");
		public static final Level MID = new Level(2, "mid", "code=B");

		public Level() {
		}

		private Level(int value, String key, String option) {
			super(value, key, TEXTS);
			// An option like "code=A" splits into the key code and the value A; LOW gets A, and
			// HIGH and MID get B.
			String[] pair = option.split("=");
			setOption(pair[0], pair[1]);
		}
	}

	public static class Fruit extends StringEnumTypeImp {
		public static final Fruit PEAR = new Fruit("pear");
		public static final Fruit APPLE = new Fruit("apple");

		public Fruit() {
		}

		private Fruit(String code) {
			// With a null resource, getDisplayText gives back the key itself, as "fruit.pear"
			// below shows.
			super(code, "fruit." + code, null);
		}

		static {
			// Only PEAR gets the taste option, so an option match on taste=sweet finds PEAR alone.
			PEAR.setOption("taste", "sweet");
		}
	}

	public static class Sz extends CharEnumTypeImp {
		public static final Sz ZERO = new Sz('0');
		public static final Sz S = new Sz('S');
		public static final Sz L = new Sz('L');

		public Sz() {
		}

		private Sz(char code) {
			super(code, "size." + code, null);
		}
	}

	// Loads the enum classes, so that their items register before any test looks them up.
	static final Object[] ITEMS = { Level.LOW, Fruit.PEAR, Sz.S };

	/**
	 * Writes o to bytes and reads it back, so the result is a new object unless deserialization
	 * replaces it with the registered instance.
	 */
	static Object roundTrip(Object o) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(o);
		out.close();
		return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
	}

	@Test
	public void itemsRegisterAndAreFound() throws Exception {
		// getEnum throws EnumObjectNotFound for a value with no item, while the typed getters
		// return null.
		assertSame(Level.MID, EnumUtil.getEnum(Level.class, Integer.valueOf(2)));
		assertSame(Level.HIGH, EnumUtil.getIntEnum(Level.class, 3));
		assertNull(EnumUtil.getIntEnum(Level.class, 9));
		assertSame(Fruit.APPLE, EnumUtil.getStringEnum(Fruit.class, "apple"));
		// A String lookup against the int enum class finds nothing and gives null.
		assertNull(EnumUtil.getStringEnum(Level.class, "apple"));
		assertSame(Sz.S, EnumUtil.getCharEnum(Sz.class, 'S'));
		assertNull(EnumUtil.getCharEnum(Sz.class, 'X'));
		try {
			EnumUtil.getEnum(Level.class, Integer.valueOf(9));
			fail();
		} catch (EnumObjectNotFound e) {
			assertTrue(e.getMessage().contains("9"));
		}
		assertEquals("text:mid", Level.MID.getDisplayText());
		assertEquals("fruit.pear", Fruit.PEAR.getDisplayText());
	}

	@Test
	public void serializationReturnsTheRegisteredItem() throws Exception {
		// The count is taken before the round trips so the later check can show that reading items
		// back adds none.
		int sizes = EnumUtil.getAll(Sz.class).length;
		assertSame(Level.HIGH, roundTrip(Level.HIGH));
		assertSame(Fruit.APPLE, roundTrip(Fruit.APPLE));
		assertSame(Sz.S, roundTrip(Sz.S));
		assertSame(Sz.ZERO, roundTrip(Sz.ZERO));
		assertEquals(sizes, EnumUtil.getAll(Sz.class).length);
		assertSame(Sz.ZERO, EnumUtil.getCharEnum(Sz.class, '0'));
		assertEquals(3, EnumUtil.getAll(Level.class).length);
	}

	@Test
	public void comparatorsAndSearches() {
		List levels = Arrays.asList(new Object[] { Level.HIGH, Level.LOW, Level.MID });
		// INT_ENUM_COMPARATOR orders by value, giving LOW 1, MID 2, HIGH 3.
		Collections.sort(levels, EnumUtil.INT_ENUM_COMPARATOR);
		assertEquals(Arrays.asList(new Object[] { Level.LOW, Level.MID, Level.HIGH }), levels);
		assertTrue(Level.LOW.compareTo(Level.HIGH) < 0);
		// String enums order by registration, not by code.
		assertTrue(EnumUtil.STRING_ENUM_COMPARATOR.compare(Fruit.PEAR, Fruit.APPLE) < 0);
		// compareTo agrees with registration order: APPLE was registered after PEAR, so it
		// compares greater.
		assertTrue(Fruit.APPLE.compareTo(Fruit.PEAR) > 0);
		// Char enums order by code, and 'L' (76) comes before 'S' (83).
		assertTrue(EnumUtil.CHAR_ENUM_COMPARATOR.compare(Sz.L, Sz.S) < 0);
		// A null item compares as less than any item.
		assertTrue(EnumUtil.compare((CharEnum) null, Sz.S) < 0);

		// Each array for the find methods is in ascending order of value or code: 1, 2, 3; apple,
		// pear; '0', 'L', 'S'.
		IntEnum[] sortedLevels = { Level.LOW, Level.MID, Level.HIGH };
		assertSame(Level.MID, EnumUtil.findEnumType(sortedLevels, 2));
		assertNull(EnumUtil.findEnumType(sortedLevels, 4));
		StringEnum[] sortedFruits = { Fruit.APPLE, Fruit.PEAR };
		assertSame(Fruit.PEAR, EnumUtil.findStringEnumType(sortedFruits, "pear"));
		assertNull(EnumUtil.findStringEnumType(sortedFruits, "fig"));
		CharEnum[] sortedSizes = { Sz.ZERO, Sz.L, Sz.S };
		assertSame(Sz.L, EnumUtil.findCharEnumType(sortedSizes, 'L'));
		assertNull(EnumUtil.findCharEnumType(sortedSizes, 'M'));
		assertTrue(EnumUtil.inArray(sortedSizes, Sz.S));
		// An item of another enum class is not found among the fruits.
		assertFalse(EnumUtil.inArray(sortedFruits, Level.LOW));
	}

	@Test
	public void registryAsDataListAndParser() throws Exception {
		// The resolver for Level is also its EnumSerialManager, which the cast below relies on.
		QueryableDataListResolver levels = EnumUtil.getDataListResolver(Level.class);
		assertEquals(Arrays.asList(new Object[] { Level.LOW, Level.HIGH, Level.MID }), levels.getAll());
		assertSame(Level.LOW, levels.getItem(Integer.valueOf(1)));
		assertNull(levels.getItem(Integer.valueOf(7)));
		EnumSerialManager parser = (EnumSerialManager) levels;
		// The parser formats an item as the text of its value and null as "", and it reads "" back
		// as null.
		assertEquals("3", parser.format(Level.HIGH));
		assertEquals("", parser.format(null));
		assertNull(parser.convertToObject(""));
		assertSame(Level.MID, parser.convertToObject("2"));
		assertSame(Fruit.PEAR, EnumSerialManager.findManager(Fruit.class).convertToObject("pear"));
		assertSame(Sz.L, EnumSerialManager.findManager(Sz.class).convertToObject("L"));
		// An option match on code=B returns HIGH and MID in registration order, leaving out LOW
		// with code A.
		assertEquals(Arrays.asList(new Object[] { Level.HIGH, Level.MID }),
				levels.query(SerializableEnum.QUERY_MODE_OPTION_MATCH, "code=B"));
		assertEquals(Arrays.asList(new Object[] { Fruit.PEAR }), EnumSerialManager.findManager(Fruit.class).query(
				SerializableEnum.QUERY_MODE_OPTION_MATCH, "taste=sweet"));
		// No item has the option x, so the result is an empty list rather than null.
		assertEquals(0, EnumSerialManager.findManager(Sz.class).query(SerializableEnum.QUERY_MODE_OPTION_MATCH, "x=y")
				.size());
		try {
			// A query mode other than the option match is refused with
			// UnsupportedOperationException.
			levels.query("OTHER", "code=B");
			fail();
		} catch (UnsupportedOperationException e) {
		}
	}

	public interface Planet extends SerializableEnum {
	}

	public static class DynamicPlanet extends DynamicEnumSupport implements Planet {
		public DynamicPlanet() {
		}

		public DynamicPlanet(int id, String name, String displayText) {
			super(id, name, displayText);
		}
	}

	@Test
	public void dynamicEnumsAreConfigured() throws Exception {
		// The config is keyed by the Planet interface, so lookups below go through Planet.class,
		// not the implementing class.
		DynamicEnumTypeConfig config = new DynamicEnumTypeConfig(Planet.class);
		// The three texts become id, name and display text; "3" turns into the int id 3, and the
		// name THREE is the lookup key.
		SerializableEnum three = config.configEnum(DynamicPlanet.class, new Object[] { "3", "THREE", "three" });
		assertEquals(3, ((DynamicPlanet) three).getId());
		assertSame(three, EnumUtil.getEnum(Planet.class, "THREE"));
		// A dynamic item also deserializes to its registered instance.
		assertSame(three, roundTrip(three));
		DynamicPlanet four = new DynamicPlanet(4, "FOUR", "four");
		// An item that is already built registers as it is.
		config.configEnum(four);
		assertSame(four, EnumUtil.getEnum(Planet.class, "FOUR"));
		try {
			// Level does not implement Planet, so configuring it under this config is refused.
			config.configEnum(Level.class, new Object[] { "5", "FIVE", "five" });
			fail();
		} catch (IllegalArgumentException e) {
		}
		try {
			// An id text that isn't a number is refused with IllegalArgumentException as well.
			config.configEnum(DynamicPlanet.class, new Object[] { "x", "SIX", "six" });
			fail();
		} catch (IllegalArgumentException e) {
		}
	}
}
