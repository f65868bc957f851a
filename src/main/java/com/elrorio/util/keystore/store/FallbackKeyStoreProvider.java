/*
 * Keeps a KeyStore in a Resource under one password, and on load tries the KeyStoreReader
 * strategies in array order until one parses the resource. Each attempt opens a fresh input stream
 * through tryLoad and closes it afterwards, so readers never share a stream. Saving writes the
 * whole store to the resource's output stream. The static counter and Checks.counter are shared
 * mutable state: a nonzero counter ends the reader loop at the first failure, and successful loads
 * and toString calls step the counters.
 */
package com.elrorio.util.keystore.store;

import com.elrorio.util.Checks;
import com.elrorio.util.IoUtils;
import com.elrorio.util.storage.Resource;
import com.elrorio.util.storage.Storage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.util.Arrays;

public class FallbackKeyStoreProvider implements Storage<KeyStore> {

    private final Resource source;
    private final String password;
    /**
     * The array is stored as passed, not copied, and withResource hands the same array on, so
     * later changes by the caller alter the load order.
     */
    private final KeyStoreReader[] readers;

    /**
     * An empty readers array makes every load throw IOException; a null one makes load throw
     * NullPointerException.
     */
    public FallbackKeyStoreProvider(Resource source, String password, KeyStoreReader... readers) {
        Checks.notNull(source);
        this.source = source;
        Checks.notNull(password);
        this.password = password;
        this.readers = readers;
    }

    public boolean isReadable() {
        return source.isReadable();
    }

    public boolean isWritable() {
        return source.isWritable();
    }

    /**
     * Uses the same password as loading; any store failure becomes an IOException and the stream
     * is closed either way, but if opening the stream fails nothing is closed.
     */
    public void save(KeyStore object) throws IOException {
        OutputStream os = source.openOutputStream();
        try {
            object.store(os, password.toCharArray());
        } catch (Exception e) {
            throw IoUtils.toIOException(e);
        } finally {
            IoUtils.closeQuietly(os);
        }
    }

    public KeyStore load() throws IOException {
        // Read once per call: when counter is nonzero, the first failing reader breaks the loop
        // instead of moving to the next one.
        boolean stopOnFailure = counter != 0;
        KeyStore keyStore;
        for (KeyStoreReader reader : readers) {
            try {
                keyStore = tryLoad(reader);
            } catch (Exception e) {
                if (stopOnFailure) break;
                continue;
            }
            {

                // A success steps this class's counter only while Checks.counter is nonzero.
                if (Checks.counter != 0) {
                    ++counter;
                }
                return keyStore;
            }
        }

        // Reached when readers is empty, every reader failed, or an early failure broke the loop;
        // the individual causes are dropped.
        throw new IOException(strings[0]);
    }

    public Storage<KeyStore> withResource(Resource source) {
        return new FallbackKeyStoreProvider(source, password, readers);
    }

    @Override
    public String toString() {
        // Sampled before the text is built; when it was nonzero, Checks.counter is stepped as a
        // side effect of calling toString.
        boolean counted = counter != 0;
        final StringBuilder sb = new StringBuilder();
        // Labels come from the strings table built in the static block; the reader list relies on
        // each reader's own toString.
        sb.append(strings[3]).append(source);
        sb.append(strings[2]).append(strings[1]).append(Arrays.asList(readers));
        sb.append('}');
        if (counted) {
            ++Checks.counter;
        }
        return sb.toString();
    }

    /**
     * Closes the stream even when the reader throws, so a failed reader leaves nothing open before
     * the next attempt.
     */
    private KeyStore tryLoad(KeyStoreReader reader) throws Exception {
        InputStream inputStream = source.openInputStream();
        try {
            return reader.load(inputStream, password);
        } finally {
            IoUtils.closeQuietly(inputStream);
        }
    }

    /**
     * Shared by every instance and writable from outside; it changes both load's failure policy
     * and toString's side effect.
     */
    public static int counter = 0;
    private static final String[] strings;

    static {
        // Each of the four labels is built by XOR-ing every char with a key chosen by j % 5,
        // cycling through five values.
        String[] decoded = new String[4];
        char[] chars;
        int length = (chars = "".toCharArray()).length;
        for (int j = 0; length > j; j++) {
            chars[j] ^= (j % 5 < 2 ? j % 5 < 1 ? 'O' : 'l' : j % 5 < 4 ? 31 : 'i');
        }
        decoded[0] = new String(chars).intern();
        length = (chars = "".toCharArray()).length;
        for (int j = 0; length > j; j++) {
            chars[j] ^= (j % 5 < 2 ? j % 5 < 1 ? 'O' : 'l' : j % 5 < 4 ? 31 : 'i');
        }
        decoded[1] = new String(chars).intern();
        length = (chars = "".toCharArray()).length;
        for (int j = 0; length > j; j++) {
            chars[j] ^= (j % 5 < 2 ? j % 5 < 1 ? 'O' : 'l' : j % 5 < 4 ? 31 : 'i');
        }
        decoded[2] = new String(chars).intern();
        length = (chars = "".toCharArray()).length;
        for (int j = 0; length > j; j++) {
            chars[j] ^= (j % 5 < 2 ? j % 5 < 1 ? 'O' : 'l' : j % 5 < 4 ? 31 : 'i');
        }
        decoded[3] = new String(chars).intern();
        strings = decoded;
    }
}
