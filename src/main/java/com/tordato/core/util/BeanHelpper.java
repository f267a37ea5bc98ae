/*
 * Fills a bean's properties by reflection from string-keyed values. The constructor scans the
 * class's public set-methods once. One-argument setters are stored by property name and
 * two-argument setters as option setters. invoke, invokeOption and invokeAllProperties look up the
 * stored invoker, and typeCast converts each argument to the declared parameter type before the
 * method is called. Every getInstance call does a fresh scan, so instances share no state.
 */
package com.tordato.core.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.text.ParseException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * 类似struts的对bean的字符串属性自动填充工具
 * 
 */
@SuppressWarnings({"unchecked","rawtypes"})
public class BeanHelpper {

	// Returns the value unchanged when it is already assignable to the type. A String goes to the
	// DataParser for the type; anything else fails.
	public static final Object typeCast(Class type, Object value)
			throws RuntimeException, SetterInvokeFail {
		// A null is valid for reference types only, because a primitive parameter cannot receive
		// it.
		if (value == null) {
			if (type.isPrimitive())
				throw new SetterInvokeFail("can't covert [Null] into Type "
						+ type.getName());
			else
				return null;
		} else {
			Class valueClass = value.getClass();
			if (ClassUtil.isAssignable(valueClass, type))
				return value;
			// Only Strings are converted. A non-String that is not assignable, or a String whose
			// type has no parser, reaches the throw below.
			if (value.getClass() == String.class) {
				DataParser formatter = getDataParser(type);
				if (formatter != null)
					try {
						return formatter.convertToObject((String) value);
					} catch (ParseException e) {
						throw ExceptionHelpper.wrapRuntimeException(e);
					}
			}
		}
		throw new SetterInvokeFail(
				"cannot find Converter from  Property Type "
						+ value.getClass().getName() + " to "
						+ type.getName());
	}

	private final Class refactClass;

	// Property name to SetterInvoker, keyed by the setter name minus "set" with a lowered first
	// letter, so setVarName becomes varName.
	private Map map = new HashMap();

	// Option name to OptionSetterInvoker for two-argument setters; setCol(key, value) is stored as
	// col.
	private Map addOptionMap = new HashMap();

	static DataParser getDataParser(Class cls) {
		return DataParserManager.getDefaultParser (cls);
	}

	private BeanHelpper(Class cls) {
		this.refactClass = cls;
		Method[] ms = cls.getMethods();
		Method m;
		Class[] cs;
		for (int i = 0; i < ms.length; i++) {
			m = ms[i];
			cs = m.getParameterTypes();
			String mName = m.getName();
			if (Modifier.isPublic(m.getModifiers()) && mName.startsWith("set")) {
				// Skips a method named exactly "set", which has no property name after the prefix.
				if (mName.length() < 4) {
					continue;
				} else if (cs.length == 1) {
					String propertyName = StringUtil
							.lowCaseFirstChar(mName.substring(3));
					// Overloaded setters share one key, so only one invoker is kept per name.
					map.put(propertyName, new SetterInvoker(m, cs[0]));
				} else if (cs.length == 2) {
					this.addOptionMap.put(StringUtil.lowCaseFirstChar(mName
							.substring(3)), new OptionSetterInvoker(m, cs[0],
							cs[1]));
					continue;
				}
			}
		}

	}

	public boolean haveBeanAttribute(String propertyName) {
		return map.containsKey(propertyName);
	}

	public boolean haveBeanOptionName(String propertyName) {
		return this.addOptionMap.containsKey(propertyName);
	}

	public void invoke(Object bean, String propertyName, Object propertyValue)
			throws SetterInvokeFail {
		SetterInvoker invoker = (SetterInvoker) this.map.get(propertyName);
		// An unknown property name is ignored silently; callers use haveBeanAttribute to tell it
		// apart.
		if (invoker != null)
			invoker.invokeSet(bean, propertyValue);
	}

	public void invokeOption(Object bean, String optionName, Object optionKey,
			Object optionValue) throws SetterInvokeFail {
		OptionSetterInvoker addOption = (OptionSetterInvoker) this.addOptionMap
				.get(optionName);
		if (addOption != null)
			addOption.invokeSet(bean, optionKey, optionValue);
	}

	public Class getRefactClass() {
		return refactClass;
	}

	public static BeanHelpper getInstance(Class cls) {
		return new BeanHelpper(cls);
	}

	static class SetterInvoker {
		Method method;

		Class propertyType;

		SetterInvoker(Method method, Class propertyType) {
			this.method = method;
			this.propertyType = propertyType;
		}

		/**
		 * Converts before invoking, so a conversion failure surfaces as SetterInvokeFail and the
		 * setter is never called.
		 */
		void invokeSet(Object bean, Object propertyValue)
				throws SetterInvokeFail {
			Object convertValue = typeCast(propertyType, propertyValue);
			try {
				method.invoke(bean, new Object[] { convertValue });
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			} catch (InvocationTargetException e) {
				// Unwraps the reflection wrapper so the setter's own exception is what callers
				// see.
				throw ExceptionHelpper.wrapRuntimeException(e.getCause());
			}
		}
	}

	/**
	 * 把Properties中与setter对应的属性填入bean<br>
	 * 
	 * @return 没有对应setter的属性名
	 */
	public Set invokeAllProperties(Object bean, Properties props) {
		Set keySet = new HashSet();
		String key;
		for (Enumeration enu = props.keys(); enu.hasMoreElements();) {
			key = (String) enu.nextElement();
			// Keys are matched after lowering their first letter, so both VarName and varName
			// reach setVarName.
			String propertyName = StringUtil.lowCaseFirstChar(key);
			// Unmatched names go into the returned set in their lowered form, not as the original
			// key.
			if (this.haveBeanAttribute(propertyName))
				this.invoke(bean, propertyName, props.get(key));
			else
				keySet.add(propertyName);
		}
		return keySet;
	}

	/**
	 * setXxxxOption 用的方法<br>
	 * 
	 * @param bean
	 * @param optionName
	 * @param props
	 */
	public void invokeOption(Object bean, String optionName, Properties props) {
		// Every key of props becomes the first argument of the option setter and its value the
		// second. For example, {a=A} with option col calls setCol("a","A"). Nothing is called when
		// no such option setter exists.
		String methodKey = StringUtil.lowCaseFirstChar(optionName);
		if (this.haveBeanOptionName(methodKey)) {
			String key;
			for (Enumeration enu = props.keys(); enu.hasMoreElements();) {
				key = (String) enu.nextElement();
				this.invokeOption(bean, methodKey, key, props.get(key));
			}
		}
	}

	static class OptionSetterInvoker {

		Method method;

		Class keyClass;

		Class valueClass;

		OptionSetterInvoker(Method method, Class keyClass, Class valueClass) {
			this.method = method;
			this.keyClass = keyClass;
			this.valueClass = valueClass;
		}

		void invokeSet(Object bean, Object key, Object value)
				throws SetterInvokeFail {
			// Key and value are converted independently, each against its own declared parameter
			// type.
			Object convertKey = typeCast(keyClass, key);
			Object convertValue = typeCast(valueClass, value);
			try {
				method.invoke(bean, new Object[] { convertKey, convertValue });
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			} catch (InvocationTargetException e) {
				throw ExceptionHelpper.wrapRuntimeException(e.getCause());
			}
		}
	}

}
