/*
 * Event passed to FileTransferListener.disconnected that carries the host name given at
 * construction.
 */
package com.elrorio.filetransfer;

import java.util.EventObject;

public class FileTransferDisconnectedEvent extends EventObject {

    private final String hostname;

    public FileTransferDisconnectedEvent(Object source, String hostname) {
        super(source);
        this.hostname = hostname;
    }

    public String getHostname() {
        return hostname;
    }
}
