/*
 * Reports a required item that is absent, e.g. source "ModuleConfig:mail" and item "host" give
 * "The [ModuleConfig:mail] missing Configuration Item [host] .".
 */
package com.tordato.core.config;

public class ConfigurationMissingException extends ConfigrationException {
    private static final long serialVersionUID = 2664462589302165538L;
    public ConfigurationMissingException(String source,String itemName) {
        super(source, itemName);
    }
    public String getMessage()
    {
        return "The ["+this.getSourceMoudle()+"] missing Configuration Item ["+this.getItemName()+"] .";
    }
}
