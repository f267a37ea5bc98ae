/*
 * Supplies a placeholder's value from a context, plus its SQL type code.
 */
package com.tordato.core.sql;

public interface ParameterBinder {
    Object getValue(SqlBuilderContext ctx);
    int getSqlType();
}
