/*
 * Builds a DataType from a namespace and a set of properties.
 */
package com.tordato.core.datatype;

import java.util.Properties;

public interface DataTypeBuilder {
    public DataType getDataType(String nameSpace, Properties properties);
}
