/*
 * Checked exception that KeyStoreUtil throws when creating, loading or listing a key store fails;
 * it offers message, cause and combined constructors.
 */
package com.elrorio.util.keystore;

public class KeyStoreLoadException extends Exception {

    public KeyStoreLoadException() {
    }

    public KeyStoreLoadException(String message) {
        super(message);
    }

    public KeyStoreLoadException(String message, Throwable cause) {
        super(message, cause);
    }

    public KeyStoreLoadException(Throwable cause) {
        super(cause);
    }
}
