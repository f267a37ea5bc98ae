/*
 * Models an interval of ordered values as a lower and an upper Limit, each inclusive or exclusive.
 * The shared INFINITESIMAL and INFINITY limits stand for unbounded ends. Factories and createRange
 * build limits and pass them to the private constructor, which checks their order, and toString
 * writes the bracket text that createRange reads back. Membership queries go through the private
 * getLocationOfRange, which relies on Limit.more and Limit.less. Intersection, union and sub-range
 * operations build new Ranges from existing Limit objects. Serialization hooks restore the shared
 * limits and comparator, so identity comparisons keep working.
 */
package com.tordato.core.util;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Comparator;

/**
 * 一般的区间, 可以进行交、并、差等操作
 */

public final class Range implements Serializable,Cloneable {
	private static final long serialVersionUID = -5068428710572870796L;

	/**
	 * Sentinel limits for unbounded ends: exclusive, and holding marker strings instead of data
	 * values. hasLowLimit, hasHighLimit and Limit.more/less recognise them by identity.
	 */
	static final Limit INFINITY = new Limit("+@", false);

	static final Limit INFINITESIMAL = new Limit("-@", false);

	private Limit highLimit;

	private Limit lowLimit;

	/**
	 * Every finite value checked against this range must be an instance of this class;
	 * intersection and union require identical dataClass objects.
	 */
	private Class dataClass;

	/**
	 * Orders limit values; hasIntersection and equals also require both ranges to hold equal
	 * comparators.
	 */
	private Comparator comparator;

	/**
	 * Integer.MIN_VALUE means the hash has not been computed yet.
	 */
	private int hashCode = Integer.MIN_VALUE;

	/**
	 * Comparator for Comparable values; its readResolve keeps deserialized ranges pointing at this
	 * one instance.
	 */
	public static final Comparator comparableComparator = new GenCompartor();

	/**
	 * Converts between a Range and its bracket text through toString and createRange.
	 */
	public static final DataParser parser = new DataParser() {
		public String format(Object object) {
			return String.valueOf(object);
		}

		public Object convertToObject(String s) throws ParseException {
			return Range.createRange(s);
		}
	};

	private Range(Limit lowValue, Limit highValue, Class dataClass,
			Comparator comparator) {
		this.highLimit = highValue;
		this.lowLimit = lowValue;
		this.dataClass = dataClass;
		this.comparator = comparator;
		// The constructor is private, so every Range built by a factory, set operation or clone
		// passes this check.
		if (!isValidate())
			throw new RangeOperationException("区间校验失败");
	}

	public static final Range createIntegerMoreRange(int lowValue,
			boolean includeThisValue) {
		return createIntegerRange(NumberUtils.valueOf(lowValue), null,
				includeThisValue, false);
	}

	public static final Range createIntegerLessRange(int highValue,
			boolean includeThisValue) {
		return createIntegerRange(null, NumberUtils.valueOf(highValue), false,
				includeThisValue);
	}

	public static final Range createIntRange(int leftValue, int rightValue,
			boolean includeLeftValue, boolean includeRightValue) {
		return createIntegerRange(NumberUtils.valueOf(leftValue), NumberUtils
				.valueOf(rightValue), includeLeftValue, includeRightValue);
	}

	public static final Range createIntegerRange(Integer leftValue,
			Integer rightValue, boolean includeLeftValue,
			boolean includeRightValue) {
		return createComparableRange(leftValue, rightValue, includeLeftValue,
				includeRightValue, Integer.class);
	}

	public static final Range createComparableRange(Comparable left,
			Comparable right, boolean includeLeftValue,
			boolean includeRightValue, Class dataClass) {
		return createObjectRange(left, right, includeLeftValue,
				includeRightValue, dataClass, comparableComparator);
	}

	public static final Range createNumberRange(Number left, Number right,
			boolean includeLeftValue, boolean includeRightValue) {
		return createObjectRange(left, right, includeLeftValue,
				includeRightValue, Number.class, NumberUtils.NUMBER_COMPARATOR);
	}

	public static final Range createObjectRange(Object left, Object right,
			boolean includeLeftValue, boolean includeRightValue,
			Class dataClass, Comparator comparator) {
		// A null end means unbounded: it maps to the matching sentinel, and its include flag is
		// ignored.
		Limit leftLimit = left == null ? INFINITESIMAL : new Limit(left,
				includeLeftValue);
		Limit rightLimit = right == null ? INFINITY : new Limit(right,
				includeRightValue);
		return new Range(leftLimit, rightLimit, dataClass, comparator);
	}

