/*
 * Declares the operations a transfer back end offers the window. These cover registering
 * FileTransferListener objects, building key and trust managers from a KeyStore, connecting and
 * disconnecting, and moving through and listing remote directories. They also cover moving files
 * and folders each way between the local directory and the server, and creating, renaming and
 * removing remote entries. Each operation that works against the server declares
 * FileTransferException for its failure. A cancel flag is set with cancel, read with isCancelled
 * and cleared again with resetCancel.
 */
package com.elrorio.filetransfer;

import java.io.File;
import java.security.KeyStore;
import java.util.Enumeration;

/**
 * A client that transfers files between a local directory and a server: what the window calls.
 */
public interface FileTransferClient {

    void addListener(FileTransferListener listener);

    void removeListener(FileTransferListener listener);

    void initKeyManagers(KeyStore keyStore, String password) throws FileTransferException;

    void initTrustManagers(KeyStore keyStore) throws FileTransferException;

    void connect() throws FileTransferException;

    void disconnect() throws FileTransferException;

    boolean isConnected();

    void setAscii(boolean ascii);

    String getPath();

    void changeDirectory(String path) throws FileTransferException;

    void goUp() throws FileTransferException;

    /** Yields a FileTransferItem for each entry of the current directory. */
    Enumeration list() throws FileTransferException;

    void setLocalDir(File dir);

    File getLocalDir();

    File downloadFile(String name) throws FileTransferException;

    void resumeDownload(String name, long offset) throws FileTransferException;

    void downloadDir(String name) throws FileTransferException;

    void downloadDirRetry(String name, int retries, boolean overwrite) throws FileTransferException;

    void uploadFile(File file) throws FileTransferException;

    void resumeUpload(File file, long offset) throws FileTransferException;

    void uploadDir(File dir) throws FileTransferException;

    void createDir(String name) throws FileTransferException;

    void rename(String from, String to) throws FileTransferException;

    void removeFile(String name) throws FileTransferException;

    void removeDir(String name) throws FileTransferException;

    void cancel();

    boolean isCancelled();

    void resetCancel();
}
