package app.http.chunked;

import org.apache.commons.httpclient.HttpConnection;

/** A connection to an HTTP server. */
public class RequestContext extends HttpConnection {
    public RequestContext(String host, int port) {
        super(host, port);
    }
}
