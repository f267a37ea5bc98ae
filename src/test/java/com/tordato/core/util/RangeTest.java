/*
 * Exercises Range, NumberPeriod and RangeCollection through their factories and their text form.
 * Brackets mark closed ends, parentheses open ends, and -@ or +@ an unbounded end. The tests check
 * bound checks, cutting, intersection and union, equality, and how collections split a span into
 * closed segments. Invalid bounds or text must raise RangeOperationException for Range and
 * IllegalArgumentException for RangeCollection. A final test runs ranges through Java
 * serialization and uses the copies.
 */
package com.tordato.core.util;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;

import org.junit.Test;

public class RangeTest {
	/**
	 * Shortcut for parsing range text, used throughout the tests.
	 */
	static Range range(String text) {
		return Range.createRange(text);
	}

	@Test
	public void createsAndLocatesValues() throws Exception {
		// Closed [1,10] includes both ends; getLocationOfRange gives 1 for a value left of the
		// range (0), -1 for one right of it (11) and 0 for one inside (5).
		Range r = Range.createIntRange(1, 10, true, true);
		assertTrue(r.inRange(Integer.valueOf(1)) && r.inRange(Integer.valueOf(10)));
		assertTrue(r.isOnRangeLeft(Integer.valueOf(0)));
		assertTrue(r.isOnRangRight(Integer.valueOf(11)));
		assertEquals(1, r.getLocationOfRange(Integer.valueOf(0)));
		assertEquals(-1, r.getLocationOfRange(Integer.valueOf(11)));
		assertEquals(0, r.getLocationOfRange(Integer.valueOf(5)));

		// Bounds of different Number types still compare: 2 and 2.4 lie in [1,2.5), while 2.5 is
		// excluded by the open high end.
		Range mixed = Range.createNumberRange(Integer.valueOf(1), new BigDecimal("2.5"), true, false);
		assertTrue(mixed.inRange(new BigDecimal("2.4")));
		assertTrue(mixed.inRange(Integer.valueOf(2)));
		assertFalse(mixed.inRange(new BigDecimal("2.5")));

		Range halfOpen = range("[1,5)");
		assertTrue(halfOpen.inRange(Integer.valueOf(1)));
		assertFalse(halfOpen.inRange(Integer.valueOf(5)));
		// "-@" gives no low limit, so -100 is inside, while 5 is inside only because of the closed
		// "]".
		Range unbounded = range("(-@,5]");
		assertFalse(unbounded.hasLowLimit());
		assertTrue(unbounded.inRange(Integer.valueOf(-100)) && unbounded.inRange(Integer.valueOf(5)));
		assertFalse(unbounded.inRange(Integer.valueOf(6)));
		Range decimal = range("[2.5,7.5]");
		assertTrue(decimal.inRange(new BigDecimal("7.5")));
		assertFalse(decimal.inRange(new BigDecimal("7.6")));

		// Equality and hashCode depend on both bounds and on which ends are closed, so [1,10] and
		// [1,10) differ.
		assertEquals(r, range("[1,10]"));
		assertEquals(r.hashCode(), range("[1,10]").hashCode());
		assertFalse(r.equals(range("[1,10)")));
		assertEquals("[1,5)", halfOpen.toString());
		// Range.parser must round-trip: formatting a range and converting the text back gives an
		// equal range.
		assertEquals(halfOpen, Range.parser.convertToObject(Range.parser.format(halfOpen)));
		assertEquals("(-@,5]", range(unbounded.toString()).toString());
	}

	@Test
	public void rejectsBadText() {
		// In order: no brackets, an unknown bracket, reversed integer bounds, reversed decimal
		// bounds, and empty text; each must throw.
		String[] bad = { "1,5", "{1,5]", "[5,1]", "[7.5,2.5]", "" };
		for (int i = 0; i < bad.length; i++) {
			try {
				range(bad[i]);
				fail(bad[i]);
			} catch (RangeOperationException e) {
			}
		}
		try {
			Range.createIntRange(5, 1, true, true);
			fail();
		} catch (RangeOperationException e) {
		}
	}

