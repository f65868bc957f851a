package app.http.client.logging;

/** The logging calls of the HTTP pieces. */
public interface Log {
    void trace(String message);

    void error(String message, Throwable cause);
}
