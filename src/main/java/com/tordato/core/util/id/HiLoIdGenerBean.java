/*
 * Generates numeric IDs in the hi/lo style: a database row per key holds the highest ID reserved
 * so far, and the bean hands out IDs from its reserved block in memory. When the block runs out,
 * doTransDbProcess runs one transaction that creates the table on first use if allowed, adds the
 * step to the key's row (inserting the row if it is missing) and reads back the new ceiling. The
 * public getNextValue methods are synchronized because they share currentValue and checkMaxValue.
 */
package com.tordato.core.util.id;

import com.tordato.core.jdbc.ConnectionProvider;
import com.tordato.core.jdbc.JdbcUtil;
import com.tordato.core.jdbc.SQLTypedObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 产生HiLo 模型的方式产生ID
 */
public class HiLoIdGenerBean {
	private static final Log logger = LogFactory.getLog(HiLoIdGenerBean.class);

	public static final String HI_LO_TABLE_NAME = "HI_LO";

	public static final String HI_LO_TABLE_COL_TABLE_NAME = "tn";

	public static final String HI_LO_TABLE_COL_KEY_VALUE = "value";

	/**
	 * Last ID handed out; it starts at 0, so the first call always refills.
	 */
	volatile int currentValue;

	/**
	 * Highest ID in the current block, as read from the table.
	 */
	private volatile int checkMaxValue;

	/**
	 * Block size reserved on each database trip.
	 */
	private final int stepValue;

	private final String keyName;
	final String tableName;
	final String selectHiloTableSql;

	final String updateSql;

	final String insertInfoSql;

	/**
	 * Stays true until a transaction commits, so the table check repeats until then.
	 */
	private boolean needInitIdSerial;

	private boolean autoCreateTable = true;

	/**
	 * DDL for the control table: a varchar(50) key column as primary key, and a non-null integer
	 * value column.
	 */
	static final String getCreateTableString(String tableName) {

		StringBuffer buffer = new StringBuffer();
		buffer.append("create table ").append(tableName).append(" (").append(
				HI_LO_TABLE_COL_TABLE_NAME).append(
				" varchar(50)  not null primary key,").append(
				HI_LO_TABLE_COL_KEY_VALUE).append(" integer   not null )");

		return buffer.toString();
	}

	public HiLoIdGenerBean(String keyName, String tableName, int stepValue,
			boolean autoCreateTable, boolean useSelectForUpdate) {
		this(keyName, tableName, stepValue);
		this.autoCreateTable = autoCreateTable;
	}

	/**
	 * 创建一个序列文序列
	 * 
	 * @param keyName
	 *            --- 主键名称
	 * @param stepValue
	 *            --- 步进长度, 采用该HiloID生成器最最重要的参数。决定内存中可以连续使用多少ID
	 */
	public HiLoIdGenerBean(String keyName, String tableName, int stepValue,
			boolean useSelectForUpdate) {
		this(keyName, tableName, stepValue, true, useSelectForUpdate);
	}

	/**
	 * The SQL is built once here; the table name is concatenated in, while the key and the step
	 * are bound as parameters.
	 */
	public HiLoIdGenerBean(String keyName, String tableName, int stepValue) {
		this.keyName = keyName;
		this.currentValue = 0;
		this.checkMaxValue = 0;
		this.tableName = tableName;
		// 主键名称以参数绑定
		this.selectHiloTableSql = new StringBuffer().append("select ").append(
				HiLoIdGenerBean.HI_LO_TABLE_COL_KEY_VALUE).append(" from ")
				.append(tableName).append(" where ").append(
						HiLoIdGenerBean.HI_LO_TABLE_COL_TABLE_NAME).append("=?")
				.toString();

		this.updateSql = new StringBuffer().append("update ").append(tableName)
				.append(" set ").append(HiLoIdGenerBean.HI_LO_TABLE_COL_KEY_VALUE)
				.append("=").append(HiLoIdGenerBean.HI_LO_TABLE_COL_KEY_VALUE).append(" + ?  where ")
				.append(HiLoIdGenerBean.HI_LO_TABLE_COL_TABLE_NAME).append("=?")
				.toString();

		this.insertInfoSql = new StringBuffer().append("insert into ").append(
				tableName).append("(").append(
				HiLoIdGenerBean.HI_LO_TABLE_COL_KEY_VALUE).append(",").append(
				HiLoIdGenerBean.HI_LO_TABLE_COL_TABLE_NAME).append(
				" ) values(?,  ?)").toString();

		this.stepValue = stepValue;
		this.needInitIdSerial = true;
	}

