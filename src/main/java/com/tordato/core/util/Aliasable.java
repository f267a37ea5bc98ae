package com.tordato.core.util;

/**
 * 需要提供别名的类请实现这个接口
 *
 */
public interface Aliasable {
	/**
	 * 获取别名字符串列表
	 * @return
	 */
	public String[] getAliases();

}
