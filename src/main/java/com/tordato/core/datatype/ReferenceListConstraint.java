package com.tordato.core.datatype;

import com.tordato.core.util.DataListResolver;

/**
 * tag for reference table or resolver
 */
public interface ReferenceListConstraint extends Constraint {
	/**
	 * Resolver supplying the list that allowed values come from.
	 */
	DataListResolver getReferenceListResolver();
}
