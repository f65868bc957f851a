/*
 * Event passed to FileTransferListener.deleteDir that carries a directory name and a path, both
 * stored as given and returned by their getters.
 */
package com.elrorio.filetransfer;

import java.util.EventObject;

public class FileTransferDeleteDirEvent extends EventObject {

    private final String directory;
    private final String path;

    public FileTransferDeleteDirEvent(Object source, String directory, String path) {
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
