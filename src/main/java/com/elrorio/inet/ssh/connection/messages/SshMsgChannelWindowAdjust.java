/*
 * Message 93 grows a channel's flow-control window. Its body is the recipient channel, then the
 * byte count to add.
 */
package com.elrorio.inet.ssh.connection.messages;

import com.elrorio.inet.ssh.SshReader;
import com.elrorio.inet.ssh.SshWriter;
import com.elrorio.inet.ssh.transport.Message;

import java.io.IOException;

public class SshMsgChannelWindowAdjust extends ChannelMessage {

    /**
     * A uint32 held in a long; for example, 32768 lets the receiving peer send that many bytes
     * more than its current window allows.
     */
    private final long bytesToAdd;

    public SshMsgChannelWindowAdjust(long recipientChannel, long bytesToAdd) {
        super(93, recipientChannel);
        this.bytesToAdd = bytesToAdd;
    }

    public long getBytesToAdd() {
        return bytesToAdd;
    }

    public static Message readFrom(SshReader in) throws IOException {
        return new SshMsgChannelWindowAdjust(in.readUint32(), in.readUint32());
    }

    @Override
    public void writeTo(SshWriter out) throws IOException {
        super.writeTo(out);
        out.writeUint32(bytesToAdd);
    }
}
