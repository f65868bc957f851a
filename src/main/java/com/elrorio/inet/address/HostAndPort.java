/*
 * Immutable pair of a host string and a port number, stored as given without checks.
 */
package com.elrorio.inet.address;

public class HostAndPort {

    private final String host;
    private final int port;

    public HostAndPort(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }
}
