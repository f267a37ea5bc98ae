/*
 * Keeps a list of non-overlapping Range objects in the order that add maintains, and answers
 * whether a number falls inside any of them. Every insertion goes through append, which rejects
 * null and any range that overlapsRange finds touching a stored one, then places the range with
 * add. The static factories build a collection in three ways: by slicing an interval into
 * fixed-width segments, by cutting at sorted breakpoints, or by parsing the bracket text that
 * toString writes.
 */
package com.tordato.core.util;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 序列号<br>
 */
public class RangeCollection {
	/**
	 * Raw list of Range; entries never overlap, and add keeps them ordered.
	 */
	private LinkedList innerList = new LinkedList();

	/**
	 * Private, so instances come only from the createInstance and valuesOf factories.
	 */
	private RangeCollection() {

	}

	/**
	 * 增加一个范围组件
	 * 
	 * @param range
	 */
	private void add(Range range) {
		// An empty list takes the range directly.
		if (innerList.size() == 0) {
			innerList.add(range);
			return;
		}
		int innerListSize = innerList.size();
		for (int i = 0; i < innerListSize; i++) {
			Range tempRange = (Range) innerList.get(i);
			// Inserts before the first stored range whose low end getLocationOfRange reports as
			// negative for the new range; if none does, the range goes to the end, so the list
			// stays in that order.
			if (range.getLocationOfRange(tempRange.getLow()) < 0) {
				innerList.add(i, range);
				return;
			}
		}
		innerList.add(range);

	}

	/**
	 * 添加一个数据范围组件
	 * 
	 * @param numberRange
	 *            数据范围
	 * @return RangeCollection
	 */
	public RangeCollection append(Range numberRange) {
		if (numberRange == null)
			throw new IllegalArgumentException("不能添加空对象");
		// The overlap test runs before insertion, so a rejected range leaves the collection
		// unchanged, and the exception stops a chain of appends.
		if (!this.isOverLabs(numberRange))
			this.add(numberRange);
		else
			throw new IllegalArgumentException("范围存在重叠");
		return this;
	}

	/**
	 * 添加Range区域
	 * 
	 * @param low
	 *            最小数
	 * @param high
	 *            最大数
	 * @return RangeCollection
	 */
	public RangeCollection append(Number low, Number high) {
		// Both ends are passed as true to createNumberRange.
		return this.append(Range.createNumberRange(low, high, true, true));
	}

	/**
	 * 添加一段序列号
	 * 
	 * @param low
	 *            long
	 * @param high
	 *            long
	 * @return RangeCollection
	 */
	public RangeCollection append(long low, long high) {
		// Longs are wrapped in BigDecimal, so ranges built from primitives all use the same number
		// type.
		return this.append(new BigDecimal(low), new BigDecimal(high));
	}

	/**
	 * 判断是否和现有的范围存在重叠
	 * 
	 * @param numberRange
	 * @return
	 */
	public boolean isOverLabs(Range numberRange) {
		if (innerList.size() == 0)
			return false;
		int listInnerSize = innerList.size();
		for (int i = 0; i < listInnerSize; i++) {
			Range tempRange = (Range) innerList.get(i);
			// Linear scan that stops at the first stored range overlapping the new one.
			if (RangeCollection.overLapsRange(tempRange, numberRange))
				return true;
		}

		return false;
	}

	/**
	 * 测试右侧拿右边的范围是否在左侧范围中<br>
	 * 
	 * @param lRange
	 * @param rRange
	 * @return
	 */
	private static boolean overLapsRange(Range lRange, Range rRange) {
		if (lRange == null || rRange == null)
			return false;

		// Two ranges overlap if either end of the right range lies in the left one, or if the left
		// range's low end lies in the right one; the last test catches a left range lying wholly
		// inside the right.
		if (lRange.inRange(rRange.getHigh())
				|| lRange.inRange(rRange.getLow()))
			return true;
		if (rRange.inRange(lRange.getLow()))
			return true;
		return false;
	}

	public Range get(int index) {
		return (Range) innerList.get(index);
	}

	public int size() {
		return innerList.size();
	}

	/**
	 * 创建分组段<br>
	 * 如: <br>
	 * lowPos 1 <br>
	 * hightPos 12 <br>
	 * step 2 <br>
	 * 创建[1, 3], [4, 6], [7, 9], [10, 12] 4个范围段
	 * 
	 * @param lowPos
	 * @param highPos
	 * @param step
	 * @return
	 */
	public static RangeCollection createInstance(Number lowPos,
			Number highPos, int step) {
		// The bounds are compared through NumberUtils before any segment is built.
		if (NumberUtils.compareNumber(lowPos, highPos) > 0)
			throw new RuntimeException("低位不能大于高位");
		RangeCollection instance = new RangeCollection();

		long low = lowPos.longValue();
		// This initial high is overwritten in the loop before it is used.
		long high = low + step;
		long tempHigh = highPos.longValue();

		while (low <= tempHigh) {

			long temp = low + step;
			// Each segment spans step+1 values and is clipped at the upper bound: with 1, 12 and
			// step 2 the loop appends [1,3], [4,6], [7,9] and [10,12], then low becomes 13 and the
			// loop ends. A step of 0 gives one-value segments.
			high = (temp) > tempHigh ? tempHigh : temp;
			instance.append(low, high);
			low = high + 1;
		}

		return instance;
	}

