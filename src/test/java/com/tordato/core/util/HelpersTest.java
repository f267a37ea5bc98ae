/*
 * Checks a set of small utilities: NameDictionary lookups by name and alias, CacheMap lazy
 * creation, regex search over collections, equality helpers that allow null, building and reading
 * Mappedable arrays, and the messages of converter and setter exceptions.
 */
package com.tordato.core.util;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class HelpersTest {

	/**
	 * Supplies a name and aliases so that NameDictionary can index items by both.
	 */
	static class Item implements Namedable, Aliasable {
		final String name;
		final String[] aliases;

		Item(String name, String[] aliases) {
			this.name = name;
			this.aliases = aliases;
		}

		public String getName() {
			return name;
		}

		public String[] getAliases() {
			return aliases;
		}
	}

	@Test
	public void nameDictionaryIndexesNamesAndAliases() {
		Item one = new Item("one", new String[] { "1", "uno" });
		Item two = new Item("two", new String[] { "2", "uno" });
		// With true, a shared alias is allowed and the first item keeps it ("uno" gives one). get
		// looks in both names and aliases, getByName only in names and getByAlias only in aliases.
		NameDictionary lenient = new NameDictionary(Item.class, true);
		lenient.put(one);
		lenient.put(two);
		assertSame(one, lenient.get("uno"));
		assertSame(two, lenient.get("2"));
		assertSame(one, lenient.getByName("one"));
		assertNull(lenient.getByAlias("one"));
		try {
			// A repeated name is rejected even in lenient mode, and so is a value of the wrong
			// type.
			lenient.put(new Item("one", new String[0]));
			fail();
		} catch (IllegalArgumentException e) {
		}
		try {
			lenient.put("three", "not an item");
			fail();
		} catch (IllegalArgumentException e) {
		}
		NameDictionary strict = new NameDictionary(Item.class, false);
		strict.put(one);
		try {
			// In strict mode two's alias "uno", already held by one, is rejected.
			strict.put(two);
			fail();
		} catch (IllegalArgumentException e) {
		}
		NameDictionary classes = new NameDictionary(Class.class, false);
		classes.put("str", String.class);
		// A Class value put under "str" can also be found by its full class name.
		assertSame(String.class, classes.get("java.lang.String"));
	}

	@Test
	public void smallHelpers() {
		final int[] created = new int[1];
		// createNewItem runs only on a miss. removeItem returns the cached value, so the next
		// getItem creates it again and created becomes 2.
		CacheMap cache = new CacheMap() {
			protected Object createNewItem(Object key) {
				created[0]++;
				return "item " + key;
			}
		};
		assertSame(cache.getItem("a"), cache.getItem("a"));
		assertEquals(1, created[0]);
		assertEquals("item a", cache.removeItem("a"));
		cache.getItem("a");
		assertEquals(2, created[0]);

		// Only elements matching all of "ab.*" are kept: "xab" contains ab but does not start with
		// it, and null is skipped.
		assertEquals(Arrays.asList(new String[] { "ab", "abc" }),
				CollectionUtil.search(Arrays.asList(new String[] { "ab", null, "xab", "abc" }), "ab.*"));

		// The casts pick the Object overload. Two nulls are equal, and for the trimmed compare
		// null is not equal to "".
		assertTrue(EqualsHelper.isEquals((Object) null, (Object) null));
		assertFalse(EqualsHelper.isEquals("a", (Object) null));
		assertTrue(EqualsHelper.isIgnoreCaseEquals("A", "a"));
		assertTrue(EqualsHelper.isTrimedEquals(" a ", "a"));
		assertFalse(EqualsHelper.isTrimedEquals(null, ""));
		// Arrays are compared element by element, allowing nulls, and arrays of different lengths
		// are unequal.
		assertTrue(EqualsHelper.isEquals(new Object[] { "a", null }, new Object[] { "a", null }));
		assertFalse(EqualsHelper.isEquals(new Object[] { "a" }, new Object[] { "a", "b" }));

		Map props = new HashMap();
		// The three-argument form keeps the given map itself, and the two-argument form leaves
		// properties null.
		Mappedable first = MappedableSupport.getReadOnlyMappledable("1", "One", props);
		Mappedable second = MappedableSupport.getReadOnlyMappledable("2", "Two");
		assertEquals("One", first.getDisplayText());
		assertSame(props, first.getProperties());
		assertNull(second.getProperties());
		Mappedable[] both = MappedableSupport.addMappedableAtEnd(new Mappedable[] { first }, second);
		// Converting gives each item's key in order. A null array gives an empty result, and
		// addMappedableAtFirst puts the new item at index 0.
		assertArrayEquals(new String[] { "1", "2" }, MappedableSupport.convertMappedable(both));
		assertSame(second, MappedableSupport.addMappedableAtFirst(both, second)[0]);
		assertEquals(0, MappedableSupport.convertMappedable(null).length);

		Converter converter = new Converter() {
			public Object convertToObject(String value) {
				return value;
			}

			public String toString() {
				return "conv";
			}
		};
		// The message ends with the converter's toString, the quoted input and the cause's
		// message; with an explicit message, as at 983, that text is used unchanged.
		ConverterException plain = new ConverterException(converter, "12x", null, new RuntimeException("bad digit"));
		assertTrue(plain.getMessage().endsWith("]conv exception  for String \"12x\" with cause [bad digit]"));
		assertEquals("given", new ConverterException(null, "x", "given").getMessage());
		assertEquals("Invoke Object java.lang.String with Method setName Fail,Cause :boom",
				SetterInvokeFail.getInstance("bean", "setName", "boom").getMessage());
	}
}
