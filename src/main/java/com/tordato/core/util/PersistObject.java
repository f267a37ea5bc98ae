/*
 * Interface for objects that expose a serializable identity value.
 */
package com.tordato.core.util;

import java.io.Serializable;

public abstract interface PersistObject {
	public abstract Serializable poIdentity();
}
