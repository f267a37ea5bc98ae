/*
 * Enum kind whose constants are identified by an int code.
 */
package com.tordato.core.enums;

public interface IntEnum extends SerializableEnum {
    int getInt();
}
