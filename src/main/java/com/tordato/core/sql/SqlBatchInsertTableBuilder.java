package com.tordato.core.sql;

import com.tordato.core.util.Assert;
import com.tordato.core.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class SqlBatchInsertTableBuilder implements SqlMaker {
    final List touserTargetColumnList = new ArrayList();
    final SqlBuilder sqlBuilder;
    final String targetTableName;
    final ParameterBean parameterrBean = new ParameterBean();


    public SqlBatchInsertTableBuilder(SqlBuilder sqlBuilder, String targetTableName) {
        this.sqlBuilder = sqlBuilder;
        this.targetTableName = targetTableName;
    }

    public void addInsertColumn(String sql, String tosrotColumnName) {
        Assert.notNull(tosrotColumnName);
        Assert.notNull(sql);
        sqlBuilder.getOutputBuilder().addOutputItem(sql);
        touserTargetColumnList.add(tosrotColumnName);
    }


    public String createSQL(SqlBuilderContext ctx) {
        StringBuffer sb = new StringBuffer("insert into " + targetTableName + " (");
        sb.append(StringUtil.join(touserTargetColumnList.iterator(), ","));
        sb.append(") \n");
        sb.append(sqlBuilder.createSQL(ctx));
        return sb.toString();
    }

    public ParameterBinder[] getParameterBinders() {
        List<ParameterBinder> l = new ArrayList<ParameterBinder>();
        l.addAll(parameterrBean.list);
        l.addAll(Arrays.asList(this.sqlBuilder.getParameterBinders()));
        return l.toArray(new ParameterBinder[l.size()]);
    }
}
