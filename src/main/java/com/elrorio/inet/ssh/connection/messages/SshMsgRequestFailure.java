/*
 * Message 82 refuses a global request. It has no body, so readFrom reads nothing.
 */
package com.elrorio.inet.ssh.connection.messages;

import com.elrorio.inet.ssh.SshReader;
import com.elrorio.inet.ssh.transport.Message;

public class SshMsgRequestFailure extends Message {

    public SshMsgRequestFailure() {
        super(82);
    }

    public static Message readFrom(SshReader in) {
        return new SshMsgRequestFailure();
    }
}
