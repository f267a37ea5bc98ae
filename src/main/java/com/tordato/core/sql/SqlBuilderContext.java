package com.tordato.core.sql;

/**
 * <p>
 * Title:构建SQL时所使用的环境接口或Maker 的参数接口
 * </p>
 * <p>
 * Description: 当构建SQL时这个接口做为构建SQL的参数，其中有构造SQL时宏表达的数据，和写操作配置中得相关完整的字符串
 * </p>
 * 
 */
public interface SqlBuilderContext {
	/**
	 * 返回一个参数
	 * 
	 * @param key
	 *            参数名
	 * @return 参数对象
	 */
	public Object getParameter(String key);

	/**
	 * 返回一组具有相同参数名的参数
	 * 
	 * @param key
	 *            参数名
	 * @return 参数对象的数组
	 * 
	 */
	public Object[] getParameters(String key);
	
	
}
