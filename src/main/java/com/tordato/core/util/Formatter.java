package com.tordato.core.util;

/**
 * 把对象格式化为字符串的工具
 *
 */
public interface Formatter {

	/**
	 * 把对象格式化为字符串
	 * @param object
	 * @return 
	 */
	String format(Object object);
}
