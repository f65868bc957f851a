/*
 * Starts at min, and increment and decrement move by one inside [min, max], with step handling the
 * edges. equals compares all four fields; hashCode leaves out wrap, which is still consistent with
 * equals.
 */
package com.elrorio.util;

import java.io.Serializable;

/**
 * A long value kept between a minimum and a maximum; stepping past either end wraps round
 * to the other when the counter wraps, and fails when it does not.
 */
public final class Counter implements Serializable {

    public static int value;

    private final long min;
    private final long max;
    private final boolean wrap;
    private long current;

    public Counter(long min, long max, boolean wrap) {
        Checks.isTrue(min <= max, String.valueOf(max));
        this.min = min;
        this.max = max;
        this.wrap = wrap;
        this.current = min;
    }

    public long getMin() {
        return min;
    }

    public long getMax() {
        return max;
    }

    public long getValue() {
        return current;
    }

    public void increment() {
        // With min 0, max 2 and wrap on, the values run 0, 1, 2, then 0. With wrap off, stepping
        // from 2 throws IllegalStateException.
        current = current < max ? current + 1 : step(min);
    }

    public void decrement() {
        current = current > min ? current - 1 : step(max);
    }

    private long step(long other) {
        // This throws before current is assigned, so a failed step leaves the value unchanged.
        Checks.checkState(wrap, String.valueOf(current));
        return other;
    }

    public boolean equals(Object that) {
        if (!(that instanceof Counter)) {
            return false;
        }
        Counter other = (Counter) that;
        return min == other.min && max == other.max && wrap == other.wrap && current == other.current;
    }

    public int hashCode() {
        // For example, min 0, max 10 and current 3 give 31 * (31 * 0 + 10) + 3 = 313.
        return (int) (31 * (31 * min + max) + current);
    }

    public String toString() {
        return min + ".." + max + ":" + current;
    }
}
