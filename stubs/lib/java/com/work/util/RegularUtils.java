/*
 * Stand-in for the maker's com.work.util library, which no registry serves.
 * Written from the app's callers; only the members they call.
 */
package com.work.util;

public class RegularUtils {

    /**
     * 11 digits starting with 1.
     */
    public static boolean isMobileSimple(String input) {
        return input != null && input.matches("1\\d{10}");
    }
}
