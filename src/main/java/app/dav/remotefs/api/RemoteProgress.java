/*
 * An immutable snapshot of one transfer: file name, running byte count and expected total.
 * RemoteFileHandle's reading stream makes a new one for each read that moves bytes.
 */
package app.dav.remotefs.api;

import java.util.EventObject;

/**
 * Bytes moved so far of a transfer, and its total (-1 when unknown).
 */
public class RemoteProgress extends EventObject {

    private final String filename;
    private final long bytes;
    private final long total;

    public RemoteProgress(Object source, String filename, long bytes, long total) {
        super(source);
        this.filename = filename;
        // Counts from the transfer's starting offset, so a resumed download reports values above
        // zero from its first event.
        this.bytes = bytes;
        this.total = total;
    }

    public String getFilename() {
        return filename;
    }

    public long getBytes() {
        return bytes;
    }

    public long getTotal() {
        return total;
    }
}
