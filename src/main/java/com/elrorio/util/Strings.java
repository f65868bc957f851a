/*
 * Two string helpers: one tests for visible text, the other splits on a literal separator.
 */
package com.elrorio.util;

import java.util.ArrayList;
import java.util.List;

public final class Strings {

    private Strings() {
    }

    /**
     * Null and whitespace-only strings both count as having no text.
     */
    public static boolean hasText(String s) {
        return s != null && s.trim().length() > 0;
    }

    /**
     * Splits s at each occurrence of separator; empty pieces are kept only when keepEmpty is set.
     */
    public static String[] split(String s, String separator, boolean keepEmpty) {
        List<String> parts = new ArrayList<String>();
        int start = 0;
        int index;
        // An empty separator never matches, so the whole string becomes one piece, and the part
        // after the last separator is always offered. Example: "a,,b" split on "," gives [a, b],
        // or [a, , b] with keepEmpty; "" gives an empty array unless keepEmpty is set.
        while (separator.length() > 0 && (index = s.indexOf(separator, start)) >= 0) {
            add(parts, s.substring(start, index), keepEmpty);
            start = index + separator.length();
        }
        add(parts, s.substring(start), keepEmpty);
        return parts.toArray(new String[0]);
    }

    private static void add(List<String> parts, String part, boolean keepEmpty) {
        if (keepEmpty || part.length() > 0) {
            parts.add(part);
        }
    }
}
