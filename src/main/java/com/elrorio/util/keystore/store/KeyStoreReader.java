/*
 * Turns a stream and password into a loaded KeyStore, failing with IOException.
 */
package com.elrorio.util.keystore.store;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;

public interface KeyStoreReader {

    KeyStore load(InputStream is, String password) throws IOException;
}