	/*
	 * 返回该区间是否是一个合法的区间
	 * 
	 * @return
	 */
	private boolean isValidate() {
		// An upper end at the infinity marker is valid unless the lower limit is that same
		// INFINITY object, and the lower marker is handled the same way. Two finite limits pass
		// when neither excludes the other's value: [3,3] passes, while (3,3), [3,3) and [5,3]
		// fail.
		if ((highLimit.value).equals(INFINITY.value))
			return lowLimit != INFINITY;
		if ((lowLimit.value).equals(INFINITESIMAL.value))
			return highLimit != INFINITESIMAL;
		return (!highLimit.less(comparator, lowLimit.value) && !lowLimit.more(
				comparator, highLimit.value));
	}

	public Object getHigh() {
		return highLimit.value;
	}

	public Object getLow() {
		return lowLimit.value;
	}

	public boolean hasLowLimit() {
		return lowLimit != INFINITESIMAL;
	}

	public boolean hasHighLimit() {
		return highLimit != INFINITY;
	}

	public boolean inRange(Object checkValue) {
		// Mode 0 applies both limits, so 0 means neither side excludes the value.
		return getLocationOfRange(checkValue, 0) == 0;
	}

	/**
	 * Mode 1 tests only the lower limit, so this is true when checkValue lies below the range;
	 * mode 2 below likewise tests only the upper limit.
	 */
	public boolean isOnRangeLeft(Object checkValue) {
		return getLocationOfRange(checkValue, 1) > 0;
	}

	public boolean isOnRangRight(Object checkValue) {
		return getLocationOfRange(checkValue, 2) > 0;
	}

	/**
	 * 
	 * @param checkValue
	 *            The CheckValue the need to check
	 * @return int 1 in range's left boundary -1 in range's right boundary 0
	 *         in the range
	 */
	public int getLocationOfRange(Object checkValue) {

		// For [1,5], the values 0, 7 and 3 give 1, -1 and 0.
		if (isOnRangeLeft(checkValue))
			return 1;
		if (isOnRangRight(checkValue))
			return -1;
		if (inRange(checkValue))
			return 0;
		return 0;
	}

	/**
	 * 
	 * @See Range getLocationOfRange(Object)
	 * @param checkValue
	 *            The CheckValue the need to check
	 * @param rol
	 *            0 check location 1 compare all lowlimit 2 compare all highlimt
	 * @return int
	 */
	private int getLocationOfRange(Object checkValue, int rol) {

		// Marker strings skip the class check so that the unbounded limits of another range can be
		// located, as intersection and unionsection do; a null checkValue fails at the equals
		// call.
		if ((!checkValue.equals(INFINITESIMAL.value))
				&& (!checkValue.equals(INFINITY.value)))
			Assert.state(this.dataClass.isInstance(checkValue),
					" invalide data class !");
		// Both limit tests return 1, so a caller learns the side only from the mode it passed.
		if (hasLowLimit()) {
			if (rol != 2) {
				if (this.lowLimit.more(this.comparator, checkValue))
					return 1;
			}
		}
		if (hasHighLimit()) {
			if (rol != 1) {
				if (this.highLimit.less(this.comparator, checkValue))
					return 1;
			}
		}
		return 0;
	}

	public Range intersection(Range otherRange) throws RangeOperationException {
		Range returnRange;
		Limit hvalue = null;
		Limit lvalue = null;
		if (dataClass == otherRange.dataClass) {
			if (!hasIntersection(otherRange))
				throw new RangeOperationException("没有相交的部分");
			// The tighter limit wins: this range's lower end is taken when other's low lies left
			// of it, and for equal values the exclusive limit is taken. For example, [1,5] ∩ [3,8]
			// takes 3 from other and, since 8 lies right of this range (-1), 5 from this, giving
			// [3,5].
			int i = this.getLocationOfRange(otherRange.lowLimit.value);
			if (i > 0)
				lvalue = this.lowLimit;
			else
				lvalue = otherRange.lowLimit;
			int j = this.getLocationOfRange(otherRange.highLimit.value);
			if (j < 0)
				hvalue = this.highLimit;
			else
				hvalue = otherRange.highLimit;
			returnRange = new Range(lvalue, hvalue, dataClass, comparator);
		} else
			throw new RangeOperationException("数据类型不对");
		return returnRange;
	}

