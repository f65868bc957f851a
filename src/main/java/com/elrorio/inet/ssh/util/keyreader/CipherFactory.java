/*
 * One factory fixes the key length. Each call builds a fresh Cipher and initializes it in encrypt
 * or decrypt mode through the shared create method.
 */
package com.elrorio.inet.ssh.util.keyreader;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;

/**
 * Makes the cipher of a record: the algorithm is a JCE transformation ("name/mode/padding"), its
 * key of the given length and its IV come from the key factory.
 */
public class CipherFactory {

    private final int keyLength;

    public CipherFactory(int keyLength) {
        this.keyLength = keyLength;
    }

    public Cipher createDecipher(String algorithm, IKeyFactory keyFactory) throws GeneralSecurityException {
        return create(Cipher.DECRYPT_MODE, algorithm, keyFactory);
    }

    public Cipher createEncipher(String algorithm, IKeyFactory keyFactory) throws GeneralSecurityException {
        return create(Cipher.ENCRYPT_MODE, algorithm, keyFactory);
    }

    private Cipher create(int mode, String algorithm, IKeyFactory keyFactory) throws GeneralSecurityException {
        // For an unknown transformation, getInstance throws NoSuchAlgorithmException or
        // NoSuchPaddingException, both of which are GeneralSecurityExceptions.
        Cipher cipher = Cipher.getInstance(algorithm);
        // The key algorithm is the first part of the transformation, so "AES/CBC/NoPadding" gives
        // "AES". The IV is as long as the cipher's block size, which is 16 bytes for AES.
        cipher.init(mode, keyFactory.createKey(algorithm.split("/")[0], keyLength),
                new IvParameterSpec(keyFactory.createIv(cipher.getBlockSize())));
        return cipher;
    }
}
