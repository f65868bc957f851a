/*
 * Writes one byte: OutputStream.write keeps the low eight bits, so 300 is sent as 44.
 */
package com.elrorio.inet.ssh.types;

import java.io.IOException;
import java.io.OutputStream;

/** RFC 4251 byte. */
public final class SshByte {

    private SshByte() {
    }

    public static void writeIntTo(int value, OutputStream out) throws IOException {
        out.write(value);
    }
}
