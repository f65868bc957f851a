/*
 * Keeps one keystore and its password in static fields, so any later connection can use them; each
 * save replaces both. init hands them to a client for its key and trust managers, and does nothing
 * until save has been called.
 */
package com.elrorio.ftpapplet;

import com.elrorio.filetransfer.FileTransferClient;
import com.elrorio.filetransfer.FileTransferException;

import java.security.KeyStore;

/** Keeps the client keystore that KeyStoreLoader loaded for the transfer client's key and trust managers. */
public class KeyStoreSaver {

    static KeyStore keyStore;
    static char[] password;

    public static void save(KeyStore store, char[] storePassword) {
        keyStore = store;
        password = storePassword;
    }

    /** Hands the kept keystore to a client before it connects. */
    public static void init(FileTransferClient client) throws FileTransferException {
        // The same store serves as both the key and the trust source; the password goes over as a
        // String.
        if (keyStore != null) {
            client.initKeyManagers(keyStore, new String(password));
            client.initTrustManagers(keyStore);
        }
    }
}
