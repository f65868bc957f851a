/*
 * Wraps commons-httpclient's HttpURL so that parse and accessor failures reach callers as
 * SyntaxException instead of URIException. The string constructor parses and then calls
 * checkValid, which a subclass can override to reject a scheme. The component constructors build
 * an escaped URI through a plain HttpURL or HttpsURL, parse that string through the same path, and
 * then apply the user and password again.
 */
package app.dav.http.chunked;

import app.http.chunked.SyntaxException;
import org.apache.commons.httpclient.HttpURL;
import org.apache.commons.httpclient.HttpsURL;
import org.apache.commons.httpclient.URIException;

/**
 * An http URL of a WebDAV server, with the user's credentials.
 */
public class RemoteUrl extends HttpURL {

    public RemoteUrl(String url) throws SyntaxException {
        try {
            // checkValid is a virtual call made during construction, so a subclass override such
            // as SecureRemoteUrl's runs here, before the subclass's own constructor body.
            parseUriReference(url, false);
            checkValid();
        } catch (URIException e) {
            // Only the message is carried over; the URIException itself is not attached as a
            // cause.
            throw new SyntaxException(e.getMessage());
        }
    }

    public void setCredentials(String user, String password) throws URIException {
        setUserinfo(user, password);
    }

    public RemoteUrl(String user, String password, String host, int port, String path) throws SyntaxException {
        this(false, user, password, host, port, path);
    }

    // the URL string leaves the user's credentials out: they are set again
    RemoteUrl(boolean secure, String user, String password, String host, int port, String path) throws SyntaxException {
        this(toUrl(secure, user, password, host, port, path));
        try {
            // With a null user nothing is applied, and the password is ignored even if one was
            // given.
            if (user != null) setCredentials(user, password);
        } catch (URIException e) {
            throw new SyntaxException(e.getMessage());
        }
    }

    private static String toUrl(boolean secure, String user, String password, String host, int port, String path) throws SyntaxException {
        try {
            // secure picks HttpsURL, so the built string carries the https scheme.
            return (secure ? new HttpsURL(user, password, host, port, path) : new HttpURL(user, password, host, port, path)).getEscapedURI();
        } catch (URIException e) {
            throw new SyntaxException(e.getMessage());
        }
    }

    public String getUser() throws SyntaxException {
        try {
            return super.getUser();
        } catch (URIException e) {
            throw new SyntaxException(e.getMessage());
        }
    }

    public String getPassword() throws SyntaxException {
        try {
            return super.getPassword();
        } catch (URIException e) {
            throw new SyntaxException(e.getMessage());
        }
    }

    /**
     * Returns getURI's form, not the escaped form that toUrl builds from.
     */
    public String toUrlString() throws SyntaxException {
        try {
            return getURI();
        } catch (URIException e) {
            throw new SyntaxException(e.getMessage());
        }
    }
}
