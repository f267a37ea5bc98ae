/*
 * Interface that converts a key to message text; noConvert returns its input, so the key serves as
 * its own pattern.
 */
package com.tordato.core.util;

/**
 * 该接口用于消息格式化的资源
 */
public interface MessageResource {
	
	public static final MessageResource noConvert = new MessageResource() {
		public String convert(String string) {
			return string;
		}
		
	};
	
	/**
	 * 转换给定的字符串
	 * 
	 * @param string
	 * @return String
	 */
	public String convert(String string);
}
