/*
 * Extends MapEntry with a map of extra properties for each entry.
 */
package com.tordato.core.util;

import java.util.Map;

public interface Mappedable extends MapEntry {
	public abstract Map getProperties();
}