	/**
	 * 
	 * @param connectionProvider
	 * @return
	 */
	public synchronized long getNextValue(ConnectionProvider connectionProvider) {

		// Refill example: with stepValue 100 and no row yet, the insert stores 100, checkMaxValue
		// becomes 100 and currentValue 0, so this call returns 1 and the next 99 calls return 2 to
		// 100; the 101st call raises the row to 200 and returns 101.
		if (this.currentValue >= this.checkMaxValue) {
			Connection connection = null;
			try {
				connection = connectionProvider.getConnection();
				this.checkMaxValue = this.doTransDbProcess(connection,
						this.stepValue);
				this.currentValue = this.checkMaxValue - this.stepValue;
			} catch (SQLException e) {
				// The fields are assigned only after doTransDbProcess returns, so a failure here
				// leaves the in-memory block unchanged.
				throw new RuntimeException(new StringBuffer().append(
						"get nextSerialNum Error :").append(e.getMessage())
						.toString(), e);
			} finally {
				if (connection != null) {
					try {
						connection.close();
					} catch (SQLException e) {
						logger.warn("close Connect fail", e);
					}
				}
			}
		}
		this.currentValue += 1;
		return this.currentValue;
	}

	/**
	 * 批量获取序列号
	 * @param provider
	 * @param size
	 * @return
	 */
	public synchronized long getNextValue(ConnectionProvider provider, int size){
		// Returns the last ID of the batch. If the block holds enough, it moves currentValue
		// forward: with currentValue 10 and ceiling 100, size 5 returns 15, covering 11 to 15.
		// Otherwise it reserves size IDs straight from the table and returns the new row value,
		// leaving the in-memory block untouched.
		if((this.currentValue + size) > this.checkMaxValue){
			
			Connection connection = null ;
			try{
				connection = provider.getConnection() ;
				return this.doTransDbProcess(connection, size) ;
			}catch(SQLException e){
				throw new RuntimeException(new StringBuffer().append(
						"get nextSerialNum Error :").append(e.getMessage())
						.toString(), e);
			}finally{
				if (connection != null) {
					try {
						connection.close();
					} catch (SQLException e) {
						logger.warn("close Connect fail", e);
					}
				}
			}
		}
		
		this.currentValue += size ;
		return this.currentValue ;
	}

	private final int doTransDbProcess(Connection connection, int stepSize)
			throws SQLException {
		// Autocommit is switched off only if it was on, and restored in finally, so the
		// connection's own mode is kept.
		boolean oldAutoCommit = connection.getAutoCommit();
		try {
			if (oldAutoCommit)
				connection.setAutoCommit(false);

			if (needInitIdSerial)
				checkTable(connection);
			remarkStepMaxValue(connection, stepSize);
			// This read happens after the update in the same transaction, so it returns the
			// ceiling that includes this step.
			int v = checkCurrentValue(connection);
			connection.commit();
			// The flag is cleared only after a successful commit.
			needInitIdSerial = false;
			return v;
		} catch (RuntimeException re) {
			rollbackConnection(connection);
			throw re;
		} catch (SQLException e) {
			rollbackConnection(connection);
			throw e;
		} catch (Exception e) {
			rollbackConnection(connection);
			throw new RuntimeException(e);

		} catch (Error ero) {
			rollbackConnection(connection);
			throw ero;
		} finally {
			if (oldAutoCommit) {
				try {

					connection.setAutoCommit(true);
				} catch (SQLException ep) {
					JdbcUtil.logSQLException("set auto commit ", ep, logger);
				}
			}

		}
	}

