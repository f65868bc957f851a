/*
 * Keeps a map from port number to RemotePort. getPortFor sends a tcpip-forward global request and
 * registers the port the peer will listen on. When the peer later opens a channel for a connection
 * to that port, handle looks up the port, accepts the channel and queues it on the RemotePort for
 * that port.
 */
package com.elrorio.inet.ssh.connection;

import com.elrorio.inet.ssh.SshReader;
import com.elrorio.inet.ssh.SshWriter;
import com.elrorio.inet.ssh.connection.channels.Channel;
import com.elrorio.inet.ssh.connection.messages.SshMsgChannelOpen;
import com.elrorio.inet.ssh.connection.messages.SshMsgChannelOpenConfirmation;
import com.elrorio.inet.ssh.connection.messages.SshMsgChannelOpenFailure;
import com.elrorio.inet.ssh.transport.Message;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

/** Remote port forwarding (RFC 4254, 7.1): asks the peer to listen and takes the channels it opens. */
public class PortHandler implements ChannelRequestHandler {

    /**
     * Keys are boxed int ports, and every access locks the map itself.
     */
    private final Map ports = new HashMap();

    public RemotePort getPortFor(InetAddress address, int port, ConnectionClient client) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        SshWriter out = new SshWriter(data);
        // The request data is the bind address as a string, followed by the port as a uint32.
        out.writeString(address.getHostAddress());
        out.writeUint32(port);
        byte[] reply = client.globalRequest("tcpip-forward", true, data.toByteArray()).getData();
        // Port 0 asks the peer to choose a port, and its reply then carries the chosen one; for
        // example, a request for 0 answered with 40000 registers the RemotePort under 40000.
        if (port == 0) {
            port = (int) new SshReader(new ByteArrayInputStream(reply)).readUint32();
        }
        RemotePort remotePort = new RemotePort(address, port);
        synchronized (ports) {
            ports.put(port, remotePort);
        }
        return remotePort;
    }

    public Message handle(SshMsgChannelOpen request, Connection connection) throws IOException {
        SshReader in = new SshReader(new ByteArrayInputStream(request.getData()));
        // Skips the connected address; the lookup below uses the port alone.
        in.readString();
        RemotePort remotePort;
        synchronized (ports) {
            // The uint32 is narrowed to int so that it boxes to the same Integer keys that
            // getPortFor stores.
            remotePort = (RemotePort) ports.get((int) in.readUint32());
        }
        if (remotePort == null) {
            // reason code 1: administratively prohibited
            return new SshMsgChannelOpenFailure(request.getSenderChannel(), 1L, "", "");
        }
        // accept registers the channel with the connection before the confirmation is returned.
        Channel channel = new Channel(connection.getNextChannelId(), connection);
        channel.accept(request);
        remotePort.channels.put(channel);
        return new SshMsgChannelOpenConfirmation(request.getSenderChannel(), channel.getLocalNo(),
                Channel.WINDOW_SIZE, Channel.MAX_PACKET_SIZE, new byte[0]);
    }
}
