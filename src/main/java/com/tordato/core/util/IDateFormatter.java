package com.tordato.core.util;

import java.util.Date;

/**
 * An implementation's toString() appears in DateParserException messages.
 */
public interface IDateFormatter {

	String getPattern();

	/**
	 * 把字符串解析成 Date类型<br>
	 * 
	 * @param s
	 * @return 解析得到的Date
	 * @throws DateParserException 无法解析时抛出
	 */
	Date parse(String s) throws DateParserException;

	String format(Date date);

	String toString();

}
