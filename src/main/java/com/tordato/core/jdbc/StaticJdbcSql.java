package com.tordato.core.jdbc;

/**
 * 预定义的JDBC SQL语句接口
 */
public interface StaticJdbcSql {
    /**
     * 获取绑定SQL语句的参数
     * @return SQL语句的参数 如果没有参数， 长度为0的数组（但不能“null”）
     */
    SQLTypedObject[] getStatmentSqlParameters();

    /**
     * 带预编译参数的SQL语句。参数标识符为“？”
     * @return SQL语句
     */
    String getGenerialSQL();

}
