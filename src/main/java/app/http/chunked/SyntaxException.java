/*
 * Extends URIException, so code that catches URIException also catches it; only a message is kept.
 */
package app.http.chunked;

import org.apache.commons.httpclient.URIException;

/**
 * A URL that cannot be parsed.
 */
public class SyntaxException extends URIException {

    public SyntaxException(String message) {
        super(message);
    }
}
