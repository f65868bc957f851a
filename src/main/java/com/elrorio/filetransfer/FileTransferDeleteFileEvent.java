/*
 * Event passed to FileTransferListener.deleteFile that carries a file name and a path, each
 * returned by its getter.
 */
package com.elrorio.filetransfer;

import java.util.EventObject;

public class FileTransferDeleteFileEvent extends EventObject {

    private final String file;
    private final String path;

    public FileTransferDeleteFileEvent(Object source, String file, String path) {
        super(source);
        this.file = file;
        this.path = path;
    }

    public String getFile() {
        return file;
    }

    public String getPath() {
        return path;
    }
}
