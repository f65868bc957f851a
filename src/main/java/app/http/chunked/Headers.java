/*
 * Looks up one response header by name, returning a ConnectionLabel.
 */
package app.http.chunked;

/** The headers of a response, as a chunked body's reader asks for them. */
public interface Headers {
    ConnectionLabel getHeader(String name);
}
