package com.elrorio.inet.ssh.connection;

import com.elrorio.inet.ssh.connection.messages.SshMsgChannelOpenFailure;

/** The peer refused to open a channel. */
public class OpenFailureException extends ConnectionException {

    private final long reasonCode;

    public OpenFailureException(SshMsgChannelOpenFailure failure) {
        super(failure.getDescription());
        reasonCode = failure.getReasonCode();
    }

    public long getReasonCode() {
        return reasonCode;
    }
}
