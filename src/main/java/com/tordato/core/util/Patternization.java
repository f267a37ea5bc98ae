/*
 * Interface exposing a pattern string, minimum and maximum lengths and a fixed-length flag.
 */
package com.tordato.core.util;

public interface Patternization {

	public int maxLength();

	public int minLength();

	public boolean isFixLength();

	public String getPattern();

}
