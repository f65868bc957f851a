/*
 * Handler for a peer's global request; it returns the reply message to send and may throw
 * IOException.
 */
package com.elrorio.inet.ssh.connection;

import com.elrorio.inet.ssh.connection.messages.SshMsgGlobalRequest;
import com.elrorio.inet.ssh.transport.Message;

import java.io.IOException;

/** Answers the peer's global requests of one name. */
public interface GlobalRequestHandler {

    Message handle(SshMsgGlobalRequest request, Connection connection) throws IOException;
}
