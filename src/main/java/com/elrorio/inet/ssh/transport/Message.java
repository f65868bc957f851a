/*
 * Holds the number each subclass passes to its constructor. Both writeTo overloads emit that
 * number as the first byte, so subclass writeTo methods call super first and then append their
 * fields.
 */
package com.elrorio.inet.ssh.transport;

import com.elrorio.inet.ssh.SshWriter;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An SSH message: the message number byte, then the body its subclass writes. Each subclass
 * has a static readFrom(SshReader) that reads the body after the number.
 */
public abstract class Message {

    protected int type;

    protected Message(int type) {
        this.type = type;
    }

    public void writeTo(OutputStream out) throws IOException {
        // Only the low eight bits are written; for example, 94 goes out as the single byte 0x5E.
        out.write(type);
    }

    public void writeTo(SshWriter out) throws IOException {
        out.write(type);
    }
}
