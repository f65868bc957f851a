/*
 * Event passed to FileTransferListener.connected that carries the host name given at construction.
 */
package com.elrorio.filetransfer;

import java.util.EventObject;

public class FileTransferConnectedEvent extends EventObject {

    private final String hostname;

    public FileTransferConnectedEvent(Object source, String hostname) {
        super(source);
        this.hostname = hostname;
    }

    public String getHostname() {
        return hostname;
    }
}
