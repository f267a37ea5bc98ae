/*
 * Wraps a SqlMaker and a context as a StaticJdbcSql: the SQL text is generated once, eagerly,
 * while values are read from the context each time parameters are requested.
 */
package com.tordato.core.sql;

import com.tordato.core.jdbc.SQLTypedObject;
import com.tordato.core.jdbc.StaticJdbcSql;

public class SQLHelpper {
    public static StaticJdbcSql builderStaticSQL(final SqlMaker sqlMaker, final SqlBuilderContext ctx) {



        final String sql = sqlMaker.createSQL(ctx);

        return new StaticJdbcSql() {
            public String getGenerialSQL() {
                return sql;
            }

            public SQLTypedObject[] getStatmentSqlParameters() {
                // Binders are fetched after createSQL has run, so they line up with the
                // placeholders in the stored text.
                ParameterBinder[] binders = sqlMaker.getParameterBinders();
                SQLTypedObject[] result = new SQLTypedObject[binders.length];
                for (int i = 0; i < result.length; i++) {
                    result[i] = new SQLTypedObject(binders[i].getValue(ctx), binders[i].getSqlType());
                }
                return result;
            }

        };
    }
}
