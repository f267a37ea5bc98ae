/*
 * Contract for a named value type: it converts values to and from text, reports its Java class,
 * constraints and display label. The DT_ constants are keys into the built-in type dictionary, and
 * STRING and INT are resolved from it when the interface initializes.
 */
package com.tordato.core.datatype;

import com.tordato.core.util.Namedable;
import com.tordato.core.util.ValidatorException;

public interface DataType extends Namedable {

	public static final String DT_STRING = "string";

	public static final String DT_CHAR = "char";

	public static final String DT_BYTE = "byte";

	public static final String DT_SHOTINT = "short";

	public static final String DT_INT = "int";

	public static final String DT_LONG = "long";

	public static final String DT_DATE = "date";

	public static final String DT_TIME = "time";

	public static final String DT_DATETIME = "datetime";

	public static final String DT_TIMESTAMP = "timestamp";

	public static final String DT_DOUBLE = "double";

	public static final String DT_FLOAT = "float";

	public static final String DT_BIG_INT = "big_int";

	public static final String DT_BIG_DECIMAL = "big_decimal";

	public static final String DT_BOOLEAN = "boolean";

	public static final String DT_BINARY = "binary";

	/**
	 * String DataType Instance
	 */
	public static DataType STRING = BaseDataTypeImp.getBaseType(DT_STRING);

	/**
	 * INT DataType Instance
	 */
	
	public static DataType INT = BaseDataTypeImp.getBaseType(DT_INT);

	/**
	 * DataType name
	 * 
	 * @return datatype name
	 */
	String getName();

	/**
	 * Return Class
	 * 
	 * @return return class
	 */

	Class getReturnedClass();

	/**
	 * Formats a value of getReturnedClass as text, the inverse of fromText.
	 */
	String asText(Object value);

	/**
	 * Parses text into a value; parse failures surface as ValidatorException.
	 */
	Object fromText(String text) throws ValidatorException;

	/**
	 * The base implementation returns null when the type has no constraints.
	 */
	Constraint[] getConstraints();

	String getDisplayLabel();
}
