/*
 * An unchecked exception for a string a date formatter could not parse. The message embeds the
 * string and the formatter's toString. The raw string stays available through getSourceString.
 */
package com.tordato.core.util;

/**
 * 字符串无法按时间格式解析为时间的时候抛出的异常<br>
 * 
 */
public class DateParserException extends RuntimeException {

	private static final long serialVersionUID = 8394582666659030709L;

	private String sourceString;

	public DateParserException(String sourceString, IDateFormatter dateFormatter) {
		super(new StringBuffer().append("Can't parse value [").append(
				sourceString).append("] to date by ").append(dateFormatter)
				.toString());
		this.sourceString = sourceString;
	}

	public String getSourceString() {
		return this.sourceString;
	}

}