	public Range unionsection(Range otherRange) throws RangeOperationException {
		Range returnRange;
		Limit hvalue = null;
		Limit lvalue = null;
		if (dataClass == otherRange.dataClass) {
			if (!hasIntersection(otherRange))
				throw new RangeOperationException("没有相交的部分");
			// The opposite ends are picked here, so overlapping ranges merge into one span: [1,5]
			// ∪ [3,8] gives [1,8]. Disjoint ranges throw, since a spanning range would include
			// values in neither.
			int i = this.getLocationOfRange(otherRange.lowLimit.value);
			if (i > 0)
				lvalue = otherRange.lowLimit;
			else
				lvalue = this.lowLimit;
			int j = this.getLocationOfRange(otherRange.highLimit.value);
			if (j < 0)
				hvalue = otherRange.highLimit;
			else
				hvalue = this.highLimit;
			returnRange = new Range(lvalue, hvalue, dataClass, comparator);
		} else
			throw new RangeOperationException("数据类型不对");
		return returnRange;
	}

	public Range subLeftRange(Object checkPoint, boolean included)
			throws RangeOperationException {
		Range returnRange = null;
		// checkPoint must lie inside this range. The constructor can still reject the result, as
		// when [1,5] is cut at 1 exclusive, which would give [1,1).
		int i = getLocationOfRange(checkPoint);
		if (i == 0) {
			Limit highlimit = new Limit(checkPoint, included);
			returnRange = new Range(this.lowLimit, highlimit, dataClass,
					comparator);
		} else
			throw new RangeOperationException("该对象不在范围内");
		return returnRange;
	}

	public Range subRightRange(Object checkPoint, boolean included)
			throws RangeOperationException {
		Range returnRange = null;
		int i = getLocationOfRange(checkPoint);
		if (i == 0) {
			// Keeps the upper limit and starts at checkPoint: [1,5] cut at 3 inclusive gives
			// [3,5].
			Limit lowlimit = new Limit(checkPoint, included);
			returnRange = new Range(lowlimit, this.highLimit, dataClass,
					comparator);
		} else
			throw new RangeOperationException("该对象不在范围内");
		return returnRange;
	}

	public Range changeRightLimit(Object checkPoint, boolean included) {
		// Delegates to subLeftRange, so the result keeps this range's low limit and ends at
		// checkPoint.
		return this.subLeftRange(checkPoint, included);
	}

	public Range changeLeftLimit(Object checkPoint, boolean included) {
		// Moves the lower end to checkPoint, which must already lie inside this range.
		return this.subRightRange(checkPoint, included);
	}

	public boolean hasIntersection(Range otherRange) {
		Assert.isTrue((this.dataClass == otherRange.dataClass)
				&& (this.comparator.equals(otherRange.comparator)),
				"数据类型必须相同");
		// Two ranges are disjoint when either lower limit excludes the other's upper value, or
		// either upper limit excludes the other's lower value. [1,3) and [3,5] are disjoint
		// because the first upper limit excludes 3, while [1,3] and [3,5] meet at 3.
		if (this.lowLimit.more(this.comparator, otherRange.highLimit.value)
				|| this.highLimit.less(this.comparator, otherRange.lowLimit.value)
				|| otherRange.lowLimit.more(this.comparator, this.highLimit.value)
				|| otherRange.highLimit.less(this.comparator, this.lowLimit.value))
			return false;
		return true;
	}

