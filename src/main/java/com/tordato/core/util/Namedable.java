/*
 * Interface for objects that expose a single name.
 */
package com.tordato.core.util;

public interface Namedable {
	public abstract String getName();
}
