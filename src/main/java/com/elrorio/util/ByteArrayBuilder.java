/*
 * A growable byte buffer: append doubles the array when it is full, from 64 to 128 to 256.
 */
package com.elrorio.util;

import java.util.Arrays;

public final class ByteArrayBuilder {

    private byte[] buffer = new byte[64];
    private int size;

    public void append(byte b) {
        if (size == buffer.length) {
            buffer = Arrays.copyOf(buffer, size * 2);
        }
        buffer[size++] = b;
    }

    public int size() {
        return size;
    }

    /**
     * Returns the internal array itself, and only its first size() bytes are valid.
     */
    public byte[] getBuffer() {
        return buffer;
    }
}
