/*
 * Builds "session" channels over a ConnectionClient; the private constructor means create is the
 * only way to get one.
 */
package com.elrorio.inet.ssh.connection.channels;

import com.elrorio.inet.ssh.connection.ConnectionClient;

import java.io.IOException;

/** A "session" channel (RFC 4254, 6.1). */
public class SessionClient extends Channel {

    private SessionClient(long localNo, ConnectionClient client) {
        super(localNo, client);
    }

    /**
     * Returns the channel only after open has returned; if open throws, the new object is dropped
     * and the IOException propagates to the caller.
     */
    public static SessionClient create(long localNo, int windowSize, ConnectionClient client) throws IOException {
        SessionClient session = new SessionClient(localNo, client);
        session.open("session", windowSize, new byte[0]);
        return session;
    }
}
