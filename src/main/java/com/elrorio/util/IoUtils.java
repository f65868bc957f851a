/*
 * Two static I/O helpers: one turns any exception into an IOException, wrapping it unless it
 * already is one. The other closes a resource, skipping null and swallowing only IOException, so a
 * RuntimeException from close still propagates.
 */
package com.elrorio.util;

import java.io.Closeable;
import java.io.IOException;

public final class IoUtils {

    private IoUtils() {
    }

    public static IOException toIOException(Exception e) {
        return e instanceof IOException ? (IOException) e : new IOException(e);
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {
        }
    }
}
