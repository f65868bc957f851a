/*
 * Address and port as registered, plus a queue that PortHandler puts each accepted channel on and
 * that accept takes from.
 */
package com.elrorio.inet.ssh.connection;

import com.elrorio.inet.ssh.connection.channels.Channel;
import com.elrorio.inet.ssh.util.Queue;

import java.io.IOException;
import java.net.InetAddress;

/** A port the peer listens on for us: each connection to it arrives as a channel. */
public class RemotePort {

    private final InetAddress address;
    private final int port;
    /**
     * Package access lets PortHandler put channels on the queue; callers outside the package can
     * only take them through accept.
     */
    final Queue channels = new Queue();

    RemotePort(InetAddress address, int port) {
        this.address = address;
        this.port = port;
    }

    public InetAddress getAddress() {
        return address;
    }

    public int getPort() {
        return port;
    }

    /** Waits for the next connection to the port. */
    public Channel accept() throws IOException {
        return (Channel) channels.get();
    }
}
