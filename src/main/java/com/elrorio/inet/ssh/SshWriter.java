/*
 * DataOutputStream with added writers for SSH strings and uint32 values; a String is encoded as
 * UTF-8 before being written as a byte string, and writeUint32 takes a long.
 */
package com.elrorio.inet.ssh;

import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** Writes RFC 4251 data types; writeBoolean and write(byte[]) come from DataOutputStream. */
public class SshWriter extends DataOutputStream {

    public SshWriter(OutputStream out) {
        super(out);
    }

    public void writeString(byte[] value) throws IOException {
        SshString.writeValue(value, this);
    }

    public void writeString(String value) throws IOException {
        // A null value throws NullPointerException here.
        writeString(value.getBytes(StandardCharsets.UTF_8));
    }

    public void writeUint32(long value) throws IOException {
        SshUint32.writeLongTo(value, this);
    }
}
