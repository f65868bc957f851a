/*
 * Holds one key entry: its algorithm name, the name of the cipher protecting the key data (or
 * NO_ENCRYPTION), a map of comments, and the key-pair bytes. A Record is never changed after
 * construction. The constructor copies the map and the byte array, getKeyPairData hands out a
 * clone, and decrypt and encrypt build new Records. Both delegate cipher creation to a
 * CipherFactory given the cipher name and an IKeyFactory. Several methods branch on the shared
 * SSHComFormat.flag.
 */
package com.elrorio.inet.ssh.util.keyreader.sshcom;

import com.elrorio.util.Checks;
import com.elrorio.inet.ssh.util.keyreader.CipherFactory;
import com.elrorio.inet.ssh.util.keyreader.FormatException;
import com.elrorio.inet.ssh.util.keyreader.IKeyFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Record {

    private final String algorithm;
    private final String encryptionAlgorithm;
    /**
     * This is a raw Map. getComment casts values to String, so a non-String value would fail there
     * with ClassCastException.
     */
    private final Map commentMap;
    private final byte[] keyPairData;
    private static final String[] textParts;
    /**
     * Cipher name that marks an unencrypted record. isEncrypted compares against it ignoring case,
     * and decrypt stores it in the record it returns.
     */
    public static final String NO_ENCRYPTION;

    static {
        NO_ENCRYPTION = decode("");
        String[] parts = new String[3];
        parts[0] = decode("");
        parts[1] = decode("");
        parts[2] = decode("");
        textParts = parts;
    }

    public Record(String algorithm, String encryptionAlgorithm, Map commentMap, byte[] keyPairData) {
        Checks.notNull(algorithm);
        Checks.notNull(encryptionAlgorithm);
        Checks.notNull(commentMap);
        Checks.notNull(keyPairData);
        this.algorithm = algorithm;
        this.encryptionAlgorithm = encryptionAlgorithm;
        // Copies are taken so that later changes to the caller's map or array cannot alter this
        // record.
        this.commentMap = new HashMap(commentMap);
        this.keyPairData = keyPairData.clone();
    }

    public String getAlgorithm() {
        return this.algorithm;
    }

    public boolean isEncrypted() {
        // When flag is zero, a record counts as encrypted if its cipher name differs from
        // NO_ENCRYPTION in a case-insensitive comparison.
        return SSHComFormat.flag == 0 ? !this.encryptionAlgorithm.equalsIgnoreCase(NO_ENCRYPTION) : this.encryptionAlgorithm.equalsIgnoreCase(NO_ENCRYPTION);
    }

    public String getEncryptionAlgorithm() {
        return this.encryptionAlgorithm;
    }

    public String getComment(String key) {
        // Returns null for a key that is not in the map.
        return (String)this.commentMap.get(key);
    }

    public Iterator comments() {
        // Iterates the live key set of the internal map, so calling remove on this iterator
        // deletes the comment from this record.
        return this.commentMap.keySet().iterator();
    }

    public byte[] getKeyPairData() {
        return this.keyPairData.clone();
    }

    /**
     * When flag is zero, both factories must be non-null, and an unencrypted record is returned
     * unchanged without creating a cipher.
     */
    public Record decrypt(CipherFactory cipherFactory, IKeyFactory keyFactory) throws FormatException {
        if (SSHComFormat.flag == 0) {
            Checks.notNull(cipherFactory);
            Checks.notNull(keyFactory);
            if (!this.isEncrypted()) {
                return this;
            }
        }

        try {
            // The whole buffer goes through the decipher in one doFinal call. Any failure becomes
            // a FormatException that keeps only the message.
            byte[] decrypted = cipherFactory.createDecipher(this.encryptionAlgorithm, keyFactory).doFinal(this.keyPairData);
            return new Record(this.algorithm, NO_ENCRYPTION, this.commentMap, decrypted);
        }
        catch(Exception e) {
            throw new FormatException(e.getMessage());
        }
    }

    public Record encrypt(String algorithm, CipherFactory cipherFactory, IKeyFactory keyFactory) throws FormatException {
        Checks.notNull(algorithm);
        Checks.notNull(cipherFactory);
        Checks.notNull(keyFactory);

        try {
            // Encrypts whatever bytes this record holds. The new record stores the given cipher
            // name, so a later decrypt picks the matching decipher.
            byte[] encrypted = cipherFactory.createEncipher(algorithm, keyFactory).doFinal(this.keyPairData);
            return new Record(this.algorithm, algorithm, this.commentMap, encrypted);
        }
        catch(Exception e) {
            throw new FormatException(e.getMessage());
        }
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.algorithm);
        // The text is the algorithm name plus textParts[0]. When flag is zero, it also appends
        // textParts[2] for an encrypted record or textParts[1] for a plain one.
        stringBuilder.append(textParts[0]);
        if(SSHComFormat.flag == 0) {
            stringBuilder.append(this.isEncrypted() ? textParts[2] : textParts[1]);
        }

        return stringBuilder.toString();
    }

    // Decodes an obfuscated string constant
    private static String decode(String encoded) {
        // Each character is XORed with a key picked by its position modulo 5.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 8;
                    break;
                case 1:
                    key = 83;
                    break;
                case 2:
                    key = 33;
                    break;
                case 3:
                    key = 68;
                    break;
                default:
                    key = 72;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
