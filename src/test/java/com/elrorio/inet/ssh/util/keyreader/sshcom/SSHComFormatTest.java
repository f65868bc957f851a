/*
 * Builds ssh.com-style key records in memory, decrypts them through Record.decrypt, and hands the
 * result to a DSA or RSA format. The specs that come back are turned into real keys with the JCE
 * KeyFactory and compared with freshly generated ones. An encrypted record is also checked to see
 * that decrypt fails as a FormatException.
 */
package com.elrorio.inet.ssh.util.keyreader.sshcom;

import static org.junit.jupiter.api.Assertions.*;

import com.elrorio.inet.ssh.util.keyreader.CipherFactory;
import com.elrorio.inet.ssh.util.keyreader.FormatException;
import com.elrorio.inet.ssh.util.keyreader.KeyPairSpec;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.DSAPrivateKey;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.RSAPrivateCrtKey;
import java.util.Map;
import org.junit.jupiter.api.Test;

class SSHComFormatTest {

    /** A record whose key data is a string of ssh.com mpints: uint32 bit count, then the bytes. */
    static Record record(String encryption, BigInteger... values) throws Exception {
        ByteArrayOutputStream blob = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(blob);
        for (BigInteger value : values) {
            byte[] bytes = value.toByteArray();
            // toByteArray may add a leading sign byte. For example, 255 has a bit length of 8 but
            // gives {0, -1}, so length is 1 and the write starts at offset 1, which keeps only
            // magnitude bytes.
            int length = (value.bitLength() + 7) / 8;
            out.writeInt(value.bitLength());
            out.write(bytes, bytes.length - length, length);
        }
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        // The mpint blob is prefixed by its own byte count, so the key data reaches decrypt as one
        // length-prefixed string.
        new DataOutputStream(data).writeInt(blob.size());
        blob.writeTo(data);
        return new Record("", encryption, Map.of(), data.toByteArray());
    }

    static KeyPairSpec restore(SSHComFormat format, Record record) throws Exception {
        // KeyFactory here resolves to this package's own class, since java.security.KeyFactory is
        // not imported.
        return format.restoreKeyPair(record.decrypt(new CipherFactory(24), new KeyFactory("secret")));
    }

    /**
     * Fully qualified, because the plain name KeyFactory means the package's class in this file.
     */
    static java.security.KeyFactory jce(String algorithm) throws Exception {
        return java.security.KeyFactory.getInstance(algorithm);
    }

    @Test
    void dsaFormatRestoresTheKeyPair() throws Exception {
        KeyPair pair = KeyPairGenerator.getInstance("DSA").generateKeyPair();
        DSAPublicKey pub = (DSAPublicKey) pair.getPublic();
        java.security.interfaces.DSAParams p = pub.getParams();
        // The leading zero is written as a bit count of 0 with no bytes, four zero bytes in all,
        // ahead of p, g, q, y and x in the order DSAFormat reads them.
        KeyPairSpec spec = restore(new DSAFormat(), record(Record.NO_ENCRYPTION, BigInteger.ZERO, p.getP(), p.getG(),
                p.getQ(), pub.getY(), ((DSAPrivateKey) pair.getPrivate()).getX()));
        assertEquals(pub, jce("DSA").generatePublic(spec.getPublicKeySpec()));
        assertEquals(pair.getPrivate(), jce("DSA").generatePrivate(spec.getPrivateKeySpec()));
    }

    @Test
    void rsaFormatRestoresTheKeyPair() throws Exception {
        RSAPrivateCrtKey key = (RSAPrivateCrtKey) KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate();
        // Only e, d and n are stored, with no CRT values, so the checks below compare modulus and
        // exponents rather than whole key objects.
        KeyPairSpec spec = restore(new RSAFormat(), record(Record.NO_ENCRYPTION, key.getPublicExponent(),
                key.getPrivateExponent(), key.getModulus()));
        java.security.interfaces.RSAPublicKey pub =
                (java.security.interfaces.RSAPublicKey) jce("RSA").generatePublic(spec.getPublicKeySpec());
        assertEquals(key.getModulus(), pub.getModulus());
        assertEquals(key.getPublicExponent(), pub.getPublicExponent());
        assertEquals(key.getPrivateExponent(),
                ((java.security.interfaces.RSAPrivateKey) jce("RSA").generatePrivate(spec.getPrivateKeySpec())).getPrivateExponent());
    }

    /** The key digest's name is blank, so deriving any key fails and decrypt reports it as FormatException. */
    @Test
    void encryptedRecordFailsToDecrypt() throws Exception {
        // The cipher name makes isEncrypted true, and BigInteger.TEN only gives the record some
        // key data to carry.
        Record encrypted = record("DESede/CBC/NoPadding", BigInteger.TEN);
        assertTrue(encrypted.isEncrypted());
        assertThrows(FormatException.class, () -> restore(new RSAFormat(), encrypted));
    }
}
