/*
 * Rebuilds an RSA key pair from a Record's key-pair bytes. It unwraps the length-prefixed key blob
 * and reads three integers in order: public exponent, private exponent, modulus. These are wrapped
 * in JCA public and private key specs. It implements SSHComFormat's getAlgorithm and
 * restoreKeyPair, and may raise the shared SSHComFormat.flag depending on Checks.counter.
 */
package com.elrorio.inet.ssh.util.keyreader.sshcom;

import com.elrorio.util.Checks;
import com.elrorio.inet.ssh.util.keyreader.KeyPairSpec;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;

public class RSAFormat extends SSHComFormat {

    /**
     * Decoded once at class load and used both as the format's algorithm name and in the returned
     * KeyPairSpec.
     */
    private static final String algorithmName = decode("");

    @Override
    protected String getAlgorithm() {
        return algorithmName;
    }

    @Override
    protected KeyPairSpec restoreKeyPair(Record record) throws IOException {
        int flag = SSHComFormat.flag;
        DataReader reader = new DataReader(new ByteArrayInputStream(record.getKeyPairData()));
        DataReader keyReader = new DataReader(new ByteArrayInputStream(reader.readStringAsByteArray()));

        // The blob stores both exponents before the modulus, while both spec constructors take the
        // modulus first. The read order must stay as stored.
        BigInteger publicExponent = keyReader.readMpint();
        BigInteger privateExponent = keyReader.readMpint();
        BigInteger modulus = keyReader.readMpint();

        KeyPairSpec spec = new KeyPairSpec(algorithmName, new RSAPublicKeySpec(modulus, publicExponent), new RSAPrivateKeySpec(modulus, privateExponent));
        if (Checks.counter != 0) {
            SSHComFormat.flag = flag + 1;
        }
        return spec;
    }

    // Decodes an obfuscated string constant
    private static String decode(String encoded) {
        // Each character is XORed with a key picked by its position modulo 5.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 112;
                    break;
                case 1:
                    key = 111;
                    break;
                case 2:
                    key = 59;
                    break;
                case 3:
                    key = 115;
                    break;
                default:
                    key = 6;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
