/*
 * Runs a JNDI setup class once. Its name comes from the application.jndiConfig system property, or
 * a built-in default when that property is absent, and a blank name skips setup. The class is
 * loaded and then instantiated through ClassUtil, and either failure is rethrown unchecked.
 */
package com.tordato.core.config;

import com.tordato.core.util.ClassUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BaseJNDIEnv {
    private final static Log logger = LogFactory.getLog(BaseJNDIEnv.class);

    private final static String JNDI_CONFIG =
        "application.jndiConfig";

    private static boolean initFlag = false;

    private BaseJNDIEnv() {
    }

    public final static synchronized void init() {
        if (initFlag)
            return;
        String jndiConfigClass =
            System.getProperty(JNDI_CONFIG);
        if (jndiConfigClass == null) {
            jndiConfigClass = "com.tordato.naming.DefaultInitContextConfig";
        }
        // Trimmed before the length test, so a value of only spaces turns setup off instead of
        // failing the class lookup.
        jndiConfigClass = jndiConfigClass.trim();
        if (jndiConfigClass.length() > 0) {
            logger.info("按照 " + jndiConfigClass + "配置 JNDI 环境");
            try {
                Class.forName(jndiConfigClass);
            } catch (ClassNotFoundException e1) {
                throw new RuntimeException(
                    "ClassNotFoundException of JNDI ConfigInit Class :" +
                    jndiConfigClass + e1.getMessage(), e1);
            }
            try {
                ClassUtil.getInstance(jndiConfigClass);
            } catch (Exception ex) {

                throw new RuntimeException(
                    "jndiConfigInit InstanceInitialException Error :" +
                    ex.getMessage(), ex);
            }
        } else {
            logger.info("没有配置 JNDI 配置初始化类.忽略JNDI 配制模式");
        }
        // Set only after setup succeeds, so a failed attempt is repeated on the next call.
        initFlag = true;
    }
}
