/*
 * Hands out one ID generator per key, each backed by a HiLoIdGenerBean that keeps its counter in
 * the control table. Generators are cached in controlMap and created under the factory's lock, so
 * repeated calls with the same key return the same instance. Each generator asks the DataSource
 * for a connection only when its bean needs the database, and the bean closes that connection.
 */
package com.tordato.core.util.id;

import com.tordato.core.jdbc.ConnectionProvider;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

/**
 * 模型子Id设置指针工厂
 */
public class AutoIdGeneratorFactroy {
	DataSource dataSource ;
	private String controlTableName ;
	/**
	 * Maps each key to its cached BatchIdGenerator; it is written only inside the synchronized
	 * method.
	 */
	private Map controlMap = new HashMap();
	public AutoIdGeneratorFactroy(DataSource dataSource, String controlTableName){
		this.dataSource = dataSource ;
		this.controlTableName = controlTableName ;
	}
	
	public AutoIdGeneratorFactroy(DataSource dataSource, boolean useSelectForUpdate, String controlTableName){
		this.dataSource = dataSource ;
		this.controlTableName = controlTableName ;
	}
	
	public AutoIdGeneratorFactroy(DataSource dataSource, boolean useSelectForUpdate){
		// Uses the default HI_LO table.
		this(dataSource, HiLoIdGenerBean.HI_LO_TABLE_NAME) ;
	}
	
	public AutoIdGeneratorFactroy(DataSource dataSource){
		this(dataSource, HiLoIdGenerBean.HI_LO_TABLE_NAME) ;
	}
	
	public IdGenerator getIdGenerator(final String key, int stepValue) {
		return getBatchIdGenerator(key, stepValue);
	}

	public synchronized BatchIdGenerator getBatchIdGenerator(final String key,
			final int stepValue) {

		if (stepValue <= 0)
			throw new IllegalArgumentException("步进长度必须大于0．．．．");
		// A cached generator is returned as is, so stepValue takes effect only on the first
		// request for a key.
		BatchIdGenerator idGenerator = (BatchIdGenerator) controlMap.get(key);
		if(idGenerator == null){
			final HiLoIdGenerBean bean = new HiLoIdGenerBean(key, controlTableName, stepValue);
			
			idGenerator = new BatchIdGenerator() {
				public long getNextValue() {
					return bean.getNextValue(new ConnectionProvider() {

						public Connection getConnection() throws SQLException {
							return dataSource.getConnection();
						}
						
					});
				}
				
				public long batchNextValue(int size){
					return bean.getNextValue(new ConnectionProvider() {

						public Connection getConnection() throws SQLException {
							return dataSource.getConnection();
						}
						
					}, size) ;
				}
			};
			this.controlMap.put(key, idGenerator);
		}
		
		return idGenerator ;

	}
}
