/*
 * Message 94 carries channel payload. The body is the recipient channel followed by the data as an
 * SSH string, and readFrom and writeTo keep that order.
 */
package com.elrorio.inet.ssh.connection.messages;

import com.elrorio.inet.ssh.SshReader;
import com.elrorio.inet.ssh.SshWriter;
import com.elrorio.inet.ssh.transport.Message;

import java.io.IOException;

public class SshMsgChannelData extends ChannelMessage {

    /**
     * Stored and returned without a copy, so changing the array after construction changes what
     * writeTo sends.
     */
    private final byte[] data;

    public SshMsgChannelData(long recipientChannel, byte[] data) {
        super(94, recipientChannel);
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public static Message readFrom(SshReader in) throws IOException {
        return new SshMsgChannelData(in.readUint32(), in.readStringAsByteArray());
    }

    @Override
    public void writeTo(SshWriter out) throws IOException {
        super.writeTo(out);
        out.writeString(data);
    }
}
