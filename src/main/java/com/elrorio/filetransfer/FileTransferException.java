/*
 * Checked exception for failed transfer operations that keeps a message and a cause, which may be
 * null.
 */
package com.elrorio.filetransfer;

/**
 * The failure of a transfer client's operation.
 */
public class FileTransferException extends Exception {

    public FileTransferException(String message, Throwable cause) {
        super(message, cause);
    }
}
