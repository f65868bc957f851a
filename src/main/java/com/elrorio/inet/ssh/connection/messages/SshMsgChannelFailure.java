/*
 * Message 100 is the negative reply to a channel request that asked for a reply. Its body is only
 * the recipient channel number.
 */
package com.elrorio.inet.ssh.connection.messages;

import com.elrorio.inet.ssh.SshReader;
import com.elrorio.inet.ssh.SshWriter;
import com.elrorio.inet.ssh.transport.Message;

import java.io.IOException;

public class SshMsgChannelFailure extends ChannelMessage {

    public SshMsgChannelFailure(long recipientChannel) {
        super(100, recipientChannel);
    }

    public static Message readFrom(SshReader in) throws IOException {
        return new SshMsgChannelFailure(in.readUint32());
    }
}
