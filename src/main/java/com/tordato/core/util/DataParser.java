/*
 * Joins Formatter and Converter so one object both formats values and parses strings.
 */
package com.tordato.core.util;

public interface DataParser extends Formatter, Converter{
}
