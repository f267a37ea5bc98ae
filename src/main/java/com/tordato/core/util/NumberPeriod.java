/*
 * Number interval backed by a Range. The setters replace it with a new Range derived from the old
 * one, and the getters return null for a side without a limit.
 */
package com.tordato.core.util;

public class NumberPeriod {
	private Range range;

	public NumberPeriod(Number low, Number high) {
		range = Range.createNumberRange(low, high, true, true);
	}

	public Number getHigh() {
		return range.hasHighLimit() ? (Number)range.getHigh() : null;
	}

	public Number getLow() {
		return range.hasLowLimit() ? (Number)range.getLow() : null;
	}

	public void setHigh(Number number) {
		range = range.changeRightLimit(number, true);
	}

	public void setLow(Number number) {
		range = range.changeLeftLimit(number, true);
	}

	/**
	 * Boxes the int through NumberUtils.valueOf before the range check.
	 */
	public boolean inPeriod(int checkValue) {
		return range.inRange(NumberUtils.valueOf(checkValue));
	}

	public boolean inRange(Number checkvalue) {
		return range.inRange(checkvalue);
	}

	public String toString() {
		return range.toString();
	}
}
