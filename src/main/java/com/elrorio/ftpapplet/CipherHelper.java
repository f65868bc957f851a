/*
 * Password-based encryption of strings: the constructor derives one secret key from a fixed
 * password, salt and iteration count, then sets up a matching encrypt Cipher and decrypt Cipher
 * with the same parameters. encrypt turns text into Base64 of the cipher output, and decrypt
 * reverses that. Both return their input unchanged when it is null or empty, when
 * Localizer.altFlow is set, or when any step throws. The constructor has to succeed first: if it
 * fails the ciphers stay null, doFinal then throws, and every call falls back to returning its
 * input.
 */
package com.elrorio.ftpapplet;

import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import java.util.Base64;

public class CipherHelper
{
    /**
     * Used by both the key spec and the parameter spec, so the two ciphers share one salt.
     */
    byte salt[];
    Cipher encryptor;
    Cipher decryptor;
    private static final String strings[];

    public CipherHelper()
    {
        salt = new byte[0];
        try
        {
            // The iteration count 19 appears again in the PBEParameterSpec below, and the two are
            // kept equal.
            KeySpec keyspec = new PBEKeySpec(strings[2].toCharArray(), salt, 19);
            SecretKey secretkey = SecretKeyFactory.getInstance(strings[3]).generateSecret(keyspec);
            // Both ciphers use the algorithm the generated key reports, so the transformation
            // follows the algorithm name in strings[3].
            encryptor = Cipher.getInstance(secretkey.getAlgorithm());
            decryptor = Cipher.getInstance(secretkey.getAlgorithm());
            AlgorithmParameterSpec algorithmparameterspec = new PBEParameterSpec(salt, 19);
            encryptor.init(Cipher.ENCRYPT_MODE, secretkey, algorithmparameterspec);
            decryptor.init(Cipher.DECRYPT_MODE, secretkey, algorithmparameterspec);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public String encrypt(String s)
    {
        boolean flag = Localizer.altFlow;
        try
        {
            if(!flag && s != null && !s.equals(""))
            {
                // The charset named by strings[0] encodes here and decodes in decrypt, so text
                // survives a round trip only while both use the same name.
                byte input[] = s.getBytes(strings[0]);
                byte output[] = encryptor.doFinal(input);
                return Base64.getEncoder().encodeToString(output);
            }
        }
        catch(Exception exception)
        {
            // A failure only prints a fixed message and falls through to return the plaintext as
            // given.
            System.out.println(strings[1]);
        }
        return s;
    }

    public String decrypt(String s)
    {
        boolean flag = Localizer.altFlow;
        try
        {
            if(!flag && s != null && !s.equals(""))
            {
                // The MIME decoder ignores line breaks in the input; encrypt writes basic Base64
                // without them, and both use the same alphabet.
                byte input[] = Base64.getMimeDecoder().decode(s);
                byte output[] = decryptor.doFinal(input);
                return new String(output, strings[0]);
            }
        }
        catch(Exception exception) { }
        return s;
    }

    static 
    {
        // XOR-decode the charset, message, password and algorithm names
        String strings_[] = new String[4];
        char ac[] = "".toCharArray();
        int i = ac.length;
        for(int j = 0; i > j; j++)
        {
            char c = ac[j];
            // The same five-value XOR cycle by index is applied to each of the four strings.
            char c2 = (char)(c ^ (j % 5 != 0 ? j % 5 != 1 ? j % 5 != 2 ? j % 5 != 3 ? 61 : 57 : 77 : 19 : 81));
            ac[j] = c2;
        }

        strings_[0] = (new String(ac)).intern();
        char ac1[] = "".toCharArray();
        i = ac1.length;
        for(int k = 0; i > k; k++)
        {
            char c3 = ac1[k];
            char c4 = (char)(c3 ^ (k % 5 != 0 ? k % 5 != 1 ? k % 5 != 2 ? k % 5 != 3 ? 61 : 57 : 77 : 19 : 81));
            ac1[k] = c4;
        }

        strings_[1] = (new String(ac1)).intern();
        char ac2[] = "".toCharArray();
        i = ac2.length;
        for(int l = 0; i > l; l++)
        {
            char c5 = ac2[l];
            char c6 = (char)(c5 ^ (l % 5 != 0 ? l % 5 != 1 ? l % 5 != 2 ? l % 5 != 3 ? 61 : 57 : 77 : 19 : 81));
            ac2[l] = c6;
        }

        strings_[2] = (new String(ac2)).intern();
        char ac3[] = "".toCharArray();
        i = ac3.length;
        for(int i1 = 0; i > i1; i1++)
        {
            char c7 = ac3[i1];
            char c8 = (char)(c7 ^ (i1 % 5 != 0 ? i1 % 5 != 1 ? i1 % 5 != 2 ? i1 % 5 != 3 ? 61 : 57 : 77 : 19 : 81));
            ac3[i1] = c8;
        }

        strings_[3] = (new String(ac3)).intern();
        strings = strings_;
    }
}
