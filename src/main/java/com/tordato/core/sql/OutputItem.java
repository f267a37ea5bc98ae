/*
 * Exposes one output expression's text and its alias.
 */
package com.tordato.core.sql;

public interface OutputItem {
    String expression();
    String getAlias();
}
