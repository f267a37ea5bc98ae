/*
 * Status view of a running executor. The SSKEY constants name the entries of the map that
 * getSnapShot returns.
 */
package com.tordato.core.process;

import java.util.Map;

public interface ExecutorInfo {
	String SSKEY_NAME = "name";
	String SSKEY_STATUS = "status";
	String SSKEY_CURRENT_POSITION = "currentPostion";
	String SSKEY_LAST_MESSAGE = "lastMessage";
	String SSKEY_START_TIME = "startTime";
	String SSKEY_ELAPSED_TIME = "elapsedTime";
	String SSKEY_DESCRIPTION = "description";	
	String SSKEY_TYPE = "runnerType";
	String getStatus();
	String getProcedureName();
	Map getSnapShot();

}
