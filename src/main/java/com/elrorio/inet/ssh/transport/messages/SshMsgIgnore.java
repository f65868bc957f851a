/*
 * Represents the transport message with type code 2, whose payload is a single SSH string of raw
 * bytes, and lets it be read, written and dispatched. There are two parallel paths: InputStream
 * and OutputStream through the SshString helpers, and SshReader and SshWriter. Each readFrom reads
 * only the string, so whatever comes before it must already be consumed by the caller. Each
 * writeTo runs the superclass output first and then appends the string.
 */
package com.elrorio.inet.ssh.transport.messages;

import com.elrorio.inet.ssh.SshReader;
import com.elrorio.inet.ssh.SshWriter;
import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshMsgIgnore extends Message implements TransportDispatchable {

    public static final int TYPE = 2;
    private final byte[] data;

    /**
     * Any exception while reading, such as a truncated string, is swallowed and yields a message
     * with an empty payload, so this overload never throws; the SshReader overload lets
     * IOException propagate.
     */
    public static SshMsgIgnore readFrom(InputStream in) {
        try {
            byte[] data = SshString.readValue(in);
            return new SshMsgIgnore(data);
        } catch (Exception e) {
            return new SshMsgIgnore(new byte[0]);
        }
    }

    public static Message readFrom(SshReader in) throws IOException {
        Checks.notNull(in);
        byte[] data = in.readStringAsByteArray();
        return new SshMsgIgnore(data);
    }

    public SshMsgIgnore(byte[] data) {
        super(TYPE);
        Checks.notNull(data);
        // The array is kept as passed, not copied, so later changes by the caller show through
        // getData and both writers.
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        super.writeTo(out);
        SshString.writeValue(data, out);
    }

    @Override
    public void writeTo(SshWriter out) throws IOException {
        super.writeTo(out);
        out.writeString(data);
    }

    /**
     * Hands this message to the dispatcher's ignore handler and returns that handler's boolean
     * unchanged.
     */
    public boolean accept(TransportMessageDispatcher dispatcher) {
        return dispatcher.onSshMsgIgnore(this);
    }

    @Override
    public String toString() {
        return "";
    }
}
