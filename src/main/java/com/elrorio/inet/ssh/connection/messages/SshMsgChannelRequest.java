/*
 * Message 98 makes a request on one channel. After the recipient channel come the request type
 * name, the want-reply flag, and request-specific bytes with no length prefix.
 */
package com.elrorio.inet.ssh.connection.messages;

import com.elrorio.inet.ssh.SshReader;
import com.elrorio.inet.ssh.SshWriter;
import com.elrorio.inet.ssh.transport.Message;

import java.io.IOException;

public class SshMsgChannelRequest extends ChannelMessage {

    private final String requestType;
    /**
     * When true, the peer answers with message 99 or 100 for this channel; when false, no reply
     * follows.
     */
    private final boolean wantReply;
    private final byte[] data;

    public SshMsgChannelRequest(long recipientChannel, String requestType, boolean wantReply, byte[] data) {
        super(98, recipientChannel);
        this.requestType = requestType;
        this.wantReply = wantReply;
        this.data = data;
    }

    public String getRequestType() {
        return requestType;
    }

    public boolean wantReply() {
        return wantReply;
    }

    public byte[] getData() {
        return data;
    }

    public static Message readFrom(SshReader in) throws IOException {
        return new SshMsgChannelRequest(in.readUint32(), in.readString(), in.readBoolean(), in.readAllBytes());
    }

    @Override
    public void writeTo(SshWriter out) throws IOException {
        super.writeTo(out);
        out.writeString(requestType);
        out.writeBoolean(wantReply);
        // The request-specific bytes stay unframed and last, because readFrom takes the rest of
        // the message for them.
        out.write(data);
    }
}
