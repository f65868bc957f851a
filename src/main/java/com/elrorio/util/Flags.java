/*
 * Holds one process-wide int, mode, which Logger.log reads at every call to choose its path.
 */
package com.elrorio.util;

public final class Flags {

    public static int mode;

    private Flags() {
    }
}
