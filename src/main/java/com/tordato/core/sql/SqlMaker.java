package com.tordato.core.sql;

/**
 * SqlBuilder and its count-only maker share one filter, so they report identical binders.
 */
public interface SqlMaker {
	/**
	 * 返回SQL绑定的参数,此操作是非线程安全的操作。
	 * 
	 * @return 绑定参数的数组
	 */
	public ParameterBinder[] getParameterBinders();

	/**
	 * 取得绑定了环境变量的SQL语句这个操作是非线程安全的操作。
	 * 
	 * @param context
	 *            当前线程得上下文的接口
	 * @return 绑定制定环境变量参数的SQL,返回的数据为空的话表长不用生成sql了。
	 */
	public String createSQL(SqlBuilderContext context);
}
