/*
 * Checks both sides of application.jndiConfig in BaseJNDIEnv.init. An unknown class name makes
 * init throw a RuntimeException naming it, and a blank name leaves the initial context factory
 * unset.
 */
package com.tordato.core.config;

import static org.junit.Assert.*;

import javax.naming.Context;

import org.junit.Test;

public class BaseJNDIEnvTest {

	@Test
	public void unknownConfiguratorFailsAndBlankSkipsSetup() {
		System.setProperty("application.jndiConfig", "no.such.JndiConfig");
		try {
			BaseJNDIEnv.init();
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().contains("no.such.JndiConfig"));
		}
		System.setProperty("application.jndiConfig", "  ");
		BaseJNDIEnv.init();
		assertNull(System.getProperty(Context.INITIAL_CONTEXT_FACTORY));
	}
}
