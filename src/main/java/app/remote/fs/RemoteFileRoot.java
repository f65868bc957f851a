/*
 * Builds a view file from another file's URL and root, sharing both objects with it.
 */
package app.remote.fs;

import app.http.chunked.SyntaxException;

/** The root of the remote file system view. */
public class RemoteFileRoot extends RemoteViewFile {
    public RemoteFileRoot(RemoteViewFile file) throws SyntaxException {
        super(file.url, file.root);
    }
}
