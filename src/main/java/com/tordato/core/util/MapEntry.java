/*
 * Interface that pairs a code value with the text displayed for it.
 */
package com.tordato.core.util;

public interface MapEntry {
	public abstract String getValue();
	public abstract String getDisplayText();
}
