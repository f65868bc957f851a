/*
 * Runs a ConnectionClient against an in-memory transport that plays the SSH peer. Messages the
 * client sends are serialised and parsed back into sent, where tests take them with next. Messages
 * queued on toClient are parsed the same way and handed to the client when it reads. The tests
 * cover channel opening, refusal of unknown channel types, global requests and their replies,
 * answering a peer request while a reply is pending, and closing, whether on end of messages or on
 * close.
 */
package com.elrorio.inet.ssh.connection;

import static org.junit.jupiter.api.Assertions.*;

import com.elrorio.inet.address.HostAndPort;
import com.elrorio.inet.ssh.SshReader;
import com.elrorio.inet.ssh.SshWriter;
import com.elrorio.inet.ssh.connection.channels.Channel;
import com.elrorio.inet.ssh.connection.messages.*;
import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.inet.ssh.transport.ProtocolVersion;
import com.elrorio.inet.ssh.transport.Transport;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;

class ConnectionClientTest {

    /** The peer's side: every message passes through its wire form and its registered class. */
    static class TestTransport implements Transport {
        /**
         * Message classes by type number, filled through registerMessage; since the tests never
         * call it, wire can parse only the types the client has registered.
         */
        final Map<Integer, Class> types = new HashMap<>();
        final BlockingQueue<Message> sent = new LinkedBlockingQueue<>();
        /**
         * Holds the messages for the client and, to mark the end, any other object such as "end".
         */
        final BlockingQueue<Object> toClient = new LinkedBlockingQueue<>();
        volatile boolean closed;

        public void registerMessage(int type, Class messageClass) {
            types.put(type, messageClass);
        }

        public void sendMessage(Message message) throws IOException {
            sent.add(wire(message));
        }

        public Message receiveMessage() throws IOException {
            try {
                Object next = toClient.take();
                // A non-message entry makes this return null, which the client treats as the end
                // of the connection.
                return next instanceof Message ? wire((Message) next) : null;
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }

        public void close() {
            closed = true;
            // Queuing "end" wakes any receiveMessage that is blocked in take.
            toClient.add("end");
        }

        public ProtocolVersion getServerVersion() {
            return null;
        }

        Message wire(Message message) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The first byte of the written form is the message type; it is read back to choose
            // the class whose static readFrom parses the rest.
            message.writeTo(new SshWriter(out));
            SshReader in = new SshReader(new ByteArrayInputStream(out.toByteArray()));
            try {
                return (Message) types.get(in.read()).getMethod("readFrom", SshReader.class).invoke(null, in);
            } catch (ReflectiveOperationException e) {
                throw new IOException(e);
            }
        }

        Message next() throws InterruptedException {
            // Returns null if the client sends nothing within five seconds, so an absent message
            // fails the test rather than hanging it.
            return sent.poll(5, TimeUnit.SECONDS);
        }
    }

    final TestTransport transport = new TestTransport();
    final ConnectionClient client = new ConnectionClient(transport, new ConnectionConfiguration());

    Channel open(long remoteNo, boolean session) throws IOException {
        // The confirmation is queued before the open call, so the reply the client waits for is
        // already there; its remote channel number is what the channel reports.
        transport.toClient.add(new SshMsgChannelOpenConfirmation(1, remoteNo, 1000, 100, new byte[0]));
        // Both kinds of channel ask for a window of 500.
        return session ? client.openSession(1, 500)
                : client.openRemoteConnection(2, 500, new HostAndPort("far", 22), new HostAndPort("near", 5));
    }

    @Test
    void opensSessionAndDirectTcpChannels() throws Exception {
        assertEquals(70, open(70, true).getRemoteNo());
        SshMsgChannelOpen request = (SshMsgChannelOpen) transport.next();
        assertEquals("session", request.getChannelType());
        assertEquals(1, request.getSenderChannel());
        assertEquals(500, request.getWindowSize());

        assertEquals(71, open(71, false).getRemoteNo());
        request = (SshMsgChannelOpen) transport.next();
        assertEquals("direct-tcpip", request.getChannelType());
        // Direct TCP/IP channel data: the host and port to connect to, far:22, then the
        // originating host and port, near:5.
        SshReader data = new SshReader(new ByteArrayInputStream(request.getData()));
        assertEquals("far", data.readString());
        assertEquals(22, data.readUint32());
        assertEquals("near", data.readString());
        assertEquals(5, data.readUint32());
    }

    @Test
    void answersUnknownChannelTypeWithOpenFailure() throws Exception {
        // The peer asks to open a channel of type x with sender channel 9.
        transport.toClient.add(new SshMsgChannelOpen("x", 9, 100, 100, new byte[0]));
        SshMsgChannelOpenFailure failure = (SshMsgChannelOpenFailure) transport.next();
        assertEquals(9, failure.getRecipientChannel());
        // The failure is addressed to the peer's channel 9 and carries reason 3, the SSH code for
        // an unknown channel type.
        assertEquals(3, failure.getReasonCode());
    }

    @Test
    void globalRequestGetsItsReply() throws Exception {
        // The success is queued first, so it is already waiting when the client looks for the
        // reply to its request.
        transport.toClient.add(new SshMsgRequestSuccess(new byte[] {4}));
        assertArrayEquals(new byte[] {4}, client.globalRequest("g", true, new byte[] {1}).getData());
        SshMsgGlobalRequest request = (SshMsgGlobalRequest) transport.next();
        assertEquals("g", request.getName());
        assertArrayEquals(new byte[] {1}, request.getData());
    }

    @Test
    void serverRequestIsAnsweredWhileAReplyIsAwaitedAndEndOfMessagesCloses() throws Exception {
        // As soon as the client sends its global request, this peer queues a request of its own
        // that wants a reply, and only then the success.
        TestTransport peer = new TestTransport() {
            public void sendMessage(Message message) throws IOException {
                super.sendMessage(message);
                if (message instanceof SshMsgGlobalRequest) {
                    toClient.add(new SshMsgGlobalRequest("ask", true, new byte[0]));
                    toClient.add(new SshMsgRequestSuccess(new byte[] {4}));
                }
            }
        };
        ConnectionClient waiting = new ConnectionClient(peer, new ConnectionConfiguration());
        // The call must return within five seconds, so the client has to keep reading and answer
        // the peer's request while it waits for its own reply.
        assertTimeoutPreemptively(Duration.ofSeconds(5), () -> waiting.globalRequest("g", true, new byte[0]));
        assertInstanceOf(SshMsgGlobalRequest.class, peer.next());
        // The client answers the peer's request with a failure.
        assertInstanceOf(SshMsgRequestFailure.class, peer.next());
        // A non-message on the main transport ends the client's incoming messages.
        transport.toClient.add("end");
        assertTimeoutPreemptively(Duration.ofSeconds(5),
                () -> assertThrows(ConnectionException.class, () -> client.globalRequest("g", true, new byte[0])));
        // The end of messages both closes the client and closes its transport.
        assertTrue(client.isClosed() && transport.closed);
    }

    @Test
    void closingTheConnectionClosesItsChannels() throws Exception {
        Channel session = open(70, true);
        Channel tcp = open(71, false);
        // Drops the two open requests so that next returns only what close sends.
        transport.sent.clear();
        client.close();
        // One channel close goes out per channel, addressed by remote number, in either order.
        assertEquals(Set.of(70L, 71L), Set.of(((SshMsgChannelClose) transport.next()).getRecipientChannel(),
                ((SshMsgChannelClose) transport.next()).getRecipientChannel()));
        assertTrue(session.isClosed() && tcp.isClosed() && transport.closed && client.isClosed());
    }
}
