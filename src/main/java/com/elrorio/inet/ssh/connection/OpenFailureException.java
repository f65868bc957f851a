/*
 * ConnectionException whose message is the description the peer sent with its open failure.
 */
package com.elrorio.inet.ssh.connection;

import com.elrorio.inet.ssh.connection.messages.SshMsgChannelOpenFailure;

/** The peer refused to open a channel. */
public class OpenFailureException extends ConnectionException {

    public OpenFailureException(SshMsgChannelOpenFailure failure) {
        super(failure.getDescription());
    }
}
