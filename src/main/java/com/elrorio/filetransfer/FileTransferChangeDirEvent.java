/*
 * Event passed to FileTransferListener.changeDir that carries the directory name given at
 * construction.
 */
package com.elrorio.filetransfer;

import java.util.EventObject;

public class FileTransferChangeDirEvent extends EventObject {

    private final String directory;

    public FileTransferChangeDirEvent(Object source, String directory) {
        super(source);
        this.directory = directory;
    }

    public String getDirectory() {
        return directory;
    }
}
