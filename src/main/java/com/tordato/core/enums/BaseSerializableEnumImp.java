/*
 * Wraps an enum constant's serializable value and resource key. getValue returns the value as a
 * string, hashCode comes from the value, and toString and getDisplayText return the key.
 * Subclasses must supply compareTo. Optional string options are collected by setOption into a
 * lazily created ordered map, which callers only see as a copy.
 */
package com.tordato.core.enums;

import com.tordato.core.util.Mappedable;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class BaseSerializableEnumImp implements Serializable,
                                                         Mappedable, 
                                                         SerializableEnum {
    private static final Log logger = LogFactory.getLog(BaseSerializableEnumImp.class);

    private transient String resourceKey;

    private Serializable keyValue;

    protected BaseSerializableEnumImp(Serializable value, String key) {
        this.resourceKey = key;
        keyValue = value;
    }

    public String getDisplayText() {
        return resourceKey;
    }

    public String getValue() {
        return String.valueOf(keyValue);
    }

    // abstract 强迫子类重写,并且不做实现
    public abstract int compareTo(Object o);

    public String getResourceKey() {
        return resourceKey;
    }

    public Serializable getSerializableCode() {
        return keyValue;
    }

    public int hashCode() {
        // Only the value feeds the hash, so instances with equal values hash alike whatever their
        // keys.
        return keyValue.hashCode();
    }

    public String toString() {
        return resourceKey;
    }

    /**
     * A repeated key logs a warning, and the new value still replaces the old one.
     */
    protected void setOption(String key, String value) {
        Map o = getInitedOptions();
        if (o.containsKey(key)) {
            logger.warn("repeat Put Option into " + getResourceKey() + ") with key ="
                        + key + " value = " + value);
        }
        o.put(key, value);
    }

    private transient Map options;


    public Map getProperties() {
        // Returns null until some option is set; otherwise it returns a copy, so callers cannot
        // change the stored options.
        return options == null ? null : new LinkedHashMap(options);
    }

    /**
     * Creates the map on first use so that options keeps its insertion order.
     */
    Map getInitedOptions() {
        if (options == null) {
            options = new LinkedHashMap();
        }
        return options;
    }
}
