/*
 * DataInputStream with added readers for SSH strings and uint32 values; readString decodes the
 * string's bytes as UTF-8, and readUint32 returns a long, which can hold every uint32 value.
 */
package com.elrorio.inet.ssh;

import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Reads RFC 4251 data types; readBoolean, readUnsignedByte and readAllBytes come from DataInputStream. */
public class SshReader extends DataInputStream {

    public SshReader(InputStream in) {
        super(in);
    }

    public byte[] readStringAsByteArray() throws IOException {
        return SshString.readValue(this);
    }

    public String readString() throws IOException {
        return new String(readStringAsByteArray(), StandardCharsets.UTF_8);
    }

    public long readUint32() throws IOException {
        return SshUint32.readLongFrom(this);
    }
}
