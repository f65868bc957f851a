/*
 * Event passed to FileTransferListener.progress with a byte count and a total; for example, 512 of
 * 2048 gives one quarter done.
 */
package com.elrorio.filetransfer;

import java.util.EventObject;

public class FileTransferProgressEvent extends EventObject {

    private final long bytes, total;

    public FileTransferProgressEvent(Object source, String filename, String path, int command, long bytes, long total) {
        super(source);
        this.bytes = bytes;
        this.total = total;
    }

    public long getBytes() {
        return bytes;
    }

    public long getTotal() {
        return total;
    }
}
