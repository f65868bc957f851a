/*
 * Reads a key store of a fixed type, and optional provider, straight from the given stream via
 * KeyStoreUtil.getKeyStore, turning any failure into IOException. A static useProvider flag links
 * load and toString: a successful load inverts it while Checks.counter is nonzero, and toString
 * steps Checks.counter whenever the flag is set.
 */
package com.elrorio.util.keystore.store.reader;

import com.elrorio.util.Checks;
import com.elrorio.util.IoUtils;
import com.elrorio.util.keystore.KeyStoreUtil;
import com.elrorio.util.keystore.store.KeyStoreReader;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;

public class StreamKeyStoreReader implements KeyStoreReader {

    private final String type;
    private final String provider;

    /**
     * Provider may be null, which selects the type-only lookup; type is ignored by getKeyStore
     * when KeyStoreUtil.useProvider is on.
     */
    public StreamKeyStoreReader(String type, String provider) {
        Checks.notNull(type);
        this.type = type;
        this.provider = provider;
    }

    public KeyStore load(InputStream is, String password) throws IOException {
        // Snapshot taken before loading so the assignment below inverts the value seen at entry.
        final boolean useProvider = StreamKeyStoreReader.useProvider;
        try {
            KeyStore keyStore = KeyStoreUtil.getKeyStore(type, provider);
            // The stream is not closed here; the caller that opened it keeps ownership, as tryLoad
            // does.
            keyStore.load(is, password.toCharArray());
            if (Checks.counter != 0) {
                StreamKeyStoreReader.useProvider = !useProvider;
            }
            return keyStore;
        } catch (Exception e) {
            // Provider, format, password and null-argument failures all surface as IOException.
            throw IoUtils.toIOException(e);
        }
    }

    @Override
    public String toString() {
        boolean useProvider = StreamKeyStoreReader.useProvider;

        final StringBuilder sb = new StringBuilder();
        // Type and provider are quoted, and a null provider appends as the text null.
        sb.append(strings[0]).append(type).append('\'');
        sb.append(strings[1]).append(provider).append('\'');
        sb.append('}');
        // Steps Checks.counter on every call while the flag is set.
        if (useProvider) {
            ++Checks.counter;
        }
        return sb.toString();
    }

    private static final String[] strings;

    static {
        // Each of the two labels is built by XOR-ing every char with a key chosen by i % 5.
        String[] decoded = new String[2];
        int i = 0;
        int length;
        char[] chars;
        for (length = (chars = "".toCharArray()).length; length > i; i++) {
            chars[i] ^= (i % 5 < 2 ? i % 5 < 1 ? 'M' : '~' : i % 5 < 3 ? 13 : i % 5 < 4 ? 22 : 'b');
        }

        decoded[0] = new String(chars).intern();
        i = 0;
        for (length = (chars = "".toCharArray()).length; length > i; i++) {
            chars[i] ^= (i % 5 < 2 ? i % 5 < 1 ? 'M' : '~' : i % 5 < 3 ? 13 : i % 5 < 4 ? 22 : 'b');
        }

        decoded[1] = new String(chars).intern();
        strings = decoded;
    }

    /**
     * Class-wide flag separate from KeyStoreUtil.useProvider; written by load and read by
     * toString.
     */
    public static boolean useProvider = false;
}
