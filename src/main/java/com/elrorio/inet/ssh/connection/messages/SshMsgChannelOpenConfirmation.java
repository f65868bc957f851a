/*
 * Message 91 accepts a channel open. It names the opener's channel as the recipient, then gives
 * the confirming side's own channel number, its window, its maximum packet size, and trailing
 * type-specific bytes. readFrom and writeTo keep the same field order.
 */
package com.elrorio.inet.ssh.connection.messages;

import com.elrorio.inet.ssh.SshReader;
import com.elrorio.inet.ssh.SshWriter;
import com.elrorio.inet.ssh.transport.Message;

import java.io.IOException;

public class SshMsgChannelOpenConfirmation extends Message {

    /**
     * This is the number the opener sent as senderChannel in its open message. It is kept here
     * because the class extends Message, not ChannelMessage.
     */
    private final long recipientChannel;
    private final long senderChannel;
    private final long windowSize;
    private final long maxPacketSize;
    private final byte[] data;

    public SshMsgChannelOpenConfirmation(long recipientChannel, long senderChannel, long windowSize, long maxPacketSize, byte[] data) {
        super(91);
        this.recipientChannel = recipientChannel;
        this.senderChannel = senderChannel;
        this.windowSize = windowSize;
        this.maxPacketSize = maxPacketSize;
        this.data = data;
    }

    public long getRecipientChannel() {
        return recipientChannel;
    }

    public long getSenderChannel() {
        return senderChannel;
    }

    public long getWindowSize() {
        return windowSize;
    }

    public long getMaxPacketSize() {
        return maxPacketSize;
    }

    public static Message readFrom(SshReader in) throws IOException {
        return new SshMsgChannelOpenConfirmation(in.readUint32(), in.readUint32(), in.readUint32(), in.readUint32(), in.readAllBytes());
    }

    @Override
    public void writeTo(SshWriter out) throws IOException {
        super.writeTo(out);
        out.writeUint32(recipientChannel);
        out.writeUint32(senderChannel);
        out.writeUint32(windowSize);
        out.writeUint32(maxPacketSize);
        // The type-specific bytes go last without a length prefix, matching the readAllBytes call
        // in readFrom.
        out.write(data);
    }
}
