package com.tordato.core.util;

import java.util.List;

/** 
 * 可解析的通用数据源， 加入查询能力。具体说明请查看父类
 */
public interface QueryableDataListResolver extends DataListResolver {
	/**
	 * 查询所有符合查询条件的记录 
	 * @param queryString
	 * @param sort
	 * @return List
	 */
	List query(String queryString,String sort);
}