	@Test
	public void cutsIntersectsAndJoins() {
		Range r = range("[1,10]");
		// The boolean decides whether the cut end is closed: cutting at 5 gives [1,5) when false
		// and [5,10] when true. A cut point outside the range (20 or 0) throws.
		assertEquals("[1,5)", r.subLeftRange(Integer.valueOf(5), false).toString());
		assertEquals("[5,10]", r.subRightRange(Integer.valueOf(5), true).toString());
		try {
			r.subLeftRange(Integer.valueOf(20), true);
			fail();
		} catch (RangeOperationException e) {
		}
		try {
			r.subRightRange(Integer.valueOf(0), true);
			fail();
		} catch (RangeOperationException e) {
		}
		Range other = range("[5,15]");
		// Intersection and unionsection give the same result in either order; a range inside
		// another intersects to itself and unions to the outer range.
		assertEquals("[5,10]", r.intersection(other).toString());
		assertEquals("[5,10]", other.intersection(r).toString());
		assertEquals("[1,15]", r.unionsection(other).toString());
		assertEquals("[1,15]", other.unionsection(r).toString());
		assertEquals("[3,4]", r.intersection(range("[3,4]")).toString());
		assertEquals("[1,10]", r.unionsection(range("[3,4]")).toString());
		assertTrue(r.hasIntersection(other));
		// [11,12] shares no point with [1,10], even though the integers are adjacent, so
		// hasIntersection is false and both intersection and unionsection throw.
		Range apart = range("[11,12]");
		assertFalse(r.hasIntersection(apart));
		try {
			r.intersection(apart);
			fail();
		} catch (RangeOperationException e) {
		}
		try {
			r.unionsection(apart);
			fail();
		} catch (RangeOperationException e) {
		}
	}

	@Test
	public void numberPeriodMovesItsEnds() {
		// NumberPeriod is closed at both ends (10 is in, 11 is out) and also accepts a BigDecimal
		// through inRange. setHigh and setLow each move one end, and the other end is left
		// unchanged.
		NumberPeriod period = new NumberPeriod(Integer.valueOf(1), Integer.valueOf(10));
		assertTrue(period.inPeriod(10));
		assertFalse(period.inPeriod(11));
		assertTrue(period.inRange(new BigDecimal("2.5")));
		period.setHigh(Integer.valueOf(5));
		assertEquals(Integer.valueOf(5), period.getHigh());
		assertEquals(Integer.valueOf(1), period.getLow());
		assertFalse(period.inPeriod(6));
		period.setLow(Integer.valueOf(2));
		assertEquals(Integer.valueOf(2), period.getLow());
		assertFalse(period.inPeriod(1));
		assertEquals("[2,5]", period.toString());
	}

	@Test
	public void rangeCollectionKeepsClosedSegments() {
		// With a width of 2 each segment runs from low to low+2 and the next starts one past it:
		// [1,3][4,6][7,9][10,12]. chkRange returns the segment that holds the value, or null when
		// none does.
		RangeCollection steps = RangeCollection.createInstance(1, 12, 2);
		assertEquals("[1,3][4,6][7,9][10,12]", steps.toString());
		assertEquals(4, steps.size());
		assertTrue(steps.contains(Integer.valueOf(3)));
		assertFalse(steps.contains(Integer.valueOf(13)));
		assertEquals("4", steps.chkRange(Integer.valueOf(4)).getLow().toString());
		assertEquals("4", steps.chkRange(Integer.valueOf(6)).getLow().toString());
		assertNull(steps.chkRange(Integer.valueOf(0)));
		// The points are sorted and duplicates dropped, giving 1, 5, 9; the first segment spans 1
		// to 5 and the next starts at 6 and ends at 9. Number arrays give the same result.
		assertEquals("[1,5][6,9]", RangeCollection.createInstance(new int[] { 9, 1, 5, 5 }).toString());
		assertEquals("[1,5][6,9]", RangeCollection.createInstance(
				new Number[] { new BigDecimal(5), new BigDecimal(1), new BigDecimal(9) }).toString());
		assertEquals(0, RangeCollection.createInstance().size());
		assertEquals("[1,3][4,6]", RangeCollection.valuesOf("[1,3][4,6]").toString());
		try {
			// Text without brackets must throw IllegalArgumentException.
			RangeCollection.valuesOf("1,3");
			fail();
		} catch (IllegalArgumentException e) {
		}
		// Segments stay sorted whatever order they are appended in. [3,4] overlaps [1,3] at 3 and
		// [0,20] covers every segment, so both are refused.
		RangeCollection added = RangeCollection.createInstance().append(10, 12).append(1, 3).append(5, 6);
		assertEquals("[1,3][5,6][10,12]", added.toString());
		try {
			added.append(3, 4);
			fail();
		} catch (IllegalArgumentException e) {
		}
		try {
			added.append(0, 20);
			fail();
		} catch (IllegalArgumentException e) {
		}
	}

