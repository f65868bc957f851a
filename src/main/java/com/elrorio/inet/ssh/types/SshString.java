/*
 * The byte-array forms do the length framing through SshUint32, and the String forms encode or
 * decode through a charset and then delegate to them.
 */
package com.elrorio.inet.ssh.types;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** RFC 4251 string: uint32 length, then the bytes. A blank charset name stands for the platform's. */
public final class SshString {

    private SshString() {
    }

    public static byte[] readValue(InputStream in) throws IOException {
        // A length with its top bit set reads as a negative int, so this allocation throws
        // NegativeArraySizeException. readFully throws EOFException if the stream ends early.
        byte[] value = new byte[SshUint32.readIntFrom(in)];
        new DataInputStream(in).readFully(value);
        return value;
    }

    public static String readValue(InputStream in, String charset) throws IOException {
        byte[] value = readValue(in);
        return charset.length() == 0 ? new String(value) : new String(value, charset);
    }

    public static void writeValue(byte[] value, OutputStream out) throws IOException {
        // The length counts encoded bytes, so "é" in UTF-8 gives a length of 2.
        SshUint32.writeIntTo(value.length, out);
        out.write(value);
    }

    public static void writeValue(String value, String charset, OutputStream out) throws IOException {
        writeValue(charset.length() == 0 ? value.getBytes() : value.getBytes(charset), out);
    }
}
