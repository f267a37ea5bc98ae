/*
 * Static JNDI lookups that build a new InitialContext on every call. The two-argument findObject
 * first resolves domainName to a Context and then looks the name up inside it.
 */
package com.tordato.core.util;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class JNDIHelper {

	private JNDIHelper() {
		super();
	}
	
	public static final Object findObject(String jndiPathName) throws NamingException {
		Context context = getDefalutContext();
		return context.lookup(jndiPathName);
		
	}
	
	public static final Context getDefalutContext() throws NamingException {
		return new InitialContext();
		
	}
	
	/**
	 * 从JNDI注册树url下的某一个命名空间找到某个实例
	 * 
	 * @param jndiPathName
	 *            要找的实例的JNDI名
	 * @param domainName
	 *            存放该命名空间的JNDI url
	 */
	public static final Object findObject(String jndiPathName, String domainName) throws NamingException {
		Context context = getContext(domainName);
		return context.lookup(jndiPathName);
	}

	/**
	 * Throws ClassCastException when the object bound at domainName is not a Context.
	 */
	public static final Context getContext(String domainName) throws NamingException {
		return (Context)getDefalutContext().lookup(domainName);
	}

}
