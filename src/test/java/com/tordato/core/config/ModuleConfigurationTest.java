/*
 * Tests a module configuration backed by a provider written over a Properties object. Values pass
 * through the provider both ways, blank and absent items raise ConfigurationMissingException, and
 * the message resource is the same object on each call.
 */
package com.tordato.core.config;

import static org.junit.Assert.*;

import com.tordato.core.util.MessageResource;

import java.util.Properties;

import org.junit.Test;

public class ModuleConfigurationTest {

	@Test
	public void readsProviderValuesAndModuleResource() {
		final Properties values = new Properties();
		values.setProperty("host", "db1");
		values.setProperty("blank", " ");
		ConfigProvider provider = new ConfigProvider() {
			public String[] getConfigNames() {
				return (String[]) values.keySet().toArray(new String[0]);
			}

			public String getValue(String name) {
				return values.getProperty(name);
			}

			public void setValue(String name, String value) {
				values.setProperty(name, value);
			}
		};
		ModuleConfiguration config = new ModuleConfiguration("billing", ModuleConfigurationTest.class, provider, true);
		assertEquals("db1", config.loadConfigValue("host"));
		config.setValue("port", "5432");
		assertEquals("5432", config.getValue("port"));
		// host and blank, plus port set through the configuration, make 3 names, which shows that
		// setValue writes into the provider's Properties.
		assertEquals(3, config.getConfigNames().length);
		try {
			// A value of only a space counts as missing, just as an absent key does.
			config.loadConfigValue("blank");
			fail();
		} catch (ConfigurationMissingException e) {
			assertTrue(e.getMessage().startsWith("The [ModuleConfig:billing] missing Configuration Item [blank"));
		}
		try {
			config.loadConfigValue("none");
			fail();
		} catch (ConfigurationMissingException e) {
			// The item name reported is the key followed by a fixed suffix, not the bare key.
			assertEquals("none属性项", e.getItemName());
		}
		MessageResource resource = config.getMessageResource();
		assertEquals("Module Title", resource.convert("module.title"));
		assertSame(resource, config.getMessageResource());
	}
}
