/*
 * Stores named parameter values as arrays in a map whose keys ignore case; setParameter wraps one
 * value in a one-element array, and getParameter returns the stored array's first element, or null
 * for an unknown key or empty array.
 */
package com.tordato.core.sql;

import com.tordato.core.util.Assert;

import java.util.Map;
import java.util.TreeMap;

/**
 * <p>
 * Title:构建SQL时所使用的环境类
 * </p>
 * <p>
 * Description: 当构建SQL时这个接口做为构建SQL的参数，其中有构造SQL时宏表达的数据，和写操作配置中得相关完整的字符串
 * </p>
 * 
 */
public class SqlBuilderContextBean  implements SqlBuilderContext {

	final Map map= new TreeMap(String.CASE_INSENSITIVE_ORDER);
	
	
	public void setParameter(String name,Object object)
	{
		Assert.notNull(object, new StringBuffer().append("parameter ").append(name).append("can't null").toString());
		
		map.put(name,new Object[]{object});
	}
	public void setParameters(String name,Object[] object)
	{
		Assert.notNull(object, new StringBuffer().append("parameter ").append(name).append("can't null").toString());
		
		// The array is cloned, so later writes to the caller's array leave the stored values
		// unchanged.
		map.put(name,object.clone());
	}
	public Object getParameter(String key) {
		Object[] re = getParameters(key);
		if(re!=null&&re.length>0)
		{
			return re[0];
		}
		return null;
	}

	
	public Object[] getParameters(String key) {

		return (Object[])map.get(key);
	}
	
	

}
