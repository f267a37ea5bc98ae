/*
 * Ends deserialization when a read value matches no registered enum constant, with a message
 * naming the value and the enum class. The constructors are package-private.
 */
package com.tordato.core.enums;

import java.io.ObjectStreamException;

public final class EnumObjectNotFound extends ObjectStreamException {
    private static final long serialVersionUID = -3582284406166060209L;

    EnumObjectNotFound(String classname, int value) {
        this(classname, String.valueOf(value));
    }

    EnumObjectNotFound(String classname, char value) {
        this(classname, String.valueOf(value));
    }

    EnumObjectNotFound(String classname, String value) {
        super(makeMessage(classname, value));
    }

    EnumObjectNotFound(String messege) {
        super(messege);
    }

    /**
     * For example, class "Status" with value "7" gives "Unsupport Value at 7 for Status".
     */
    static String makeMessage(String classname, String value) {
        return new StringBuffer()
            .append("Unsupport Value at ")
            .append(value)
            .append(" for ")
            .append(classname)
            .toString();
    }
}
