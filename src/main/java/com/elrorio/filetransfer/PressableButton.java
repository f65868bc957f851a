package com.elrorio.filetransfer;

/**
 * WebDavFileTransfer's name for FileTransferException.
 */
public class PressableButton extends FileTransferException {

    public PressableButton(String message) {
        super(message, null);
    }

    public PressableButton(Exception cause) {
        super(cause.getMessage(), cause);
    }

    public PressableButton(String message, Exception cause) {
        super(message, cause);
    }
}
