/*
 * Constraint that exposes the pattern a value must match.
 */
package com.tordato.core.datatype;

import com.tordato.core.util.Patternization;

/**
 * Constraint check pattern
 */
public interface PatternConstraint extends Constraint {

	Patternization getPattern();

}
