package app.dav.http.chunked;

import app.http.chunked.SyntaxException;
import org.apache.commons.httpclient.HttpURL;
import org.apache.commons.httpclient.URIException;

/**
 * An http URL of a WebDAV server, with the user's credentials.
 */
public class ChunkedConnection extends HttpURL {

    public ChunkedConnection(String url) throws SyntaxException {
        try {
            parseUriReference(url, false);
            checkValid();
        } catch (URIException e) {
            throw new SyntaxException(e.getMessage());
        }
    }

    public void setCredentials(String user, String password) throws URIException {
        setUserinfo(user, password);
    }
}
