/*
 * Rebuilds a DSA key pair from a Record's key-pair bytes. It unwraps one length-prefixed key blob
 * and reads a fixed sequence of bit-length-prefixed integers from it with DataReader, then wraps
 * them in JCA public and private key specs. It plugs into SSHComFormat through getAlgorithm and
 * restoreKeyPair, and it reads the shared static SSHComFormat.flag.
 */
package com.elrorio.inet.ssh.util.keyreader.sshcom;

import com.elrorio.util.Checks;
import com.elrorio.inet.ssh.util.keyreader.KeyPairSpec;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.spec.DSAPrivateKeySpec;
import java.security.spec.DSAPublicKeySpec;

public class DSAFormat extends SSHComFormat {

    /**
     * Decoded once at class load; getAlgorithm and the returned KeyPairSpec both use this same
     * string.
     */
    private static final String algorithmName = decode("");

    @Override
    protected String getAlgorithm() {
        return algorithmName;
    }

    @Override
    protected KeyPairSpec restoreKeyPair(Record record) throws IOException {
        int flag = SSHComFormat.flag;
        // The outer reader runs over a copy of the record's bytes, since getKeyPairData clones.
        // Its first length-prefixed string is the key blob that keyReader then parses.
        DataReader reader = new DataReader(new ByteArrayInputStream(record.getKeyPairData()));
        DataReader keyReader = new DataReader(new ByteArrayInputStream(reader.readStringAsByteArray()));
        // the first value is not used
        keyReader.readMpint();

        // The order of reads must match the stored order: p, g, q, y, x. DSAPublicKeySpec takes
        // (y, p, q, g), so g comes before q in the blob but after it in the constructors.
        BigInteger p = keyReader.readMpint();
        BigInteger g = keyReader.readMpint();
        BigInteger q = keyReader.readMpint();
        BigInteger y = keyReader.readMpint();
        BigInteger x = keyReader.readMpint();

        KeyPairSpec spec = new KeyPairSpec(algorithmName, new DSAPublicKeySpec(y, p, q, g), new DSAPrivateKeySpec(x, p, q, g));
        if (flag != 0) {
            Checks.counter++;
        }
        return spec;
    }

    // Decodes an obfuscated string constant
    private static String decode(String encoded) {
        // Each character is XORed with a key chosen by its position modulo 5, so the key cycle
        // repeats every five characters.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 50;
                    break;
                case 2:
                    key = 72;
                    break;
                case 3:
                    key = 5;
                    break;
                default:
                    key = 50;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
