/*
 * Event passed to FileTransferListener.createDir that carries a directory name and a path, both
 * stored as given and returned by their getters.
 */
package com.elrorio.filetransfer;

import java.util.EventObject;

public class FileTransferCreateDirEvent extends EventObject {

    private final String directory;
    private final String path;

    public FileTransferCreateDirEvent(Object source, String directory, String path) {
        super(source);
        this.directory = directory;
        this.path = path;
    }

    public String getDirectory() {
        return directory;
    }

    public String getPath() {
        return path;
    }
}
