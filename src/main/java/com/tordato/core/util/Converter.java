/*
 * The contract for turning one string into an object, reporting failure through ParseException.
 */
package com.tordato.core.util;

import java.text.ParseException;

/**
 * 把字符串转换为对象的工具
 *
 */
public interface Converter {

	Object convertToObject(String value) throws ParseException;

}