	public static final Range createRange(String rangeText) {
		Range range = null;
		// Expects bracket, value, comma, value, bracket, as in "[1,5)". The text is split at the
		// first comma and not trimmed, so "[1, 5]" fails when " 5" is parsed as an Integer.
		if (rangeText == null || rangeText.length() == 0)
			throw new RangeOperationException("格式不正确");
		int i = rangeText.indexOf(',');
		String leftstr = rangeText.substring(1, i);
		String rightstr = rangeText.substring(i + 1, rangeText.length() - 1);
		String first = rangeText.substring(0, 1);
		String last = rangeText.substring(rangeText.length() - 1, rangeText
				.length());
		boolean inleft;
		boolean inright;

		if (first.equals("("))
			inleft = false;
		else if (first.equals("["))
			inleft = true;
		else
			throw new RangeOperationException("范围区间符号不正确");
		if (last.equals(")"))
			inright = false;
		else if (last.equals("]"))
			inright = true;
		else
			throw new RangeOperationException("范围区间符号不正确");
		// A value counts as decimal only when a '.' appears after its first character. Decimals
		// become BigDecimal and other values Integer, so the data class follows the text.
		if ((leftstr.equals(INFINITESIMAL.value))
				|| (rightstr.equals(INFINITY.value))) {
			if ((leftstr.equals(INFINITESIMAL.value))
					&& (rightstr.equals(INFINITY.value))) {
				// Both ends unbounded gives a BigDecimal range compared with comparableComparator.
				range = new Range(INFINITESIMAL, INFINITY,
						BigDecimal.class, comparableComparator);
			} else if (leftstr.equals(INFINITESIMAL.value)) {
				if (rightstr.indexOf('.') > 0) {
					BigDecimal rvalue = new BigDecimal(rightstr);
					range = new Range(INFINITESIMAL, new Limit(rvalue,
							inright), BigDecimal.class, comparableComparator);
				} else {
					Integer irvalue = new Integer(rightstr);
					range = Range.createIntegerLessRange(irvalue.intValue(),
							inright);
				}
			} else {
				if (leftstr.indexOf('.') > 0) {
					BigDecimal lvalue = new BigDecimal(leftstr);
					range = new Range(new Limit(lvalue, inleft), INFINITY,
							BigDecimal.class, comparableComparator);
				} else {
					Integer ilvalue = new Integer(leftstr);
					range = Range.createIntegerMoreRange(ilvalue.intValue(),
							inleft);
				}
			}
		} else if ((leftstr.indexOf('.') > 0) && (rightstr.indexOf('.') > 0)) {
			BigDecimal lvalue = new BigDecimal(leftstr);
			BigDecimal rvalue = new BigDecimal(rightstr);
			if (lvalue.compareTo(rvalue) > 0)
				throw new RangeOperationException("范围不正确,左边是值要小于右边的数值");
			range = Range.createComparableRange(lvalue, rvalue, inleft, inright,
					BigDecimal.class);
		} else if ((leftstr.indexOf('.') <= 0) && (rightstr.indexOf('.') <= 0)) {
			Integer ilvalue = new Integer(leftstr);
			Integer irvalue = new Integer(rightstr);
			if (ilvalue.compareTo(irvalue) > 0)
				throw new RangeOperationException("范围不正确,左边是值要小于右边的数值");
			range = createIntegerRange(ilvalue, irvalue, inleft, inright);
		} else {
			// Mixed kinds build a Number range compared by NumberUtils.NUMBER_COMPARATOR, so
			// "[1,2.5)" holds Integer 1 and BigDecimal 2.5.
			if ((leftstr.indexOf('.') > 0) && (rightstr.indexOf('.') <= 0)) {
				Integer irvalue = new Integer(rightstr);
				BigDecimal lvalue = new BigDecimal(leftstr);
				if (NumberUtils.compareNumber(lvalue, irvalue) > 0)
					throw new RangeOperationException("范围不正确,左边是值要小于右边的数值");
				range = createNumberRange(lvalue, irvalue, inleft, inright);
			} else {
				Integer ilvalue = new Integer(leftstr);
				BigDecimal rvalue = new BigDecimal(rightstr);
				if (NumberUtils.compareNumber(ilvalue, rvalue) > 0)
					throw new RangeOperationException("范围不正确,左边是值要小于右边的数值");
				range = createNumberRange(ilvalue, rvalue, inleft, inright);
			}
		}
		return range;
	}

	public String toString() {
		// Unbounded ends print their marker text with a round bracket, matching what createRange
		// expects.
		String leftstr = lowLimit.includeThis ? "[" : "(";
		String rightstr = highLimit.includeThis ? "]" : ")";
		return new StringBuffer(leftstr).append(lowLimit.value).append(",")
				.append(highLimit.value).append(rightstr).toString();
	}

	public boolean equals(Object other) {
		if (!(other instanceof Range))
			return false;
		if (this == other)
			return true;
		Range castOther = (Range) other;
		// The comparator takes part in equality, so ranges that differ only in comparator are
		// unequal.
		return EqualsHelper.isEquals(this.highLimit, castOther.highLimit) && 
		EqualsHelper.isEquals(this.lowLimit, castOther.lowLimit) && 
		EqualsHelper.isEquals(this.dataClass, castOther.dataClass) && 
		EqualsHelper.isEquals(this.comparator, castOther.comparator);
	}

