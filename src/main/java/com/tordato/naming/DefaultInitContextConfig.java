package com.tordato.naming;

import javax.naming.Context;

/**
 * The JNDI configurator that BaseJNDIEnv loads when the system property application.jndiConfig is
 * absent. Loading it points the process's initial context at jetty-jndi's in-memory provider,
 * unless java.naming.factory.initial is already set (a container's own JNDI then wins).
 */
public class DefaultInitContextConfig {
    static {
        if (System.getProperty(Context.INITIAL_CONTEXT_FACTORY) == null) {
            System.setProperty(Context.INITIAL_CONTEXT_FACTORY,
                "org.eclipse.jetty.jndi.InitialContextFactory");
        }
    }

    public DefaultInitContextConfig() {
    }
}
