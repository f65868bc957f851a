/*
 * Event passed to FileTransferListener.responseReceived; it carries only its source.
 */
package com.elrorio.filetransfer;

import java.util.EventObject;

public class FileTransferResponseEvent extends EventObject {

    public FileTransferResponseEvent(Object source) {
        super(source);
    }
}
