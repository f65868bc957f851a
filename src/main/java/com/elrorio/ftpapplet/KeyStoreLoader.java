/*
 * Loads a key store from the file name and password held by a callback. It checks that every key
 * entry can be recovered with that password, then passes the store to KeyStoreSaver and closes the
 * callback. A missing file name, a wrong key password and any other failure each go to their own
 * callback method, and in those cases the callback stays open. The store is read through
 * FallbackKeyStoreProvider, which is given two stream readers.
 */
package com.elrorio.ftpapplet;

import java.security.KeyStore;
import java.security.UnrecoverableKeyException;
import java.util.Enumeration;

import com.elrorio.util.io.FileResource;
import com.elrorio.util.keystore.store.FallbackKeyStoreProvider;
import com.elrorio.util.keystore.store.reader.StreamKeyStoreReader;

public class KeyStoreLoader implements KeyStoreAction {

    private final KeyStoreCallback source;

    public KeyStoreLoader(KeyStoreCallback source) {
        this.source = source;
    }

    /**
     * Empties both fields and sets this loader as the callback's action.
     */
    public void clearFields() {
        source.setFileName("");
        source.setPassword("");

        source.setAction(this);
    }

    public void load(KeyStoreCallback callback) {
        if (!hasFileName(callback)) {
            return;
        }

        // The same char array becomes a String for the provider and is reused for key recovery and
        // for saving.
        char[] password = callback.getPassword();

        try {
            FallbackKeyStoreProvider provider = new FallbackKeyStoreProvider(
                    new FileResource(callback.getFileName()),
                    new String(password),
                    new StreamKeyStoreReader(strings[1], null),
                    new StreamKeyStoreReader(strings[0], null));

            KeyStore store = provider.load();

            checkKeys(store, password);
            KeyStoreSaver.save(store, password);

            callback.close();
        } catch (UnrecoverableKeyException e) {
            callback.showWrongPassword();
        } catch (Exception e) {
            callback.showError(e);
        }
    }

    public void cancel(KeyStoreCallback callback) {
        callback.close();
    }

    private boolean hasFileName(KeyStoreCallback callback) {
        if (callback.getFileName().length() == 0) {
            callback.showMissingFile();

            return false;
        }

        return true;
    }

    // reading every key makes a wrong password fail here
    private void checkKeys(KeyStore store, char[] password) throws Exception {
        for (Enumeration aliases = store.aliases(); aliases.hasMoreElements(); ) {
            String alias = (String) aliases.nextElement();
            if (store.isKeyEntry(alias)) {
                store.getKey(alias, password);
            }
        }
    }
    private static final String[] strings;

    static {
        strings = new String[2];
        strings[0] = "".intern();
        strings[1] = "".intern();
    }
}
