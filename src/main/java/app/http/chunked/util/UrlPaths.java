package app.http.chunked.util;

import app.http.chunked.SyntaxException;
import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.util.URIUtil;

/** Path helpers of httpclient's URIUtil. */
public final class UrlPaths {
    public static String lastSegment(String path) {
        return URIUtil.getName(path);
    }

    public static String decode(String path) throws SyntaxException {
        try {
            return URIUtil.decode(path);
        } catch (URIException e) {
            throw new SyntaxException(e.getMessage());
        }
    }
}
