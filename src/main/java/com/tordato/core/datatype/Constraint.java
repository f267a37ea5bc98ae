/*
 * Marker interface shared by every kind of type constraint a DataType can report.
 */
package com.tordato.core.datatype;

public interface Constraint {
}
