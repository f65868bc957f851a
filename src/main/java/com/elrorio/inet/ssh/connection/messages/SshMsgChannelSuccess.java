/*
 * Message 99 is the positive reply to a channel request sent with want-reply true. Its body is
 * only the recipient channel number.
 */
package com.elrorio.inet.ssh.connection.messages;

import com.elrorio.inet.ssh.SshReader;
import com.elrorio.inet.ssh.SshWriter;
import com.elrorio.inet.ssh.transport.Message;

import java.io.IOException;

public class SshMsgChannelSuccess extends ChannelMessage {

    public SshMsgChannelSuccess(long recipientChannel) {
        super(99, recipientChannel);
    }

    public static Message readFrom(SshReader in) throws IOException {
        return new SshMsgChannelSuccess(in.readUint32());
    }
}
