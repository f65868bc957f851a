/*
 * Message 90 asks the peer to open a channel. It carries the type name, the sender's own channel
 * number, the initial window, the maximum packet size, and then type-specific bytes. The message
 * names no recipient channel yet, so it extends Message directly rather than ChannelMessage.
 */
package com.elrorio.inet.ssh.connection.messages;

import com.elrorio.inet.ssh.SshReader;
import com.elrorio.inet.ssh.SshWriter;
import com.elrorio.inet.ssh.transport.Message;

import java.io.IOException;

public class SshMsgChannelOpen extends Message {

    private final String channelType;
    private final long senderChannel;
    private final long windowSize;
    private final long maxPacketSize;
    /**
     * Raw bytes with no length prefix: writeTo sends them as they are, and readFrom takes the rest
     * of the message through readAllBytes. They must therefore come last and already be encoded,
     * as TcpChannel does.
     */
    private final byte[] data;

    public SshMsgChannelOpen(String channelType, long senderChannel, long windowSize, long maxPacketSize, byte[] data) {
        super(90);
        this.channelType = channelType;
        this.senderChannel = senderChannel;
        this.windowSize = windowSize;
        this.maxPacketSize = maxPacketSize;
        this.data = data;
    }

    public String getChannelType() {
        return channelType;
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

    /** The channel-type-specific data. */
    public byte[] getData() {
        return data;
    }

    public static Message readFrom(SshReader in) throws IOException {
        return new SshMsgChannelOpen(in.readString(), in.readUint32(), in.readUint32(), in.readUint32(), in.readAllBytes());
    }

    @Override
    public void writeTo(SshWriter out) throws IOException {
        super.writeTo(out);
        out.writeString(channelType);
        out.writeUint32(senderChannel);
        out.writeUint32(windowSize);
        out.writeUint32(maxPacketSize);
        // Written unframed, so nothing may follow it.
        out.write(data);
    }
}
