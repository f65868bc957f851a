/*
 * Subclasses supply the algorithm name and rebuild a KeyPairSpec from a Record, reporting
 * unreadable data as IOException.
 */
package com.elrorio.inet.ssh.util.keyreader.sshcom;

import com.elrorio.inet.ssh.util.keyreader.KeyPairSpec;

import java.io.IOException;

/** A key algorithm of the ssh.com private-key format: restores its key pair from a decrypted record. */
public abstract class SSHComFormat {

    public static int flag;

    protected abstract String getAlgorithm();

    protected abstract KeyPairSpec restoreKeyPair(Record record) throws IOException;
}
