/*
 * Tests configuration loading and the JNDI helpers. A class-level setup names a test properties
 * file for AppConfig and sets a host property. Each test calls AppConfig.getInstance first, so the
 * configuration is loaded and the naming provider set up before the test binds or looks up names.
 * The nested classes are fixtures. One records its static initialization in a system property; the
 * other is a bean that GenericObjectFactory fills from a JNDI Reference.
 */
package com.tordato.core.config;

import static org.junit.Assert.*;

import com.tordato.core.util.JNDIHelper;

import java.util.Properties;

import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.Reference;
import javax.naming.StringRefAddr;
import javax.naming.spi.ObjectFactory;

import org.junit.BeforeClass;
import org.junit.Test;

public class AppConfigTest {

	public static class Registered {
		static {
			System.setProperty("test.registered", "yes");
		}
	}

	public static class PoolBean {
		int poolSize;
		String name;

		public void setPoolSize(int poolSize) {
			this.poolSize = poolSize;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	@BeforeClass
	public static void useTestConfig() {
		// The system property keyed by AppConfig's class name names the properties file to load,
		// so it is set before any test calls getInstance.
		System.setProperty(AppConfig.class.getName(), "TestAppConfig.properties");
		System.setProperty("test.dbhost", "localhost");
	}

	@Test
	public void loadsConfigurationAndRegistersClasses() {
		AppConfig config = AppConfig.getInstance();
		// true when the key is absent
		assertTrue(AppConfig.isUseISO8859_1Charset());
		assertTrue(config.isApplication_Resource_Format_is_asciiUnicodeMode());
		assertEquals(3600, config.getOffSetTime());
		Properties db = config.getConfig("database");
		assertEquals("jdbc:h2:localhost/main", db.getProperty("url"));
		assertEquals("sa", db.getProperty("user"));
		// Registered's static block sets this property, so "yes" shows that loading the
		// configuration initialized that class.
		assertEquals("yes", System.getProperty("test.registered"));
		// No factory was set beforehand, so the default configurator's factory class is expected
		// here.
		assertEquals("org.eclipse.jetty.jndi.InitialContextFactory",
				System.getProperty(Context.INITIAL_CONTEXT_FACTORY));
	}

	@Test
	public void looksUpJndiObjects() throws Exception {
		AppConfig.getInstance();
		// Bindings made through one new InitialContext are visible to the later lookups, which
		// this test relies on.
		new InitialContext().bind("appconfig.x", "value x");
		new InitialContext().createSubcontext("domain").bind("y", "value y");
		assertEquals("value x", AppConfig.lookupControler("appconfig.x"));
		assertEquals("value x", JNDIHelper.findObject("appconfig.x"));
		assertEquals("value y", JNDIHelper.findObject("y", "domain"));
		// lookupControler wraps the naming failure in a RuntimeException whose cause is the
		// NamingException, while findObject lets NameNotFoundException through as is.
		try {
			AppConfig.lookupControler("appconfig.none");
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getCause() instanceof NamingException);
		}
		try {
			JNDIHelper.findObject("appconfig.none");
			fail();
		} catch (NameNotFoundException e) {
		}
	}

	@Test
	public void createsBeanFromReference() throws Exception {
		AppConfig.getInstance();
		// The Reference names PoolBean as the class to build and GenericObjectFactory as the
		// factory; each StringRefAddr's type is a property name and its content the value as text.
		Reference ref = new Reference(PoolBean.class.getName(), GenericObjectFactory.class.getName(), null);
		ref.add(new StringRefAddr("poolSize", "5"));
		ref.add(new StringRefAddr("name", "main"));
		// An address with no matching setter is passed over instead of failing the lookup.
		ref.add(new StringRefAddr("unknown", "skipped"));
		new InitialContext().bind("pool", ref);
		PoolBean bean = (PoolBean) AppConfig.lookupControler("pool");
		// "5" arrives as text and ends in an int field, so the factory converts it to the setter's
		// primitive type.
		assertEquals(5, bean.poolSize);
		assertEquals("main", bean.name);
		// Two lookups give two beans, so by default the factory builds a new object on each call.
		assertNotSame(bean, AppConfig.lookupControler("pool"));

		// Called as JNDI calls an ObjectFactory, with the Reference as an Object.
		ObjectFactory factory = new GenericObjectFactory();
		Object obj = ref;
		CompositeName name = new CompositeName("pool");
		assertNotSame(factory.getObjectInstance(obj, name, null, null),
				factory.getObjectInstance(obj, name, null, null));
		((GenericObjectFactory) factory).setCacheMode(true, false);
		assertSame(factory.getObjectInstance(obj, name, null, null),
				factory.getObjectInstance(obj, name, null, null));
	}
}
