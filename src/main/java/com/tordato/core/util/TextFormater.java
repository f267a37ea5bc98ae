/*
 * Formats a string; defaultFormater returns its input unchanged.
 */
package com.tordato.core.util;

/**
 * 文字格式化工具
 */
public interface TextFormater {
	public TextFormater defaultFormater = new TextFormater() {
		public String format(String string) {
			return string;
		}

	};
	public String format(String string);
}
