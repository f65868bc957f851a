/*
 * Gets each progress event synchronously on the thread that is reading, so a slow handler slows
 * the transfer.
 */
package app.dav.remotefs.api;

/**
 * Hears how far a transfer has come.
 */
public interface RemoteProgressListener {

    void handleProgress(RemoteProgress event);
}
