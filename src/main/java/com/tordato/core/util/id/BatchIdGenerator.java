/*
 * Adds to IdGenerator the reservation of several IDs in one call.
 */
package com.tordato.core.util.id;

/**
 * 批量生成器
 */
public interface BatchIdGenerator extends IdGenerator {
	
	public long batchNextValue(int size) ;
}
