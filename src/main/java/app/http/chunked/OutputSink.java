package app.http.chunked;

import org.apache.commons.httpclient.HttpState;

/** The state of an HTTP client. */
public class OutputSink extends HttpState {
}
