/*
 * Holds the listener a notification poll is made for; contextOf hands that listener back.
 */
package app.remotefs;

/** A poll for notifications, made on behalf of the listener that receives its events. */
public class Session {
    private final Object listener;

    public Session(Object listener) {
        this.listener = listener;
    }

    static Object contextOf(Session session) {
        return session.listener;
    }
}
