package com.tordato.core.util;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 类似struts的对bean的字符串属性自动填充工具
 *
 */
public class BeanBuilderUtil {
	/**
	 * 根据传入Properties 把所有属性填入bean<br>
	 * @param bean
	 * @param props
	 * @return 如果有无法填入的属性就加入该Set
	 */
	public static final Set setBeanAllProperties(Object bean, Properties props){
		// Each call builds a new BeanHelpper, so the class's methods are scanned again every time.
		Class cls = bean.getClass();
		BeanHelpper bh = BeanHelpper.getInstance(cls);
		return bh.invokeAllProperties(bean, props);
	}

	/**
	 * 根据传入Properties 把所有打算填入bean的opt属性填入该bean<br>
	 * @param bean
	 * @param optionName option 属性名称 比如setCol("a","A").the optionName is "col"
	 * @param props
	 */
	public static final void addBeanProperties(Object bean, String optionName, Properties props){
		Class cls = bean.getClass();
		BeanHelpper bh = BeanHelpper.getInstance(cls);
		bh.invokeOption(bean, optionName, props);
	}

	/**
	 * 根据指定Properties 创建和初始化类名clsName对象<br>
	 * 该指定Properties中的属性请依照setter函数命名<br>
	 * 比如该Bean的setterMethod为setVarName(String varValue),在Properties中请写相应的key为VarName<br>
	 * 假如该Propertie的key为VarName的value为aValue,则执行bean.setVarName("aValue");<br>
	 * 如果set的不是String 类型 则会自动匹配Utility类型转换器<br> 如果找不到相应类型转换器则抛出RuntimeException<br>
	 * 例如需要setCount(int a)， 则我们可以找到IntegerUtility来进行类型转换<br>
	 * @param clsName
	 * @param props
	 * @return Object
	 */
	public static Object buildBean(String clsName, Properties props) throws RuntimeException{
		try {
			Class cls = Class.forName(clsName);
			Object bean = ClassUtil.getInstance(clsName);
			BeanHelpper bh = BeanHelpper.getInstance(cls);
			// Plain setters run first. Keys that match no one-argument setter are skipped here,
			// including the *Xxxx.yyyy keys, which are handled by the loop below.
			bh.invokeAllProperties(bean, props);
			/*format : *Xxxx.yyyy=abcd 表示这种格式调用类属性的方法setXxxx("yyyy","abcd")*/
			Pattern p1 = Pattern.compile("\\*\\w*\\.\\w*");
			for (Enumeration enu = props.keys(); enu.hasMoreElements();) {
				String pk = (String) enu.nextElement();
				if (p1.matcher(pk).matches()) {
					String[] tempArr = pk.split("\\.");
					// Drops the leading * and lowers the first char, so "*Col" gives option name
					// "col".
					String optionName = StringUtil.lowCaseFirstChar(tempArr[0].substring(1));
					if (bh.haveBeanOptionName(optionName))
						bh.invokeOption(bean, optionName, tempArr[1], props.getProperty(pk));
				}
			}
			return bean;
		} catch (Exception e) {
			// Any failure, from class lookup to a setter throwing, leaves as a RuntimeException.
			throw ExceptionHelpper.wrapRuntimeException(e);
		}
	}

}
