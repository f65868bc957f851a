/*
 * Provides one callback per transport message kind, each returning a boolean that accept passes
 * back.
 */
package com.elrorio.inet.ssh.transport.messages;

/** Handed in by the transport's caller: handles the messages that accept it. */
public interface TransportMessageDispatcher {

    boolean onSshMsgIgnore(SshMsgIgnore message);

    boolean onSshMsgUnknown(SshMsgUnknown message);
}
