/*
 * Constraint that exposes the range a value must fall within.
 */
package com.tordato.core.datatype;

import com.tordato.core.util.Range;

public interface RangeCheckConstraint extends Constraint {

	Range getCheckRange();
}
