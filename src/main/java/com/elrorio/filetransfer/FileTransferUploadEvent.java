/*
 * Event passed to FileTransferListener.upload; it keeps the file name and the path, which its
 * getters return.
 */
package com.elrorio.filetransfer;

import java.util.EventObject;

public class FileTransferUploadEvent extends EventObject {

    private final String filename;
    private final String path;

    public FileTransferUploadEvent(Object source, String filename, String path, long size, long millis) {
        super(source);
        this.filename = filename;
        this.path = path;
    }

    public String getFilename() {
        return filename;
    }

    public String getPath() {
        return path;
    }
}
