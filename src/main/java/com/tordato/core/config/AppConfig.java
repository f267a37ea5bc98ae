/*
 * Loads the application's configuration file once, lazily, and exposes it through one shared
 * instance. Each static accessor calls init on first use. init opens the file, copies settings
 * from the DEFAULT section into fields, prepares the JNDI environment through BaseJNDIEnv, and
 * registers the class names listed under the registerClass section. The file name defaults to
 * AppConfig.properties and is replaced by a system property whose key is this class's fully
 * qualified name. lookupControler relies on the same initialisation before it fetches objects from
 * JNDI.
 */
package com.tordato.core.config;

import com.tordato.core.util.ClassUtil;
import com.tordato.core.util.IniFile;
import com.tordato.core.util.PropertiesUtil;
import com.tordato.core.util.TextFormater;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AppConfig {
    private final static Log logger = LogFactory.getLog(AppConfig.class);
    private final static String REGISTER_CLASS = "registerClass";
    public final static String DEFAULT_APPCONFIG_PROPERTIES_FILENAME = "AppConfig.properties";
    public final static String DEFAULT_section = "DEFAULT";
    public final static String DEFAULT_Application_Resource_FILENAME = "ApplicationResource";
    public final static String USE_ISO_CHARSET = "application.useISOCharset";
    public final static String Application_RESOURCE_USE_ANSI_UNICODE_MODE = "application.resourceUseAnsiUnicodeMode";
    public final static String USE_STATIC_LOCALE = "application.useStaticLocale";
    public final static String JNDI_CONFIG = "application.jndiConfig";
    public final static String DEFAULT_APPCONFIG_OFFSET_TIME = "application.offsetTime";
    public final static String DEFAULT_APPCONFIG_DEPLOY_MODE = "application.deployMode";
    public final static String DEFAULT_APPCONFIG_WRITABLE_PROPERTY_NAME = "application.writablePropertyName";
    public final static String DEFAULT_APPCONFIG_WRITABLE_PROPERT =             "Application/writableProperty";
    /**
     * Created when the class is initialised, so the file-name system property is read at that
     * moment; setting it later has no effect.
     */
    private static AppConfig instance = new AppConfig();
    private volatile boolean useIsoCharset = false;
    private boolean useStaticLocale = true;
    /**
     * Volatile so the unsynchronised checks in the static accessors see the value written under
     * init's lock. init checks it again because two threads can pass the outer check together.
     */
    private volatile boolean inited = false;
    private boolean application_Resource_Format_is_asciiUnicodeMode = false;
    private long offSetTime = 0;
    private TextFormater gbkUnicodeFormatter = TextFormater.defaultFormater;
    private Properties defauleProperties = new Properties();
    private IniFile iniFile;
    private String iniFileName = DEFAULT_APPCONFIG_PROPERTIES_FILENAME;

    private AppConfig() {
        // The key is the class name itself, e.g. -Dcom.tordato.core.config.AppConfig=myApp.ini
        // makes init open myApp.ini instead of the default.
        String configFileName = System.getProperty(AppConfig.class.getName());
        if (configFileName != null)
            this.iniFileName = configFileName;

    }

    private synchronized void init() {
        if (this.inited)
            return;
        String configFileName = this.iniFileName;
        try {
            this.iniFile = new IniFile(configFileName);
        } catch (IOException e) {
            // A missing or unreadable file becomes an unchecked exception and inited stays false,
            // so the next accessor call tries to load the file again.
            throw new RuntimeException(
                "can't init Application Config file :" + configFileName, e);
        }


        // Replaces the empty Properties set at construction; the flags below take their values
        // from this section only.
        defauleProperties = iniFile.getGroupProperties(DEFAULT_section);
        useIsoCharset = PropertiesUtil.getBoolean(USE_ISO_CHARSET,
                                                  defauleProperties, true);
        application_Resource_Format_is_asciiUnicodeMode = PropertiesUtil.getBoolean(
            Application_RESOURCE_USE_ANSI_UNICODE_MODE, defauleProperties,
            false);
        offSetTime = PropertiesUtil.getInt(DEFAULT_APPCONFIG_OFFSET_TIME,
                                           defauleProperties, 0);
        // Runs before inited is set, so if JNDI setup throws, the config stays unmarked and the
        // next call repeats init.
        BaseJNDIEnv.init();
        // Set before registering classes so that code run during registration on this thread that
        // calls getInstance gets the instance back instead of entering init again.
        this.inited = true;
        this.registerClasses(this.iniFile.getGroupProperties(REGISTER_CLASS));
        logger.info("defauleProperties="+this.defauleProperties);

    }
    /**
     * Only the section's keys are used as class names and their values are ignored; an empty
     * section registers nothing.
     */
    private void registerClasses(Properties properties){
        Iterator it=properties.entrySet().iterator();
        while(it.hasNext()){
            Map.Entry entry=(Map.Entry) it.next();
            String className  =(String)entry.getKey();
            logger.info("RegisterClass :"+className);
            ClassUtil.registerClassName(className);
        }
    }

    public static AppConfig getInstance() {
        if (!instance.inited) {
            instance.init();
        }
        return instance;
    }

    public static boolean isUseISO8859_1Charset() {
        if (!instance.inited) {
            instance.init();
        }
        return instance.useIsoCharset;
    }

    public static boolean isUseStaticLocale() {
        if (!instance.inited) {
            instance.init();
        }
        return instance.useStaticLocale;
    }

    public static String accordGBKString(String GBKString) {
        if (!instance.inited) {
            instance.init();
        }
        // init never replaces the formatter, so the init call here only makes sure the file is
        // loaded before formatting.
        return instance.gbkUnicodeFormatter.format(GBKString);
    }

    /**
     * Instance method, reached through getInstance, which makes sure iniFile has been set.
     */
    public Properties getConfig(String xsection) {
        return this.iniFile.getGroupProperties(xsection);
    }

    /**
     * Returns the field's own Properties object, so a change made by one caller is seen by every
     * other caller.
     */
    public Properties getDefauleProperties() {
        return defauleProperties;
    }

    /**
     * 取得配置的时间偏移量
     * @return long
     */
    public long getOffSetTime() {
        return offSetTime;
    }


    public boolean isApplication_Resource_Format_is_asciiUnicodeMode() {
        return application_Resource_Format_is_asciiUnicodeMode;
    }

    /**
     * getInstance runs first so the config and JNDI environment are set up before the
     * InitialContext is built. Naming failures are rethrown unchecked, and the context is closed
     * after the lookup.
     */
    public static final Object lookupControler(String jndiName) {
        getInstance();
        Context initCtx;
            try {
                initCtx = new InitialContext();
            } catch (NamingException ex) {
                logger.error("Application Jndi Init Fail ", ex);
                throw new RuntimeException(
                    "Application JNDI init fail.", ex);
            }
            try {
                return initCtx.lookup(jndiName);
            } catch (NamingException ex1) {
                String message = "lookup Name  " + jndiName + " fail:" +
                                 ex1.getMessage();
                logger.error(message, ex1);
                throw new RuntimeException(message, ex1);
            } finally {
                try {
                    initCtx.close();
                } catch (NamingException ex2) {
                    logger.warn("close context fail", ex2);
                }
            }
    }
}
