/*
 * Builds "direct-tcpip" channels. createDirect encodes the target and originator addresses into
 * the channel-type data, then opens the channel with that data through the inherited Channel.open.
 */
package com.elrorio.inet.ssh.connection.channels;

import com.elrorio.inet.address.HostAndPort;
import com.elrorio.inet.ssh.SshWriter;
import com.elrorio.inet.ssh.connection.ConnectionClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/** A "direct-tcpip" channel (RFC 4254, 7.2): the peer connects to a host for us. */
public class TcpChannel extends Channel {

    private TcpChannel(long localNo, ConnectionClient client) {
        super(localNo, client);
    }

    public static Channel createDirect(int localNo, int windowSize, HostAndPort remote, HostAndPort local, ConnectionClient client) throws IOException {
        // The type-specific data goes in this order: target host string, target port uint32,
        // originator host string, originator port uint32. The peer parses it in that order, so the
        // four writes must not be reordered.
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        SshWriter out = new SshWriter(data);
        out.writeString(remote.getHost());
        out.writeUint32(remote.getPort());
        out.writeString(local.getHost());
        out.writeUint32(local.getPort());
        TcpChannel channel = new TcpChannel(localNo, client);
        channel.open("direct-tcpip", windowSize, data.toByteArray());
        return channel;
    }
}
