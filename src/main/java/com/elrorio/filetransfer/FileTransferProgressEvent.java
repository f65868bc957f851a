package com.elrorio.filetransfer;

import java.util.EventObject;

public class FileTransferProgressEvent extends EventObject {

    public FileTransferProgressEvent(Object source, String filename, String path, int command, long bytes, long total) {
        super(source);
    }
}