	@Test
	public void mixedTextAndOnePointRanges() {
		// Integer and decimal bounds can be mixed in text, and toString output parses back to an
		// equal range.
		Range mixed = range("[1,7.5]");
		assertTrue(mixed.inRange(new BigDecimal("7.5")));
		assertEquals(mixed, range(mixed.toString()));
		assertTrue(range("[0.5,3)").inRange(Integer.valueOf(1)));
		try {
			range("(9,3.5]");
			fail();
		} catch (RangeOperationException e) {
		}
		// A single point is allowed only with both ends closed; (5,5) would be empty and throws.
		assertEquals("[5,5]", Range.createIntRange(5, 5, true, true).toString());
		try {
			Range.createIntRange(5, 5, false, false);
			fail();
		} catch (RangeOperationException e) {
		}
		// Closed ends that touch intersect in the single point [5,5].
		assertEquals("[5,5]", range("[1,5]").intersection(range("[5,10]")).toString());
		// The last segment is cut short at the upper limit, as in [10,10], and a width of 0 gives
		// one-point segments.
		assertEquals("[1,3][4,6][7,9][10,10]", RangeCollection.createInstance(1, 10, 2).toString());
		assertEquals("[1,1][2,2][3,3]", RangeCollection.createInstance(1, 3, 0).toString());
	}

	@Test
	public void openEndsOnEitherSide() {
		// A closed 5 against an open 5 does not overlap, whichever range is the receiver.
		assertFalse(range("[5,10]").hasIntersection(range("[1,5)")));
		assertFalse(range("[1,5)").hasIntersection(range("[5,10]")));
		Range r = range("[1,10]");
		// The open low end of (3,+@) survives the intersection, and the union keeps the unbounded
		// high end as "+@)".
		assertEquals("(3,10]", r.intersection(range("(3,+@)")).toString());
		assertEquals("(3,10]", range("(3,+@)").intersection(r).toString());
		assertEquals("[1,+@)", r.unionsection(range("(3,+@)")).toString());
		assertEquals("[1,5]", r.intersection(range("(-@,5]")).toString());
		assertEquals(range("(-@,2.5]"), range("(-@,2.5]"));
		assertEquals("[1.5,2.5]", range("(-@,2.5]").intersection(range("[1.5,3.5]")).toString());
	}

	@Test
	public void deserializedRangesStillWork() throws Exception {
		Range r = range("[1,10]");
		assertEquals(r, copy(r));
		assertEquals("[5,10]", copy(r).intersection(range("[5,15]")).toString());
		assertTrue(copy(range("(3,+@)")).inRange(Integer.valueOf(100)));
		assertEquals(range("[1,7.5]"), copy(range("[1,7.5]")));
	}

	/**
	 * Copies a range through Java serialization in memory, with no file involved.
	 */
	static Range copy(Range r) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(r);
		out.close();
		return (Range) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
	}
}
