/*
 * The keystore dialog's three actions; load and cancel receive the dialog to act on.
 */
package com.elrorio.ftpapplet;

/** What the keystore dialog's buttons do. */
public interface KeyStoreAction {

    void clearFields();

    void load(KeyStoreCallback callback);

    void cancel(KeyStoreCallback callback);
}
