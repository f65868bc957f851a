/*
 * Carries a host key check to listeners. The host and fingerprint are fixed, while the verify flag
 * is the part a listener changes to give its answer.
 */
package com.elrorio.inet.ssh.util;

import java.net.InetAddress;
import java.util.EventObject;

/** A server's host key to check: its host and fingerprint; a listener that accepts the key clears verify. */
public class VerifyHostKeyEvent extends EventObject {

    private final InetAddress host;
    private final String fingerprint;
    /**
     * Starts true, so it stays true unless a listener calls setVerify(false).
     */
    private boolean verify = true;

    public VerifyHostKeyEvent(Object source, InetAddress host, String fingerprint) {
        super(source);
        this.host = host;
        this.fingerprint = fingerprint;
    }

    public InetAddress getHost() {
        return host;
    }

    public String getFingerprint() {
        return fingerprint;
    }

    public boolean isVerify() {
        return verify;
    }

    public void setVerify(boolean verify) {
        this.verify = verify;
    }
}
