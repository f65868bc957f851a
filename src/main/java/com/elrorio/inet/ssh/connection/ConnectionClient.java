/*
 * Client side of the SSH connection layer. The constructor installs a Dispatcher and a PortHandler
 * for incoming channel opens, then starts the reader thread, so both exist before any message
 * arrives. It opens session channels, remote port forwards through PortHandler, and direct TCP
 * channels, each created by passing itself to the channel or handler class.
 */
package com.elrorio.inet.ssh.connection;

import com.elrorio.inet.address.HostAndPort;
import com.elrorio.inet.ssh.connection.channels.Channel;
import com.elrorio.inet.ssh.connection.channels.SessionClient;
import com.elrorio.inet.ssh.connection.channels.TcpChannel;
import com.elrorio.inet.ssh.transport.ProtocolVersion;
import com.elrorio.inet.ssh.transport.Transport;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.net.InetAddress;

public class ConnectionClient
        extends Connection {

    /**
     * Shared PortHandler: it answers incoming channel opens under one channel type and also hands
     * out remote ports for openRemotePort.
     */
    protected final PortHandler handler = new PortHandler();
    private static final String[] channelTexts;

    public ConnectionClient(Transport transport, ConnectionConfiguration configuration) {
        super(transport, configuration);
        dispatcher = new Dispatcher(this);
        addChannelHandler(channelTexts[1], handler);
        // Called last, after the dispatcher and handler are set, because the reader thread uses
        // both as soon as it starts.
        start();
    }

    public SessionClient openSession(long localChannelNo, int localWindowSize) throws IOException, ConnectionException {
        return SessionClient.create(localChannelNo, localWindowSize, this);
    }

    public RemotePort openRemotePort(InetAddress bindAddress, int localPort) throws IOException, ConnectionException {
        Checks.notNull(bindAddress);
        // Rejects only negative ports; zero and higher pass unchanged to the handler.
        Checks.notLess(localPort, 0L, channelTexts[0] + localPort);

        return handler.getPortFor(bindAddress, localPort, this);
    }

    public Channel openRemoteConnection(int localChannelNo, int localWindowSize, HostAndPort remoteAddress, HostAndPort localAddress) throws IOException, ConnectionException {
        Checks.notNull(remoteAddress);

        return TcpChannel.createDirect(localChannelNo, localWindowSize, remoteAddress, localAddress, this);
    }

    public Channel openRemoteConnection(int localChannelNo, int localWindowSize, HostAndPort remoteAddress) throws IOException, ConnectionException {
        // Originator defaults to the address of the local host name with port 0; getLocalHost can
        // throw UnknownHostException, which is an IOException.
        String loopback = InetAddress.getLocalHost().getHostAddress();
        return openRemoteConnection(localChannelNo, localWindowSize, remoteAddress, new HostAndPort(loopback, 0));
    }

    public ProtocolVersion getServerVersion() {
        return transport.getServerVersion();
    }

    // decodes the obfuscated channel texts
    static {
        // Same transform as in Connection but with keys 22, 90, 5, 89 and 55 by index mod 5; index
        // 6 uses 90.
        String[] encoded = { "", "" };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char ac[] = encoded[n].toCharArray();
            for (int j = 0; j < ac.length; j++) {
                char c = ac[j];
                switch (j % 5) {
                    case 0:
                        c ^= 22;
                        break;

                    case 1:
                        c ^= 90;
                        break;

                    case 2:
                        c ^= 5;
                        break;

                    case 3:
                        c ^= 89;
                        break;

                    default:
                        c ^= 55;
                        break;
                }
                ac[j] = c;
            }
            decoded[n] = (new String(ac)).intern();
        }

        // Index 0 prefixes the bad-port message; index 1 is the channel type the PortHandler is
        // registered under.
        channelTexts = decoded;
    }
}
