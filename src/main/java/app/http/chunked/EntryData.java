/*
 * Supplies host, port and protocol name; only getHost can throw SyntaxException.
 */
package app.http.chunked;

/** A URI that a ConnectionTarget is configured from. */
public interface EntryData {
    String getHost() throws SyntaxException;

    int getPort();

    String getProtocolName();
}
