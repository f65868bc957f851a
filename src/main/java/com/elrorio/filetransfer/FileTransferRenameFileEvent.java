/*
 * Event passed to FileTransferListener.renameFile that carries the entry's old name, its new name
 * and a path, each stored as given and returned by its getter.
 */
package com.elrorio.filetransfer;

import java.util.EventObject;

public class FileTransferRenameFileEvent extends EventObject {

    private final String oldFile;
    private final String newFile;
    private final String path;

    public FileTransferRenameFileEvent(Object source, String oldFile, String newFile, String path) {
        super(source);
        this.oldFile = oldFile;
        this.newFile = newFile;
        this.path = path;
    }

    public String getOldFile() {
        return oldFile;
    }

    public String getNewFile() {
        return newFile;
    }

    public String getPath() {
        return path;
    }
}
