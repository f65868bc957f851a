/*
 * A listener gives its decision through the event's setVerify.
 */
package com.elrorio.inet.ssh.util;

/** Asked to check a server's host key before the connection goes on. */
public interface VerifyHostKeyListener {

    void verifyHostKey(VerifyHostKeyEvent e);
}
