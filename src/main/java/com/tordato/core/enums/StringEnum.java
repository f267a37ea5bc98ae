/*
 * Enum kind whose constants are identified by a String value.
 */
package com.tordato.core.enums;

public interface StringEnum extends SerializableEnum {
    String getStringValue();
}
