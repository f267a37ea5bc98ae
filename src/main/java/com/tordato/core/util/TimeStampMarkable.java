package com.tordato.core.util;

import java.util.Date;

/**
 * 表示数据被更新了时间戳
 */
public interface TimeStampMarkable {
	/**
	 * 标记时间
	 */
	public void markTimeStamp();
	
	/**
	 * 获取创建时间
	 * @return
	 */
	public Date getCreateTimeStamp();
	/**
	 * 获取最后修改时间
	 * @return
	 */
	public Date getLastUpdateTimeStamp();
}
