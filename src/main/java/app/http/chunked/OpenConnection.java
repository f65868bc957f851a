/*
 * Exposes read-only the endpoint, user, protocol, resolved address and proxy of a connection;
 * nothing in it opens or closes the connection.
 */
package app.http.chunked;

import org.apache.commons.httpclient.protocol.Protocol;
import java.net.InetAddress;

/** An open connection, as a ConnectionTarget compares it. */
public interface OpenConnection {
    String getHost();

    String getUser();

    int getPort();

    Protocol getProtocol();

    InetAddress getAddress();

    String getProxyHost();

    int getProxyPort();
}
