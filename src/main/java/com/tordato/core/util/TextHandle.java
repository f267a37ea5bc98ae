package com.tordato.core.util;

/**
 * 文字处理 接口
 */
public interface TextHandle {
	/**
	 * 
	 * @param text
	 * @return true 继续 <br>
	 *         false 停止
	 */
	public boolean onText(String text);
}
