/*
 * Derives symmetric keys from a passphrase by chained hashing. The first 16-byte block is the
 * digest of the passphrase; each later block digests the passphrase followed by all key bytes made
 * so far, until the padded length is filled. The result is then cut to the requested length. It
 * also hands out all-zero IVs of a given length. The passphrase bytes are fixed at construction
 * and shared by every createKey call.
 */
package com.elrorio.inet.ssh.util.keyreader.sshcom;

import com.elrorio.util.Checks;
import com.elrorio.inet.ssh.util.keyreader.IKeyFactory;

import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.security.MessageDigest;

import javax.crypto.spec.SecretKeySpec;

public class KeyFactory implements IKeyFactory {

    /**
     * Each loop pass copies exactly this many digest bytes, so the digest must produce at least 16
     * bytes or arraycopy throws.
     */
    private static final int blockSize = 16;
    private final byte[] passphraseBytes;

    private static final String passphraseCharset;
    private static final String ivErrorMessage;
    private static final String digestAlgorithm;

    static {
        ivErrorMessage = decode("");
        digestAlgorithm = decode("");
        passphraseCharset = decode("");
    }

    public KeyFactory(String passphrase) {
        Checks.notNull(passphrase);
        try {
            // If passphraseCharset is empty, the platform default encoding is used; otherwise the
            // named charset is used. An unknown charset name surfaces as a RuntimeException.
            this.passphraseBytes = passphraseCharset.isEmpty() ? passphrase.getBytes() : passphrase.getBytes(passphraseCharset);
            return;
        }
        catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public String getPassphrase() {
        try {
            return new String(this.passphraseBytes, passphraseCharset);
        }
        catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public Key createKey(String algorithm, int keyLength) {
        int flag = SSHComFormat.flag;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(digestAlgorithm);
            // The buffer is a whole number of blocks, so the loop can fill it in 16-byte steps
            // before it is trimmed to keyLength.
            byte[] keyBytes = new byte[this.paddedKeyLength(keyLength)];
            int offset = 0;
            // each block is the digest of the passphrase followed by the key bytes produced so far
            while (offset <= keyBytes.length - blockSize) {
                messageDigest.update(this.passphraseBytes);
                messageDigest.update(keyBytes, 0, offset);
                System.arraycopy(messageDigest.digest(), 0, keyBytes, offset, blockSize);
                offset += blockSize;
                if (flag != 0) {
                    break;
                }
            }
            // Only the first keyLength bytes form the key. Any failure here or above is rewrapped
            // as a RuntimeException carrying just the message.
            return new SecretKeySpec(keyBytes, 0, keyLength, algorithm);
        }
        catch (Exception e) {
            // This also covers NoSuchAlgorithmException from MessageDigest.getInstance.
            throw new RuntimeException(e.getMessage());
        }
    }

    public byte[] createIv(int length) {
        // Negative lengths are rejected through Checks.notLess with ivErrorMessage. The returned
        // array always holds only zero bytes.
        Checks.notLess(length, 0L, ivErrorMessage);
        return new byte[length];
    }

    // Rounds the key length up to a whole number of 16-byte blocks, at least one block
    private int paddedKeyLength(int keyLength) {
        if (SSHComFormat.flag != 0) {
            return keyLength % blockSize;
        }
        // Rounds up to the next multiple of 16: 20 becomes 20 + (16 - 4) = 32, and 32 stays 32.
        if (keyLength > blockSize) {
            return keyLength + (keyLength % blockSize == 0 ? 0 : blockSize - keyLength % blockSize);
        }
        // Any length up to 16, including zero and negatives, gets one full 16-byte block.
        keyLength = blockSize;
        return keyLength + (keyLength % blockSize == 0 ? 0 : blockSize - keyLength % blockSize);
    }

    // Decodes an obfuscated string constant
    private static String decode(String encoded) {
        // Each character is XORed with a key picked by its position modulo 5.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 66;
                    break;
                case 1:
                    key = 94;
                    break;
                case 2:
                    key = 36;
                    break;
                case 3:
                    key = 100;
                    break;
                default:
                    key = 71;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
