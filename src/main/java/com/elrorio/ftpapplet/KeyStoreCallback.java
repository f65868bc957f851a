/*
 * Lets a KeyStoreAction read and fill the dialog's file name and password, close it and show its
 * error messages.
 */
package com.elrorio.ftpapplet;

/** The keystore dialog, as its action sees it. */
public interface KeyStoreCallback {

    void setFileName(String name);

    void setPassword(String password);

    void setAction(KeyStoreAction action);

    String getFileName();

    char[] getPassword();

    void close();

    void showWrongPassword();

    void showMissingFile();

    void showError(Exception e);
}
