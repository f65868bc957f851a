/*
 * Static precondition helpers: isTrue throws IllegalArgumentException with the message, checkState
 * throws IllegalStateException with the message, and notNull throws a bare NullPointerException.
 */
package com.elrorio.util;

/**
 * Argument checks: each one throws an unchecked exception when its condition fails.
 */
public final class Checks {

    public static int counter;

    private Checks() {
    }

    public static void notNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    /**
     * notLess(3, 5, m) fails because 3 is less than 5, while a value equal to the bound passes.
     */
    public static void notLess(long value, long min, String message) {
        isTrue(value >= min, message);
    }

    public static void isTrue(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkState(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}
