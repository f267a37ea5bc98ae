/*
 * Produces the next long ID on each call.
 */
package com.tordato.core.util.id;

public interface IdGenerator {
	public long getNextValue();
}
