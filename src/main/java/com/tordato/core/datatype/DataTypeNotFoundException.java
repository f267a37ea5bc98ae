/*
 * Signals a failed type lookup or setup; its constructors cover a missing name, an initialization
 * failure and a class that is not a DataType.
 */
package com.tordato.core.datatype;

import com.tordato.core.util.InstanceInitialException;

public class DataTypeNotFoundException extends Exception {
	private static final long serialVersionUID = 5116153845275406050L;

	public DataTypeNotFoundException(String typeName) {
		super("cannot find DataType of ["
				+ typeName + "]");
	}

	/**
	 * Keeps the initialization failure as the cause.
	 */
	public DataTypeNotFoundException(String typeName,
			InstanceInitialException e) {
		super("Init DataType [" + typeName + "] error "
				, e);
	}

	/**
	 * Used when a found class cannot be cast to DataType.
	 */
	public DataTypeNotFoundException(String typeName,
			ClassCastException e) {
		super("["
				+ typeName + "] can not implements DataType  ", e);
	}
}
