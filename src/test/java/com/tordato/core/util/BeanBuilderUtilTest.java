/*
 * Checks that BeanBuilderUtil creates an object from a class name and fills it by calling setters
 * named by property keys. "Name" and "active" both reach their setters whatever the first letter's
 * case. The string values are converted to int and boolean. The key "*Col.key" calls the
 * two-argument setCol with "key" and the value. An unknown class name comes back as a
 * RuntimeException whose cause is ClassNotFoundException.
 */
package com.tordato.core.util;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.junit.Test;

public class BeanBuilderUtilTest {

	/**
	 * A public static nested class with public setters, so the utility can create it by name and
	 * call them.
	 */
	public static class PoolBean {
		String name;
		int size;
		boolean active;
		Map cols = new HashMap();

		public void setName(String name) {
			this.name = name;
		}

		public void setSize(int size) {
			this.size = size;
		}

		public void setActive(boolean active) {
			this.active = active;
		}

		public void setCol(String key, String value) {
			cols.put(key, value);
		}
	}

	@Test
	public void buildBeanCallsSettersAndOptions() {
		Properties props = new Properties();
		props.setProperty("Name", "main");
		props.setProperty("Size", "7");
		props.setProperty("active", "true");
		props.setProperty("*Col.key", "value");
		PoolBean bean = (PoolBean) BeanBuilderUtil.buildBean(PoolBean.class.getName(), props);
		assertEquals("main", bean.name);
		assertEquals(7, bean.size);
		assertTrue(bean.active);
		assertEquals("value", bean.cols.get("key"));
		try {
			BeanBuilderUtil.buildBean("no.such.Bean", props);
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getCause() instanceof ClassNotFoundException);
		}
	}
}
