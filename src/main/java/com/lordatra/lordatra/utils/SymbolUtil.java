/*
 * Declares an empty class with no fields or methods.
 */
package com.lordatra.lordatra.utils;

public class SymbolUtil {
}
