package app.http.chunked.protocol;

/** A protocol that httpclient knows, by name. */
public class Protocol {
    private final org.apache.commons.httpclient.protocol.Protocol protocol;

    private Protocol(org.apache.commons.httpclient.protocol.Protocol protocol) {
        this.protocol = protocol;
    }

    public static Protocol forName(String name) {
        return new Protocol(org.apache.commons.httpclient.protocol.Protocol.getProtocol(name));
    }

    public int getDefaultPort() {
        return protocol.getDefaultPort();
    }

    public String getName() {
        return protocol.getScheme();
    }

    public boolean equals(Object o) {
        return o instanceof Protocol && protocol.equals(((Protocol) o).protocol);
    }

    public int hashCode() {
        return protocol.hashCode();
    }

    public String toString() {
        return protocol.toString();
    }
}
