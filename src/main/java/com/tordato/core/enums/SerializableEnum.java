package com.tordato.core.enums;

import java.io.Serializable;

/**
 * An item identified by a serializable code, which is its key in the class registry.
 */
public interface SerializableEnum {
    Serializable getSerializableCode();

    String getResourceKey();

    String QUERY_MODE_OPTION_MATCH = "OPTIONS_REG_MATCH";// query options match key-value pair type;
}
