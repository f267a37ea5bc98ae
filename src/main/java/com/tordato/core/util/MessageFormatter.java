/*
 * Turns resource keys into text: the MessageResource maps a key to a pattern, and the overloads
 * that take arguments fill it in with java.text.MessageFormat.
 */
package com.tordato.core.util;

import java.text.MessageFormat;

/**
 * MessageFormatter类使用MessageResource格式化资源信息
 */
public class MessageFormatter {
	
	/**
	 * format时候使用的
	 */
	private MessageResource resource;
	
	/**
	 * 构造，使用传递的资源来处理
	 * @param resource 使用的资源实例
	 */
	public MessageFormatter(MessageResource resource) { 
		super();
		this.resource = resource;
	}
	
	/**
	 * 返回给定的资源关键字的信息
	 * @param resourceKey 资源关键字
	 * @return String
	 */
	public String format(String resourceKey) {
		// No MessageFormat pass happens here, so quotes and braces stay literal: a pattern "it''s"
		// comes back as "it''s", while the overloads with arguments would give "it's".
		return resource.convert(resourceKey);
	}
	
	public String format(String resourceKey, Object[] objs) {
		return MessageFormat.format(resource.convert(resourceKey), objs);
	}
	
	public String format(String resourceKey, Object obj) {
		// Wraps the single argument in an array; MessageFormat prints a null argument as "null".
		return format(resourceKey, new Object[] { obj });
	}
	
	public String format(String resourceKey, Object obj1, Object obj2) {
		return format(resourceKey, new Object[] { obj1, obj2 });
	}
	
	public String format(String resourceKey, Object obj1, Object obj2, Object obj3) {
		return format(resourceKey, new Object[] { obj1, obj2, obj3 });
	}
	
	public String format(String resourceKey, Object obj1, Object obj2, Object obj3, Object obj4) {
		return format(resourceKey, new Object[] { obj1, obj2, obj3, obj4 });
	}
	
	public String format(String resourceKey, Object obj1, Object obj2, Object obj3, Object obj4, Object obj5) {
		return format(resourceKey, new Object[] { obj1, obj2, obj3, obj4, obj5 });
	}
 
}
