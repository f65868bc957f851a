package app.http.client.logging;

import org.apache.commons.logging.LogFactory;

/** Hands logging on to commons-logging. */
public final class Logs {
    public static Log forClass(Class c) {
        final org.apache.commons.logging.Log log = LogFactory.getLog(c == null ? "" : c.getName());
        return new Log() {
            public void trace(String message) {
                log.trace(message);
            }

            public void error(String message, Throwable cause) {
                log.error(message, cause);
            }
        };
    }
}
