package com.tordato.core.util;

import java.io.Serializable;

/**
 * 能够记录用户是谁的
 */
public interface UserMarkable {
	/**
	 * 标记用户
	 * 
	 * @param name
	 */
	public void markOperator(String name);
	/**
	 * 标记操作者Id
	 * @param objectId
	 */
	public void markOperatorId(Serializable objectId);
	
	public String getOperatorName();

}
