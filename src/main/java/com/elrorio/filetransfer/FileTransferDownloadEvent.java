/*
 * Event passed to FileTransferListener.download; of its constructor arguments, it keeps the file
 * name and the path, which its getters return.
 */
package com.elrorio.filetransfer;

import java.util.EventObject;

public class FileTransferDownloadEvent extends EventObject {

    private final String filename;
    private final String path;

    public FileTransferDownloadEvent(Object source, String filename, String path, long size, long millis, boolean error) {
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
