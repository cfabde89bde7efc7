/*
 * Blank test: null, empty or whitespace-only strings such as three spaces count as blank.
 */
package com.lorretec;

public abstract class StrUtils {
    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }
}
