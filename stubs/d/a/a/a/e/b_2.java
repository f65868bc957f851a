// Stand-in for an obfuscated HTTP client's protocol registry: hands lookups and registrations
// on to httpclient's Protocol registry, which the WebDAV connections use.
package d.a.a.a.e;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.httpclient.protocol.SecureProtocolSocketFactory;

public class b_2 {

    private final Protocol protocol;

    private b_2(Protocol protocol) {
        this.protocol = protocol;
    }

    public b_2(String scheme, final d_2 factory, int port) {
        this(new Protocol(scheme, new SecureProtocolSocketFactory() {
            public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
                return factory.a(socket, host, port, autoClose);
            }

            public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException {
                return factory.a(host, port, localAddress, localPort);
            }

            public Socket createSocket(String host, int port) throws IOException {
                return factory.a(host, port);
            }
        }, port));
    }

    /** The protocol registered for the scheme, or null when it has none. */
    public static b_2 b(String scheme) {
        try {
            return new b_2(Protocol.getProtocol(scheme));
        } catch (IllegalStateException none) {
            return null;
        }
    }

    public static void a(String scheme, b_2 protocol) {
        Protocol.registerProtocol(scheme, protocol.protocol);
    }
}
