package com.tordato.core.sql;

/**
 * 这个接口类的主要目的就是把一些单独的,相干的,无顺序要求的SQL语句块组合起来.
 * 并且拥有一个唯一的主表别名或主表名,以便此对象和其他SQL语句块形成关联关系.
 * 如SQL:SELECT a.value  FROM xxxx a where a.code=? 的就被称为一个DataModule.
 * 其主表名和主表别名是
 * mainName="xxxx",
 * mainAlai="a"; 一般主表名是与mainAlia对应的.
 */
public interface DataModule {

    /**
     * 获取主表表名称
     * @return 返回主表名称
     */
    String getMainName();

    String getMainAlias();

    /**
     * 是否存在此实体名称
     * @param :entryName 实体名
     * @return 是否包含.
     */
    boolean haveEntityName(String entryName);

    /**
     * 为此模块定制一个新的SqlBuilder对象
     * @return ~
     */
    SqlBuilder newSqlBuilder();



  
}
