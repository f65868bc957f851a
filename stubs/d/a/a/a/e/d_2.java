// Stand-in for an obfuscated HTTP client's secure socket factory (httpclient's
// SecureProtocolSocketFactory under short names); SslSocketProvider implements it.
package d.a.a.a.e;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

public interface d_2 {

    Socket a(Socket socket, String host, int port, boolean autoClose) throws IOException;

    Socket a(String host, int port, InetAddress localAddress, int localPort) throws IOException;

    Socket a(String host, int port) throws IOException;
}
