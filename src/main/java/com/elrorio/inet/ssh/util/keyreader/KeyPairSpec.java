/*
 * The immutable result of reading a key record: an algorithm name with its public and private
 * KeySpec, ready for a java.security.KeyFactory of that algorithm to turn into keys.
 */
package com.elrorio.inet.ssh.util.keyreader;

import java.security.spec.KeySpec;

/** The public and private key specifications of a key pair read from a record. */
public class KeyPairSpec {

    /**
     * The name to pass to KeyFactory.getInstance.
     */
    private final String algorithm;
    private final KeySpec publicKeySpec;
    private final KeySpec privateKeySpec;

    public KeyPairSpec(String algorithm, KeySpec publicKeySpec, KeySpec privateKeySpec) {
        this.algorithm = algorithm;
        this.publicKeySpec = publicKeySpec;
        this.privateKeySpec = privateKeySpec;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public KeySpec getPublicKeySpec() {
        return publicKeySpec;
    }

    public KeySpec getPrivateKeySpec() {
        return privateKeySpec;
    }
}
