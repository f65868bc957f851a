package app.dav.remotefs.api;

/**
 * Hears how far a transfer has come.
 */
public interface Command {

    void handleProgress(RemoteProgress event);
}
