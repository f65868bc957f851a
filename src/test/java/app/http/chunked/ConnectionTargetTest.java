/*
 * Checks how a connection target fills in a default port, when two targets are equal, and which
 * parts of it appear in the URL it builds.
 */
package app.http.chunked;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.apache.commons.httpclient.protocol.Protocol;
import org.junit.jupiter.api.Test;

class ConnectionTargetTest {
    @Test
    void configuresAndComparesHosts() {
        ConnectionTarget a = new ConnectionTarget();
        // Port -1 takes the scheme's default, 443 for https.
        a.configure("Example.org", -1, "https");
        assertEquals(443, a.getPort());
        ConnectionTarget b = new ConnectionTarget();
        b.configure("example.org", 443, Protocol.getProtocol("https"));
        // Host names compare without case, and a scheme name and its Protocol object configure the
        // same target, with equal hash codes.
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        b.setProxy("proxy", 8080);
        // The proxy is part of equality.
        assertNotEquals(a, b);
        // the separators of the URL are hidden strings, blank here
        assertEquals("httpsExample.org", a.buildUrl());
        a.configure("h", 8443, "https");
        // The default port is left out of the URL; a non-default port such as 8443 is written.
        assertEquals("httpsh8443", a.buildUrl());
    }
}
