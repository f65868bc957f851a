/*
 * The int forms pass the raw 32 bits; the long forms map them to the unsigned range 0 to
 * 4294967295.
 */
package com.elrorio.inet.ssh.types;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** RFC 4251 uint32: four bytes, most significant first. */
public final class SshUint32 {

    private SshUint32() {
    }

    public static int readIntFrom(InputStream in) throws IOException {
        return new DataInputStream(in).readInt();
    }

    public static long readLongFrom(InputStream in) throws IOException {
        // The mask undoes sign extension: the bytes FF FF FF FF read as the int -1 and become
        // 4294967295.
        return readIntFrom(in) & 0xffffffffL;
    }

    public static void writeIntTo(int value, OutputStream out) throws IOException {
        new DataOutputStream(out).writeInt(value);
    }

    public static void writeLongTo(long value, OutputStream out) throws IOException {
        // The cast keeps only the low 32 bits, so 4294967295 is written as FF FF FF FF.
        writeIntTo((int) value, out);
    }
}