	public int hashCode() {
		// The hash is computed on first use and then reused; this holds because the fields it
		// reads are assigned only in the constructor.
		if (hashCode == Integer.MIN_VALUE)
			hashCode = highLimit.hashCode() << 8 + lowLimit.hashCode()
					+ dataClass.hashCode() * 31;
		return hashCode;
	}

	// 浅复制
	protected Object clone() throws CloneNotSupportedException {
		// Builds a new Range sharing the same Limit objects and re-runs validation, without
		// calling Object.clone.
		return new Range(this.lowLimit, this.highLimit, this.dataClass, this.comparator);
	}

	private static class Limit implements Serializable {
		private static final long serialVersionUID = 4767714941945027821L;

		/**
		 * True when the boundary value itself belongs to the range.
		 */
		boolean includeThis; // 是否包含本边界

		Object value;

		public Limit(Object value, boolean includeThis) {
			this.value = value;
			this.includeThis = includeThis;
		}

		/**
		 * True when checkValue lies below this limit used as a lower bound. With value 3, more(3)
		 * is false when inclusive and true when exclusive. The lower marker excludes only itself,
		 * the upper marker excludes everything, and a finite limit excludes the lower marker but
		 * not the upper one.
		 */
		boolean more(Comparator comparator, Object checkValue) {
			if (value == INFINITESIMAL.value)
				return (checkValue == INFINITESIMAL.value);
			if (value == INFINITY.value)
				return true;
			if (checkValue == INFINITESIMAL.value || checkValue == INFINITY.value)
				return checkValue == INFINITESIMAL.value;
			int r = comparator.compare(value, checkValue);
			if (includeThis) {
				if (r == 0)
					return false;
				else
					return r >= 0;
			}
			if (r == 0)
				return true;
			else
				return r > 0;
		}

		/**
		 * 判断是否小于一个对象
		 * 
		 * 
		 * @param comparator
		 * @see java.util.Comparator
		 * @param checkValue
		 * @return
		 */
		boolean less(Comparator comparator, Object checkValue) {
			// True when checkValue lies above this limit used as an upper bound. With value 5,
			// less(5) is false when inclusive and true when exclusive, while less(6) is true
			// either way; markers mirror more.
			if (value == INFINITESIMAL.value)
				return true;
			if (value == INFINITY.value)
				return checkValue == INFINITY.value;
			if (checkValue == INFINITESIMAL.value || checkValue == INFINITY.value)
				return checkValue == INFINITY.value;
			int r = comparator.compare(value, checkValue);
			if (includeThis) {
				if (r == 0)
					return false;
				else
					return r <= 0;
			}
			if (r == 0)
				return true;
			else
				return r < 0;
		}
		
		public int hashCode() {
			// Mixing in includeThis gives inclusive and exclusive limits on the same value
			// different hashes.
			return value.hashCode()*39 + (includeThis ? 35:34);
		}

		public boolean equals(Object other) {
			return other instanceof Limit && ((Limit) other).includeThis == includeThis
					&& EqualsHelper.isEquals(value, ((Limit) other).value);
		}

		private Object readResolve() {
			// Deserialized marker limits are swapped for the shared constants, because
			// hasLowLimit, hasHighLimit and isValidate compare limits by identity.
			if (!includeThis && INFINITY.value.equals(value))
				return INFINITY;
			if (!includeThis && INFINITESIMAL.value.equals(value))
				return INFINITESIMAL;
			return this;
		}
	}

	private static final class GenCompartor implements Comparator,Serializable {
		private static final long serialVersionUID = 6539388841894993620L;

		GenCompartor(){}
		
		/**
		 * The same reference, including two nulls, gives 0, and a null first argument sorts lower;
		 * other values go through compareTo, so they must be Comparable.
		 */
		public int compare(Object o1, Object o2) {
			Comparable c1 = (Comparable) o1;
			Comparable c2 = (Comparable) o2;
			if (c1 == c2)
				return 0;
			if (c1 == null)
				return -1;
			else
				return c1.compareTo(c2);
		}

		/**
		 * GenCompartor does not override equals, so returning the shared instance keeps comparator
		 * equality working after deserialization.
		 */
		private Object readResolve() {
			return comparableComparator;
		}
	}

}
