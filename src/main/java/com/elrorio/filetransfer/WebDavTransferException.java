/*
 * FileTransferException subtype that can be built from a message with no cause, from a cause
 * alone, or from both.
 */
package com.elrorio.filetransfer;

/**
 * The FileTransferException that WebDavFileTransfer throws.
 */
public class WebDavTransferException extends FileTransferException {

    public WebDavTransferException(String message) {
        super(message, null);
    }

    public WebDavTransferException(Exception cause) {
        // The cause's own message is reused, so it is null when the cause had none.
        super(cause.getMessage(), cause);
    }

    public WebDavTransferException(String message, Exception cause) {
        super(message, cause);
    }
}
