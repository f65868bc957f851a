/*
 * Message 80 is a connection-wide request that is not tied to any channel. Its body is the request
 * name, the want-reply flag, and then request-specific bytes with no length prefix, which readFrom
 * takes through readAllBytes.
 */
package com.elrorio.inet.ssh.connection.messages;

import com.elrorio.inet.ssh.SshReader;
import com.elrorio.inet.ssh.SshWriter;
import com.elrorio.inet.ssh.transport.Message;

import java.io.IOException;

public class SshMsgGlobalRequest extends Message {

    private final String name;
    /**
     * When true, the peer answers with message 81 or 82.
     */
    private final boolean wantReply;
    /**
     * Already encoded by the caller; for "tcpip-forward", RFC 4254 expects a bind address string
     * and a port uint32 here.
     */
    private final byte[] data;

    public SshMsgGlobalRequest(String name, boolean wantReply, byte[] data) {
        super(80);
        this.name = name;
        this.wantReply = wantReply;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public boolean wantReply() {
        return wantReply;
    }

    public byte[] getData() {
        return data;
    }

    public static Message readFrom(SshReader in) throws IOException {
        return new SshMsgGlobalRequest(in.readString(), in.readBoolean(), in.readAllBytes());
    }

    @Override
    public void writeTo(SshWriter out) throws IOException {
        super.writeTo(out);
        out.writeString(name);
        out.writeBoolean(wantReply);
        out.write(data);
    }
}
