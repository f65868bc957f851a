/*
 * Reads big-endian SSH-style binary values from a stream: 32-bit ints, length-prefixed byte
 * strings, and integers whose length prefix counts bits rather than bytes. Bad lengths that would
 * give a negative array size or exhaust memory become IOException with one shared message. The
 * format classes use one reader over the record data and a second over the key blob inside it.
 */
package com.elrorio.inet.ssh.util.keyreader.sshcom;

import com.elrorio.util.Checks;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;

public class DataReader {

    private final DataInputStream input;
    private static final String errorMessage;
    private static final String charsetName;

    static {
        errorMessage = decode("");
        charsetName = decode("");
    }

    public DataReader(InputStream input) {
        Checks.notNull(input);
        // DataInputStream supplies the big-endian readInt and the readFully used below. readFully
        // throws EOFException when fewer bytes remain than requested.
        this.input = new DataInputStream(input);
    }

    public int readInt() throws IOException {
        return input.readInt();
    }

    public byte[] readStringAsByteArray() throws IOException {
        try {
            // A negative length prefix makes this allocation throw NegativeArraySizeException, and
            // a huge one may throw OutOfMemoryError. The catches below turn both into IOException.
            byte[] stringBytes = new byte[input.readInt()];
            input.readFully(stringBytes);
            return stringBytes;
        } catch (NegativeArraySizeException e) {
            throw new IOException(errorMessage);
        } catch (OutOfMemoryError e) {
            throw new IOException(errorMessage);
        }
    }

    public String readString() throws IOException {
        // Uses the charset named by charsetName. An unknown name makes the String constructor
        // throw UnsupportedEncodingException, which is an IOException.
        return new String(readStringAsByteArray(), charsetName);
    }

    public BigInteger readMpint() throws IOException {
        // the length is given in bits
        int bytes = (readInt() + 7) / 8;

        // When flag is zero, a bit length of 0 reads nothing from the stream and yields the value
        // zero.
        if (bytes != 0 || SSHComFormat.flag != 0)
            try {
                byte[] mpintBytes = new byte[bytes];

                input.readFully(mpintBytes);
                return new BigInteger(withSignByte(mpintBytes));
            } catch (NegativeArraySizeException e) {
                throw new IOException(errorMessage);
            } catch (OutOfMemoryError e) {
                throw new IOException(errorMessage);
            }
        else
            return new BigInteger(new byte[1]);
    }

    // Prepends a zero byte so that a value with the high bit set stays positive
    private byte[] withSignByte(byte[] mpintBytes) {
        // Only a leading byte with its top bit set, which Java reads as negative, gets a zero byte
        // in front. For example, 0x80 0x01 becomes 0x00 0x80 0x01 and reads as 32769 instead of a
        // negative number.
        if (SSHComFormat.flag == 0 && mpintBytes.length >= 1 && mpintBytes[0] < 0) {
            byte[] newMpintBytes = new byte[mpintBytes.length + 1];
            System.arraycopy(mpintBytes, 0, newMpintBytes, 1, mpintBytes.length);

            return newMpintBytes;
        }

        return mpintBytes;
    }

    // Decodes an obfuscated string constant
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 2;
                    break;
                case 1:
                    key = 84;
                    break;
                case 2:
                    key = 10;
                    break;
                case 3:
                    key = 42;
                    break;
                default:
                    key = 85;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
