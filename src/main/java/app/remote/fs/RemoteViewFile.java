/*
 * Passes the URL on to RemoteFile and also keeps it together with the view's root; both are
 * package-visible so RemoteFileRoot can copy them.
 */
package app.remote.fs;

import app.dav.http.chunked.RemoteUrl;
import app.http.chunked.SyntaxException;
import app.remotefs.RemoteFile;

/** A file of the remote file system view: a WebDAV resource under the view's root. */
public class RemoteViewFile extends RemoteFile {
    final RemoteUrl url;
    final RemoteUrl root;

    public RemoteViewFile(RemoteUrl url, RemoteUrl root) throws SyntaxException {
        super(url);
        this.url = url;
        this.root = root;
    }
}
