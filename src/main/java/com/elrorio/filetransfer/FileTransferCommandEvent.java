/*
 * Event passed to FileTransferListener.commandSent; it carries only its source.
 */
package com.elrorio.filetransfer;

import java.util.EventObject;

public class FileTransferCommandEvent extends EventObject {

    public FileTransferCommandEvent(Object source) {
        super(source);
    }
}
