/*
 * Callers register message classes by number so that incoming messages are parsed through their
 * readFrom, and then exchange Message objects until close.
 */
package com.elrorio.inet.ssh.transport;

import java.io.IOException;

/** The SSH transport layer under a connection; the connection's caller hands it in. */
public interface Transport {

    /** Makes messages numbered type be read through that class's static readFrom(SshReader). */
    void registerMessage(int type, Class messageClass);

    void sendMessage(Message message) throws IOException;

    /** Blocks for the next message; null once the transport is closed. */
    Message receiveMessage() throws IOException;

    void close();

    /**
     * The versions from the server's identification line.
     */
    ProtocolVersion getServerVersion();
}
