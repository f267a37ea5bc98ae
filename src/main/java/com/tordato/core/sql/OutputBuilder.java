/*
 * Accepts output expressions, with the alias given separately or inside the text, and ORDER BY
 * parts.
 */
package com.tordato.core.sql;

public interface OutputBuilder {
    void addOutputItem(String OutputExp, String alia);

    void addOutputItem(String OutputExpAndAlia);

    void addOrder(String orderPart);

    void addOrder(String orderPart, boolean isDesc);
}
