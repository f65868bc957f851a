/*
 * Makes a RemoteUrl report itself as https. Scheme and default port come from HttpsURL whatever
 * was stored, and checkValid, which RemoteUrl's constructor calls, rejects any parsed scheme other
 * than https. The component constructor takes RemoteUrl's secure path, so the URI string is built
 * by HttpsURL.
 */
package app.dav.http.chunked;

import app.http.chunked.SyntaxException;
import org.apache.commons.httpclient.HttpsURL;
import org.apache.commons.httpclient.URIException;

/**
 * An https URL of a WebDAV server (what HttpsURL adds to HttpURL).
 */
public class SecureRemoteUrl extends RemoteUrl {

    public SecureRemoteUrl(String url) throws SyntaxException {
        super(url);
    }

    public SecureRemoteUrl(String user, String password, String host, int port, String path) throws SyntaxException {
        super(true, user, password, host, port, path);
    }

    public char[] getRawScheme() {
        // Gives the https scheme whenever any scheme was parsed, and null only when the URL had
        // none.
        return _scheme == null ? null : HttpsURL.DEFAULT_SCHEME;
    }

    public String getScheme() {
        return _scheme == null ? null : new String(HttpsURL.DEFAULT_SCHEME);
    }

    public int getPort() {
        // -1 means the URL named no port, so the https default applies.
        return _port == -1 ? HttpsURL.DEFAULT_PORT : _port;
    }

    protected void checkValid() throws URIException {
        // A missing scheme passes, so a relative reference is accepted here.
        if (!(equals(_scheme, HttpsURL.DEFAULT_SCHEME) || _scheme == null)) {
            throw new URIException(URIException.PARSING, "wrong class use");
        }
    }
}
