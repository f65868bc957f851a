/*
 * Common base of the messages sent to one channel. It stores the recipient number and writes it
 * right after the message number, so each subclass's writeTo appends its own fields behind it.
 */
package com.elrorio.inet.ssh.connection.messages;

import com.elrorio.inet.ssh.SshReader;
import com.elrorio.inet.ssh.SshWriter;
import com.elrorio.inet.ssh.transport.Message;

import java.io.IOException;

/** An RFC 4254 message to one channel: it starts with the recipient channel number. */
public abstract class ChannelMessage extends Message {

    /**
     * Held in a long so that every uint32 channel number fits, up to 4294967295.
     */
    protected final long recipientChannel;

    protected ChannelMessage(int type, long recipientChannel) {
        super(type);
        this.recipientChannel = recipientChannel;
    }

    public long getRecipientChannel() {
        return recipientChannel;
    }

    @Override
    public void writeTo(SshWriter out) throws IOException {
        // The message number must go first, so this super call comes before the channel number.
        super.writeTo(out);
        out.writeUint32(recipientChannel);
    }
}
