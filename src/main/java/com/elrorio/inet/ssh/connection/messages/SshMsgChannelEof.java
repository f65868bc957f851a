/*
 * Message 96 tells the peer that no more data will come on one channel. Its body is only the
 * recipient channel number.
 */
package com.elrorio.inet.ssh.connection.messages;

import com.elrorio.inet.ssh.SshReader;
import com.elrorio.inet.ssh.SshWriter;
import com.elrorio.inet.ssh.transport.Message;

import java.io.IOException;

public class SshMsgChannelEof extends ChannelMessage {

    public SshMsgChannelEof(long recipientChannel) {
        super(96, recipientChannel);
    }

    public static Message readFrom(SshReader in) throws IOException {
        return new SshMsgChannelEof(in.readUint32());
    }
}
