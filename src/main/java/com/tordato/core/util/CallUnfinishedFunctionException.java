/*
 * An unchecked exception that adds nothing to RuntimeException except a fixed serialization id.
 */
package com.tordato.core.util;

/**
 * 用于处理未完成调用的函数抛出异常<br>
 * 这是一个运行期异常 不应该抓获它，而应该在测试中发现它。
 * 
 */
public class CallUnfinishedFunctionException extends RuntimeException {

	private static final long serialVersionUID = 4183784000303959862L;

	
}