	/**
	 * 创建分组段<br>
	 * 如: <br>
	 * lowPos 1 <br>
	 * hightPos 12 <br>
	 * step 2 <br>
	 * 创建[1, 3], [4, 6], [7, 9], [10, 12] 4个范围段
	 * 
	 * @param lowPos
	 * @param highPos
	 * @param step
	 * @return
	 */
	public static RangeCollection createInstance(int lowPos, int highPos,
			int step) {

		return createInstance(new BigDecimal(lowPos), new BigDecimal(highPos),
				step);
	}

	/**
	 * 从分段数据创建一个新的<br>
	 * 
	 * @param array
	 * @return
	 */
	public static RangeCollection createInstance(Number[] array) {
		// Duplicates are dropped and the breakpoints sorted, so the array may come in any order,
		// but its elements must be mutually comparable for Arrays.sort.
		Set tempSet = new HashSet(Arrays.asList(array));
		Number[] sects = (Number[]) tempSet
				.toArray(new Number[tempSet.size()]);
		Arrays.sort(sects);

		RangeCollection instance = new RangeCollection();
		int size = sects.length;
		Number low = null;

		// Each breakpoint after the first closes a segment, and the next segment opens just above
		// it: breakpoints 1, 5 and 10 give [1,5] and [6,10]. A single breakpoint produces an empty
		// collection.
		for (int i = 0; i < size; i++) {

			Number high = sects[i];
			if (low == null) {
				low = high;
			} else {
				instance.append(low, high);
				low = new BigDecimal(high.longValue() + 1);
			}
		}

		return instance;
	}

	/**
	 * 从分段数据创建一个新的<br>
	 * 
	 * @param array
	 * @return
	 */
	public static RangeCollection createInstance(int[] array) {
		BigDecimal[] tempArray = new BigDecimal[array.length];
		for (int i = 0; i < array.length; i++)
			tempArray[i] = new BigDecimal(array[i]);
		return createInstance(tempArray);
	}

	/**
	 * 生成空白的组件
	 * 
	 * @return RangeCollectio
	 */
	public static RangeCollection createInstance() {
		return new RangeCollection();
	}

	public static RangeCollection valuesOf(String str) {
		// The whole string must be one or more [digits,digits] groups with no spaces or signs;
		// anything else is rejected before parsing.
		String regex = "^(\\[\\d+,\\d+\\])+$";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(str);
		if (!matcher.find())
			throw new IllegalArgumentException("参数格式错误");

		// Dropping the outer brackets and splitting on "][" leaves "low,high" pairs: "[1,3][4,6]"
		// gives "1,3" and "4,6". Overlapping pairs make append throw.
		String s = str.substring(1, str.length() - 1);
		String[] temp = s.split("\\]\\[");

		RangeCollection instance = new RangeCollection();
		for (int i = 0; i < temp.length; i++) {
			String subString = temp[i];
			String[] array = subString.split(",");
			instance.append(new BigDecimal(array[0]), new BigDecimal(array[1]));
		}

		return instance;
	}

	/**
	 * Writes each range as [low,high] with no separators, the form that valuesOf reads back.
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		int size = innerList.size();
		for (int i = 0; i < size; i++) {
			Range tempRange = (Range) innerList.get(i);
			buffer.append("[");
			buffer.append(tempRange.getLow()).append(",").append(
					tempRange.getHigh()).append("]");
		}
		return buffer.toString();
	}

	/**
	 * 检测是否在范围内
	 * 
	 * @param number
	 * @return
	 */
	public boolean contains(Number number) {
		// Linear scan; returns true at the first range whose inRange accepts the number.
		int size = innerList.size();
		for (int i = 0; i < size; i++) {
			Range tempRange = (Range) innerList.get(i);
			if (tempRange.inRange(number))
				return true;
		}
		return false;
	}

	/**
	 * 找出一个数字所在的范围
	 * 
	 * @param number
	 * @return
	 */
	public Range chkRange(Number number) {
		// Returns the first range containing the number, or null if no range does.
		int size = innerList.size();
		for (int i = 0; i < size; i++) {
			Range tempRange = (Range) innerList.get(i);
			if (tempRange.inRange(number))
				return tempRange;
		}
		return null;
	}

}
