/*
 * Handler for a peer's request to open a channel; it returns the reply message to send and may
 * throw IOException.
 */
package com.elrorio.inet.ssh.connection;

import com.elrorio.inet.ssh.connection.messages.SshMsgChannelOpen;
import com.elrorio.inet.ssh.transport.Message;

import java.io.IOException;

/** Answers the peer's requests to open a channel of one type: a confirmation or a failure. */
public interface ChannelRequestHandler {

    Message handle(SshMsgChannelOpen request, Connection connection) throws IOException;
}
