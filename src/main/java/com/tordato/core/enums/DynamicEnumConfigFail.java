/*
 * Unchecked failure raised when a dynamic enum instance cannot be built or registered, optionally
 * carrying the cause.
 */
package com.tordato.core.enums;

public class DynamicEnumConfigFail extends RuntimeException {

    private static final long serialVersionUID = -8688684247160831163L;

    public DynamicEnumConfigFail(String message, Throwable cause) {
        super(message, cause);
    }

    public DynamicEnumConfigFail(String message) {
        super(message);
    }
}
