/*
 * One ORDER BY entry: its expression text and whether it sorts descending.
 */
package com.tordato.core.sql;

public interface OrderItem {
    String orderPart();
    boolean isDesc();
}
