/*
 * Contract for a named set of string configuration values that can be both read and written.
 */
package com.tordato.core.config;

public  interface  ConfigProvider {
    String[] getConfigNames();
    String getValue(String name);
    void   setValue(String name,String value);
}