	private static void rollbackConnection(Connection connection) {
		JdbcUtil.rollbackConnection(connection);

	}

	/**
	 * Checks existence through JdbcUtil. A missing table is created only when autoCreateTable is
	 * true, otherwise the call fails, and any error becomes a RuntimeException.
	 */
	void checkTable(Connection connection) {
		boolean tableExits = true;
		try {
			tableExits = JdbcUtil.checkTableExists(connection, this.tableName);
		} catch (SQLException e) {
			logger.fatal("表检查错误！", e);
			throw new RuntimeException("表检查错误！", e);
		}
		if (!tableExits) {
			if (!this.autoCreateTable) {
				throw new RuntimeException(new StringBuffer().append(
						"没有定义数据表 ").append(tableName).toString());
			}
			try {
				// 建立序列号存储表
				logger.info(new StringBuffer().append("建立序列号存储表[")
						.append(tableName).append("]").toString());
				JdbcUtil.doExecuteSQL(connection, JdbcUtil
						.createSql(getCreateTableString(this.tableName)));
			} catch (Exception e) {
				logger
						.fatal(new StringBuffer().append("应用系统建立表")
								.append(tableName).append("时候错误！").toString(), e);
				throw new RuntimeException(new StringBuffer().append("应用系统建立表")
						.append(tableName).append("时候错误！").toString(), e);
			}
		}
	}

	/**
	 * 将库中的记录的值增加 forwardSize
	 * 
	 * @param connection
	 * @param forwardSize
	 * @throws SQLException
	 * @return 是否成功的标识
	 */
	private boolean remarkStepMaxValue(Connection connection, int forwardSize)
			throws SQLException {

		// doExecuteUpdate closes each statement, even when it throws.
		int updateNumber = JdbcUtil.doExecuteUpdate(connection, JdbcUtil.createSql(updateSql,
				SQLTypedObject.as(forwardSize), SQLTypedObject.as(String.valueOf(keyName))));

		// 没有更新的记录，说明原来不存在该键值的对象，需要插入
		if (updateNumber == 0) {

			// A new key's row starts at forwardSize, so its first block runs from 1 up to that
			// value.
			updateNumber = JdbcUtil.doExecuteUpdate(connection, JdbcUtil.createSql(insertInfoSql,
					SQLTypedObject.as(forwardSize), SQLTypedObject.as(String.valueOf(keyName))));
		}

		// True when exactly one row changed.
		return updateNumber == 1;
	}

	/**
	 * 取得最大序列号
	 * 
	 * @param connection
	 * @return
	 * @throws SQLException
	 */
	private int checkCurrentValue(Connection connection) throws SQLException {

		// The key is bound as a parameter; a missing row reads as 0.
		PreparedStatement st = connection.prepareStatement(selectHiloTableSql);
		ResultSet rs = null;
		int max;
		try {
			st.setString(1, String.valueOf(keyName));
			rs = st.executeQuery();
			if (rs.next())
				max = rs.getInt(1);
			else
				max = 0;
		} finally {
			// The result set and statement are closed even on failure, and close errors are only
			// logged.
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException sqlE) {
					logger.warn("Close Error .", sqlE);
				}
			}
			if (st != null) {
				try {
					st.close();
				} catch (SQLException sqlE) {
					logger.warn("Close Error .", sqlE);
				}
			}
		}
		return max;
	}

	public String getKeyName() {
		return keyName;
	}

	public boolean isAutoCreateTable() {
		return autoCreateTable;
	}

	/**
	 * Matters only while the table has not yet been checked.
	 */
	public void setAutoCreateTable(boolean autoCreateTable) {
		this.autoCreateTable = autoCreateTable;
	}

}
