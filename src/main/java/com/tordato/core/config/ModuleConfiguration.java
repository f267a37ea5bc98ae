/*
 * Wraps another ConfigProvider for one named module. It passes the three ConfigProvider calls
 * straight through, and adds a check for required values and lazy access to the module's message
 * resource.
 */
package com.tordato.core.config;

import com.tordato.core.i18.ResourceGetter;
import com.tordato.core.util.MessageResource;

public class ModuleConfiguration implements ConfigProvider {
    private final String moduleName;
    private final Class moduleMainClass;
    private final boolean resourceCodeModule;
    private ConfigProvider  moudleConfig = null;
    private MessageResource resource = null;

    public ModuleConfiguration(String moduleName,Class moduleMainClass,ConfigProvider moudleConfig,boolean resourceCodeModule) {
        this.moduleName=moduleName;
        this.moduleMainClass=moduleMainClass;
        this.resourceCodeModule=resourceCodeModule;
        this.moudleConfig = moudleConfig;
    }


    /**
     * Rejects null and whitespace-only values, e.g. "  " throws ConfigurationMissingException with
     * source "ModuleConfig:" plus the module name. A value with content is returned untrimmed.
     */
    public String loadConfigValue(String resourceName) throws ConfigurationMissingException {
        String configValue = moudleConfig.getValue(resourceName);
        if (configValue == null || configValue.trim().length() == 0) {
            throw new ConfigurationMissingException(
                "ModuleConfig:" + moduleName, resourceName + "属性项");
        }
        return configValue;
    }
    public MessageResource getMessageResource() {
        // Fetched on first call and kept; if the fetch returns null, it is tried again on the next
        // call.
        if(resource==null){
            resource=ResourceGetter.getDefaultClassResource(this.moduleMainClass,this.resourceCodeModule);
        }
        return resource;
    }

    @Override
    public String[] getConfigNames() {
        return this.moudleConfig.getConfigNames();
    }


    @Override
    public String getValue(String name) {
        return this.moudleConfig.getValue(name);
    }


    @Override
    public void setValue(String name, String value) {
        this.moudleConfig.setValue(name, value);
    }
}
