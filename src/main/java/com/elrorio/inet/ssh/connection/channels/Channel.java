/*
 * One channel's two numbers and the send window the peer grants. write blocks while that window is
 * zero and splits data into pieces no larger than the window or the peer's packet limit. receive
 * queues incoming data, grows the window, ends reading on EOF and ends everything on close. Each
 * read grants the peer back as many bytes as it returned.
 */
package com.elrorio.inet.ssh.connection.channels;

import com.elrorio.inet.ssh.connection.Connection;
import com.elrorio.inet.ssh.connection.messages.ChannelMessage;
import com.elrorio.inet.ssh.connection.messages.SshMsgChannelClose;
import com.elrorio.inet.ssh.connection.messages.SshMsgChannelData;
import com.elrorio.inet.ssh.connection.messages.SshMsgChannelEof;
import com.elrorio.inet.ssh.connection.messages.SshMsgChannelOpen;
import com.elrorio.inet.ssh.connection.messages.SshMsgChannelOpenConfirmation;
import com.elrorio.inet.ssh.connection.messages.SshMsgChannelWindowAdjust;
import com.elrorio.inet.ssh.util.Queue;

import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Arrays;

/**
 * An RFC 4254 channel: data both ways within the windows each side grants, then EOF and close.
 * The local window is granted again as the data is read.
 */
public class Channel {

    /**
     * Window and packet sizes offered when PortHandler confirms an accepted channel: 128 KiB and
     * 32 KiB.
     */
    public static final int WINDOW_SIZE = 131072;
    public static final int MAX_PACKET_SIZE = 32768;

    protected final long localNo;
    protected final Connection connection;
    private final Queue incoming = new Queue();
    private long remoteNo;
    /**
     * Bytes that may still be sent; guarded by this object's monitor, lowered by write and raised
     * by window adjust messages.
     */
    private long remoteWindow;
    private long remoteMaxPacket;
    private boolean closed;

    public Channel(long localNo, Connection connection) {
        this.localNo = localNo;
        this.connection = connection;
    }

    /** Asks the peer to open a channel of this type and waits for its answer. */
    protected void open(String type, int windowSize, byte[] data) throws IOException {
        // Registered before the request is sent and removed again if the request fails, so a
        // failed open leaves no entry behind.
        connection.addChannel(this);
        try {
            SshMsgChannelOpenConfirmation reply = connection.requestChannel(
                    new SshMsgChannelOpen(type, localNo, windowSize, MAX_PACKET_SIZE, data));
            opened(reply.getSenderChannel(), reply.getWindowSize(), reply.getMaxPacketSize());
        } catch (IOException e) {
            connection.removeChannel(this);
            throw e;
        }
    }

    /** Takes on a channel that the peer opens; the caller confirms it with WINDOW_SIZE. */
    public void accept(SshMsgChannelOpen request) {
        opened(request.getSenderChannel(), request.getWindowSize(), request.getMaxPacketSize());
        connection.addChannel(this);
    }

    private synchronized void opened(long remoteNo, long window, long maxPacket) {
        this.remoteNo = remoteNo;
        remoteWindow = window;
        remoteMaxPacket = maxPacket;
    }

    public long getLocalNo() {
        return localNo;
    }

    public long getRemoteNo() {
        return remoteNo;
    }

    public void write(byte[] data) throws IOException {
        // Example: 100000 bytes with a window of 131072 and a packet limit of 32768 go out as
        // 32768, 32768, 32768 and 1696 bytes, leaving a window of 31072; empty data sends nothing.
        for (int offset = 0, length; offset < data.length; offset += length) {
            synchronized (this) {
                try {
                    // Waits until a window adjust or a close calls notifyAll; the loop checks
                    // again because a wakeup does not guarantee there is room.
                    while (remoteWindow == 0 && !closed) {
                        wait();
                    }
                } catch (InterruptedException e) {
                    throw new InterruptedIOException();
                }
                // A close before or during the wait ends the write with EOFException; pieces
                // already sent stay sent.
                if (closed) {
                    throw new EOFException();
                }
                length = (int) Math.min(data.length - offset, Math.min(remoteWindow, remoteMaxPacket));
                remoteWindow -= length;
            }
            // Sent outside the lock, so receive and close do not have to wait for a slow send.
            connection.sendMessage(new SshMsgChannelData(remoteNo, Arrays.copyOfRange(data, offset, offset + length)));
        }
    }

    /** The next data the peer sent; null after its EOF or close. */
    public byte[] read() throws IOException {
        byte[] data = (byte[]) incoming.get();
        // Every non-null read hands the same number of bytes back to the peer's window; no adjust
        // is sent once the channel is closed.
        if (data != null && !isClosed()) {
            connection.sendMessage(new SshMsgChannelWindowAdjust(remoteNo, data.length));
        }
        return data;
    }

    /** Takes a message the peer sent to this channel. */
    public void receive(ChannelMessage message) {
        if (message instanceof SshMsgChannelData) {
            // The payload is queued as it came; the window it used is granted back only when read
            // takes it.
            incoming.put(((SshMsgChannelData) message).getData());
        } else if (message instanceof SshMsgChannelWindowAdjust) {
            synchronized (this) {
                // Adds the granted bytes and wakes writers that are blocked on an empty window.
                remoteWindow += ((SshMsgChannelWindowAdjust) message).getBytesToAdd();
                notifyAll();
            }
        } else if (message instanceof SshMsgChannelEof) {
            // EOF ends reading but leaves the channel open, so write still works until close.
            incoming.close();
        } else if (message instanceof SshMsgChannelClose) {
            close();
        }
    }

    public synchronized boolean isClosed() {
        return closed;
    }

    public void close() {
        synchronized (this) {
            // A second call, including the one made when the peer's close message arrives, returns
            // here, so close runs only once.
            if (closed) {
                return;
            }
            closed = true;
            // Wakes blocked writers so that they see closed and throw EOFException.
            notifyAll();
        }
        incoming.close();
        connection.removeChannel(this);
        try {
            // A failure to send the close message is ignored; the channel is already closed and
            // removed on this side.
            connection.sendMessage(new SshMsgChannelClose(remoteNo));
        } catch (IOException e) {
        }
    }
}
