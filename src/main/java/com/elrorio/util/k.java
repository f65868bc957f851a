/*
 * Holds only a mutable public static int, a; the private constructor stops instances.
 */
package com.elrorio.util;

public final class k {

    public static int a;

    private k() {
    }
}
