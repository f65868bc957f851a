/*
 * Message 81 accepts a global request. Its whole body is request-specific bytes, which readFrom
 * takes through readAllBytes and writeTo sends without a length prefix.
 */
package com.elrorio.inet.ssh.connection.messages;

import com.elrorio.inet.ssh.SshReader;
import com.elrorio.inet.ssh.SshWriter;
import com.elrorio.inet.ssh.transport.Message;

import java.io.IOException;

public class SshMsgRequestSuccess extends Message {

    /**
     * Stored and returned without a copy; only a reader that knows the original request can parse
     * it.
     */
    private final byte[] data;

    public SshMsgRequestSuccess(byte[] data) {
        super(81);
        this.data = data;
    }

    /** The request-specific data, such as the port a "tcpip-forward" bound. */
    public byte[] getData() {
        return data;
    }

    public static Message readFrom(SshReader in) throws IOException {
        return new SshMsgRequestSuccess(in.readAllBytes());
    }

    @Override
    public void writeTo(SshWriter out) throws IOException {
        super.writeTo(out);
        out.write(data);
    }
}
