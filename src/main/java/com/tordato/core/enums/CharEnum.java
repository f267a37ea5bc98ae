/*
 * Marks serializable enums whose value is a single char.
 */
package com.tordato.core.enums;

public interface CharEnum extends SerializableEnum {

    char getCharValue();

}
