package app.remote.fs;

import app.http.chunked.SyntaxException;

/** The root of the remote file system view. */
public class RemoteFileRoot extends PressableButton {
    public RemoteFileRoot(PressableButton file) throws SyntaxException {
        super(file.url, file.root);
    }
}
