/*
 * Produces an INSERT ... SELECT. Each addInsertColumn call adds a source expression to the wrapped
 * builder's output and the target column to a parallel list, so the nth column takes the nth
 * selected value. With target t and columns x and y, the text is "insert into t (x,y)", a line
 * break, then the builder's SQL.
 */
package com.tordato.core.sql;

import com.tordato.core.util.Assert;
import com.tordato.core.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class SqlBatchInsertTableBuilder implements SqlMaker {
    final List targetColumnList = new ArrayList();
    final SqlBuilder sqlBuilder;
    final String targetTableName;
    final ParameterBean parameterBean = new ParameterBean();


    public SqlBatchInsertTableBuilder(SqlBuilder sqlBuilder, String targetTableName) {
        this.sqlBuilder = sqlBuilder;
        this.targetTableName = targetTableName;
    }

    public void addInsertColumn(String sql, String targetColumnName) {
        Assert.notNull(targetColumnName);
        Assert.notNull(sql);
        // Both lists grow together; adding output items to the builder directly would break the
        // column pairing.
        sqlBuilder.getOutputBuilder().addOutputItem(sql);
        targetColumnList.add(targetColumnName);
    }


    public String createSQL(SqlBuilderContext ctx) {
        StringBuffer sb = new StringBuffer("insert into " + targetTableName + " (");
        sb.append(StringUtil.join(targetColumnList.iterator(), ","));
        sb.append(") \n");
        sb.append(sqlBuilder.createSQL(ctx));
        return sb.toString();
    }

    public ParameterBinder[] getParameterBinders() {
        List<ParameterBinder> l = new ArrayList<ParameterBinder>();
        l.addAll(parameterBean.list);
        // This object's own binders are listed before the wrapped builder's, and the builder's
        // keep their order.
        l.addAll(Arrays.asList(this.sqlBuilder.getParameterBinders()));
        return l.toArray(new ParameterBinder[l.size()]);
    }
}
