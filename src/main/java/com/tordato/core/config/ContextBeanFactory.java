/*
 * Base JNDI object factory that turns a Reference into an object and can cache the result for each
 * lookup name. The naming service calls the final getObjectInstance, which casts the incoming
 * object to Reference and delegates to the abstract overload that a subclass implements.
 * invokeAttribute lets a subclass copy each address of the Reference onto a bean through its
 * setters. Caching stays off until setCacheMode turns it on.
 */
package com.tordato.core.config;

import com.tordato.core.util.BeanHelpper;
import com.tordato.core.util.SetterInvokeFail;
import com.tordato.core.util.StringUtil;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.WeakHashMap;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NamingException;
import javax.naming.RefAddr;
import javax.naming.Reference;
import javax.naming.spi.ObjectFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class ContextBeanFactory implements ObjectFactory {
	private final static Log logger = LogFactory.getLog(ContextBeanFactory.class);
	/**
	 * Null until setCacheMode turns caching on; read only while useInstanceCache is true.
	 */
	private Map cache ;
	private boolean useInstanceCache = false;
	public ContextBeanFactory() {
	}
	public boolean isUseInstanceCache() {
		return useInstanceCache;
	}
	/**
	 * Turning caching off keeps any existing map but stops its use. Turning it on installs an
	 * empty map; the weak form drops an entry once its Name key is no longer referenced elsewhere.
	 */
	public void setCacheMode(boolean useInstanceCache,boolean useWeakCache) {
		if(useInstanceCache){
			if(useWeakCache){
				this.cache=new WeakHashMap();
			}else{
				this.cache = new HashMap();
			}
		}
		this.useInstanceCache = useInstanceCache;
	}
	public final Object getObjectInstance(Object obj, Name name, Context nameCtx,
			Hashtable environment) throws Exception {
		if(this.useInstanceCache){
			Object instance=this.cache.get(name);
			if(instance!=null)return instance;
			// The cast throws ClassCastException if the naming service passes something other than
			// a Reference.
			instance=this.getObjectInstance((Reference)obj, name, nameCtx, environment);
			if(instance!=null){
				this.cache.put(name, instance);
			}else{
				// With caching on, a null product is an error; with caching off, null is returned
				// as it is.
				throw new NamingException("create Null Instance");
			}
			return instance;
		}else{
			return this.getObjectInstance((Reference)obj, name, nameCtx, environment);
		}
	}
	public abstract Object getObjectInstance(Reference nameReference, Name name, Context nameCtx,Hashtable environment) throws Exception;
	/**
	 * @throws SetterInvokeFail
	 * @param nameReference
	 * @param bean
	 */
	public static final void invokeAttribute(Reference nameReference, Object bean) throws SetterInvokeFail {
		Class beanClass=bean.getClass();
		BeanHelpper methodMap = BeanHelpper.getInstance(beanClass);
		// Each RefAddr type names a property whose first letter is lowered to match BeanHelpper's
		// setter keys, so "PoolSize" becomes "poolSize". Unknown properties are logged and skipped.
		for (int i = 0; i < nameReference.size(); i++) {
			RefAddr refAddr = nameReference.get(i);
			String attributeName = refAddr.getType();
			String propertyName=StringUtil.lowCaseFirstChar(attributeName);
			Object value = refAddr.getContent();
			if(methodMap.haveBeanAttribute(propertyName)){
				methodMap.invoke(bean,propertyName, value);
			}else {
			    logger.warn("Unsupport property "+propertyName+" for "+beanClass.getName());
			}
		}
	}

}
