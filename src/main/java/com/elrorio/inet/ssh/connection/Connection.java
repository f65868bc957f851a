/*
 * Runs the SSH connection layer over a Transport. A daemon reader thread pulls each incoming
 * message and hands it to a Dispatcher that a subclass supplies, while callers send a request and
 * then take its reply from a shared queue that enqueueMessage fills. All outgoing messages pass
 * through one synchronized send, and request-reply pairs are serialized so each reply taken from
 * the queue belongs to the request just sent. Open channels sit in a synchronized map keyed by
 * local number, and incoming global and channel-open requests are answered by handlers registered
 * by name. A subclass must set dispatcher before calling start().
 */
package com.elrorio.inet.ssh.connection;

import com.elrorio.inet.ssh.connection.channels.Channel;
import com.elrorio.inet.ssh.connection.messages.SshMsgChannelClose;
import com.elrorio.inet.ssh.connection.messages.SshMsgChannelData;
import com.elrorio.inet.ssh.connection.messages.SshMsgChannelEof;
import com.elrorio.inet.ssh.connection.messages.SshMsgChannelExtendedData;
import com.elrorio.inet.ssh.connection.messages.SshMsgChannelFailure;
import com.elrorio.inet.ssh.connection.messages.SshMsgChannelOpen;
import com.elrorio.inet.ssh.connection.messages.SshMsgChannelOpenConfirmation;
import com.elrorio.inet.ssh.connection.messages.SshMsgChannelOpenFailure;
import com.elrorio.inet.ssh.connection.messages.SshMsgChannelRequest;
import com.elrorio.inet.ssh.connection.messages.SshMsgChannelSuccess;
import com.elrorio.inet.ssh.connection.messages.SshMsgChannelWindowAdjust;
import com.elrorio.inet.ssh.connection.messages.SshMsgGlobalRequest;
import com.elrorio.inet.ssh.connection.messages.SshMsgRequestFailure;
import com.elrorio.inet.ssh.connection.messages.SshMsgRequestSuccess;
import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.inet.ssh.transport.Transport;
import com.elrorio.inet.ssh.util.Queue;
import com.elrorio.inet.ssh.util.Sequence;
import com.elrorio.util.Checks;
import com.elrorio.util.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class Connection {

    /**
     * Assigned only in the static initializer at the end of the class, from the first transformed
     * string.
     */
    public static final String NAME;

    protected final Transport           transport;
    /**
     * Not set here; a subclass must assign it before start(), or run() fails on the first message
     * and closes the connection.
     */
    protected       Dispatcher dispatcher;

    /**
     * Synchronized because channels are added and removed from caller threads while close() may
     * run from the reader thread.
     */
    protected final Map      channels;
    protected final Sequence channelSequence;
    protected final Queue    queue;
    private final Object requestLock = new Object();

    /**
     * Keyed by request name; a second add under the same name replaces the earlier handler.
     */
    protected final Map globalHandlers;
    protected final Map channelHandlers;

    protected volatile boolean closed;
    protected final    Logger   logger;

    protected Connection(Transport transport, ConnectionConfiguration configuration) {
        Checks.notNull(transport);

        this.transport   = transport;
        channels         = Collections.synchronizedMap(new HashMap());
        channelSequence  = new Sequence();
        queue            = new Queue();
        globalHandlers   = new HashMap();
        channelHandlers  = new HashMap();
        this.logger      = configuration.createLogger();

        // Runs inside the constructor, so the message numbers are registered before any subclass
        // starts the reader thread.
        setupMessages();
    }

    /**
     * Maps each SSH connection-protocol message number (80 to 100) to its message class on the
     * transport; overriding subclasses should call this to keep the standard set.
     */
    protected void setupMessages() {
        transport.registerMessage(97, SshMsgChannelClose.class);
        transport.registerMessage(94, SshMsgChannelData.class);
        transport.registerMessage(96, SshMsgChannelEof.class);
        transport.registerMessage(95, SshMsgChannelExtendedData.class);
        transport.registerMessage(100, SshMsgChannelFailure.class);
        transport.registerMessage(90, SshMsgChannelOpen.class);
        transport.registerMessage(91, SshMsgChannelOpenConfirmation.class);
        transport.registerMessage(92, SshMsgChannelOpenFailure.class);
        transport.registerMessage(98, SshMsgChannelRequest.class);
        transport.registerMessage(99, SshMsgChannelSuccess.class);
        transport.registerMessage(93, SshMsgChannelWindowAdjust.class);
        transport.registerMessage(80, SshMsgGlobalRequest.class);
        transport.registerMessage(82, SshMsgRequestFailure.class);
        transport.registerMessage(81, SshMsgRequestSuccess.class);
    }

    protected void start() {
        Thread t = new Thread(new Runnable() {
            public void run() {
                Connection.this.run();
            }
        });
        // Daemon, so a connection left open does not keep the JVM alive.
        t.setDaemon(true);
        t.start();
    }

    /**
     * Ends on a null message, on close, or on any exception, and always calls close() on the way
     * out. An error is logged only while the connection is still open, because closing from
     * another thread makes the pending receive fail, and that failure is expected.
     */
    protected void run() {
        try {
            for (Message message = receiveMessage(); message != null; message = receiveMessage()) {
                if (isClosed()) {
                    break;
                }

                dispatcher.dispatch(message);
            }
            close();
        } catch (Exception e) {
            if (!isClosed()) {
                logger.error(e.getMessage());
            }
            close();
        }
    }

    /**
     * Synchronized on the connection so the caller threads and the reader thread never interleave
     * writes on the transport.
     */
    public synchronized void sendMessage(Message message) throws IOException {
        transport.sendMessage(message);
    }

    protected Message receiveMessage() throws IOException {
        return transport.receiveMessage();
    }

    public long getNextChannelId() {
        return channelSequence.nextValue();
    }

    /**
     * An open failure is thrown as OpenFailureException before the type check, so callers can tell
     * a refused open from an unexpected reply.
     */
    public SshMsgChannelOpenConfirmation requestChannel(SshMsgChannelOpen message) throws IOException {
        Message response = sendAndReceive(message);
        assertIsNotFailure(response);
        assertIsOpenConfirmation(response);
        return (SshMsgChannelOpenConfirmation) response;
    }

    private Message sendAndReceive(Message message) throws IOException {
        // one request at a time, on a lock of its own: the reader thread still sends its answers while a caller waits
        synchronized (requestLock) {
            sendMessage(message);
            return (Message) queue.get();
        }
    }

    /**
     * Throws only on SshMsgChannelOpenFailure; any other message passes.
     */
    protected void assertIsNotFailure(Message response) throws ConnectionException {
        if (response instanceof SshMsgChannelOpenFailure) {
            throw new OpenFailureException((SshMsgChannelOpenFailure) response);
        }
    }

    protected void assertIsOpenConfirmation(Message response) throws ConnectionException {
        if (!(response instanceof SshMsgChannelOpenConfirmation))
            throw new ConnectionException(messageTexts[0] + response);
    }

    /**
     * The reply is always taken from the queue, and anything other than SshMsgRequestSuccess ends
     * in a ConnectionException.
     */
    public SshMsgRequestSuccess globalRequest(String name, boolean wantReply, byte[] data) throws IOException {
        Message response = sendAndReceive(new SshMsgGlobalRequest(name, wantReply, data));
        assertIsRequestSuccess(response);
        return (SshMsgRequestSuccess) response;
    }

    protected void assertIsRequestSuccess(Message response) throws ConnectionException {
        if (!(response instanceof SshMsgRequestSuccess))
            throw new ConnectionException(messageTexts[1] + response);
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * Returns at once if already closed, so close() may be called from both the reader thread and
     * callers. Channels are closed before the transport, and the queue is closed last.
     */
    public void close() {
        if (isClosed()) {
            return;
        }

        closed = true;

        closeChannels();
        transport.close();

        queue.close();
    }

    private void closeChannels() {
        // Iterates over a copy of the values, so the map may change while each channel closes, for
        // example through removeChannel, without breaking the loop.
        for (Object channel : new ArrayList(channels.values())) {
            ((Channel) channel).close();
        }
        channels.clear();
    }

    public void addChannel(Channel channel) {
        // Keyed by the channel's local number; adding a second channel with the same number
        // replaces the first.
        channels.put(new Long(channel.getLocalNo()), channel);
    }

    public void removeChannel(Channel channel) {
        channels.remove(new Long(channel.getLocalNo()));
    }

    public void addGlobalHandler(String globalName, GlobalRequestHandler handler) {
        Checks.notNull(globalName);
        Checks.notNull(handler);

        globalHandlers.put(globalName, handler);
    }

    public void removeGlobalHandler(String globalName) {
        Checks.notNull(globalName);
        globalHandlers.remove(globalName);
    }

    public boolean containsGlobalHandler(String globalName) {
        Checks.notNull(globalName);
        return globalHandlers.containsKey(globalName);
    }

    public void addChannelHandler(String channelName, ChannelRequestHandler handler) {
        Checks.notNull(channelName);
        Checks.notNull(handler);

        channelHandlers.put(channelName, handler);
    }

    public void removeChannelHandler(String channelName) {
        Checks.notNull(channelName);
        channelHandlers.remove(channelName);
    }

    public boolean containsChannelHandler(String channelName) {
        Checks.notNull(channelName);
        return channelHandlers.containsKey(channelName);
    }

    /**
     * The only way replies reach the queue that sendAndReceive reads.
     */
    protected void enqueueMessage(Message message) {
        queue.put(message);
    }

    /**
     * An unknown name gets SshMsgRequestFailure. A reply is sent only when the request asks for
     * one, and a failed send is dropped.
     */
    protected void handleGlobalRequest(SshMsgGlobalRequest request) {
        Message response;
        GlobalRequestHandler handler = (GlobalRequestHandler) globalHandlers.get(request.getName());

        try {
            if (handler == null) {
                response = new SshMsgRequestFailure();
            } else {
                response = handler.handle(request, this);
            }

            if (request.wantReply()) {
                sendMessage(response);
            }
        }
        catch (IOException e) {
        }
    }

    /**
     * Unlike global requests, a reply is always sent, either the handler's response or an open
     * failure for the sender's channel number. A failed send is dropped.
     */
    protected void handleChannelRequest(SshMsgChannelOpen request) {
        Message response;
        ChannelRequestHandler handler = (ChannelRequestHandler) channelHandlers.get(request.getChannelType());

        try {
            if (handler == null) {
                // reason code 3: no handler for this channel type
                response = new SshMsgChannelOpenFailure(request.getSenderChannel(), 3L, "", "");
            } else {
                response = handler.handle(request, this);
            }

            sendMessage(response);
        } catch (IOException e) {
        }
    }

    public Transport getTransport() {
        return transport;
    }

    private static final String[] messageTexts;

    // decodes the obfuscated name and message texts
    static {
        // Each char is XORed with one of five keys picked by its index mod 5: index 0 with 43,
        // index 1 with 3, index 2 with 125, index 3 with 31, index 4 with 100, then index 5 with
        // 43 again.
        String[] encoded = { "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char ac[] = encoded[n].toCharArray();
            for (int j = 0; j < ac.length; j++) {
                char c = ac[j];
                switch (j % 5) {
                    case 0:
                        c ^= 43;
                        break;

                    case 1:
                        c ^= 3;
                        break;

                    case 2:
                        c ^= 125;
                        break;

                    case 3:
                        c ^= 31;
                        break;

                    default:
                        c ^= 100;
                        break;
                }
                ac[j] = c;
            }
            // Interned so the results are shared string instances.
            decoded[n] = (new String(ac)).intern();
        }

        NAME = decoded[0];
        // Index 0 is used for a reply that is not an open confirmation, and index 1 for a failed
        // global request.
        messageTexts = new String[] { decoded[1], decoded[2] };
    }

}
