/*
 * The method is synchronized, so concurrent callers of one instance never receive the same value.
 */
package com.elrorio.inet.ssh.util;

/** Gives 0, 1, 2, ... one value per call. */
public class Sequence {

    private long next;

    public synchronized long nextValue() {
        return next++;
    }
}
