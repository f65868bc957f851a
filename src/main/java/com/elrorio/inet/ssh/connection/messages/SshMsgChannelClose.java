/*
 * Message 97 closes one channel. Its body is only the recipient channel number, which readFrom
 * reads after the message number and ChannelMessage writes.
 */
package com.elrorio.inet.ssh.connection.messages;

import com.elrorio.inet.ssh.SshReader;
import com.elrorio.inet.ssh.SshWriter;
import com.elrorio.inet.ssh.transport.Message;

import java.io.IOException;

public class SshMsgChannelClose extends ChannelMessage {

    public SshMsgChannelClose(long recipientChannel) {
        super(97, recipientChannel);
    }

    public static Message readFrom(SshReader in) throws IOException {
        return new SshMsgChannelClose(in.readUint32());
    }
}
