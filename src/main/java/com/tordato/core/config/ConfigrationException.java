/*
 * Unchecked base for configuration errors that records the module and item involved; each subclass
 * builds its own message from these.
 */
package com.tordato.core.config;

public abstract class ConfigrationException extends RuntimeException {
    private String sourceMoudle;
    private String itemName;
    public ConfigrationException(String sourceMoudle, String itemName) {
        this.sourceMoudle = sourceMoudle;
        this.itemName = itemName;
    }
    public String getItemName() {
        return itemName;
    }
    public String getSourceMoudle() {
        return sourceMoudle;
    }
    public abstract String getMessage();
}
