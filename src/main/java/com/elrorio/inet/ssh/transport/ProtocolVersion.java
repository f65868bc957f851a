/*
 * An immutable pair of strings: for the identification line "SSH-2.0-X", the protocol part is
 * "2.0" and the software part is "X".
 */
package com.elrorio.inet.ssh.transport;

/** The protocol and software versions of an SSH identification line. */
public class ProtocolVersion {

    private final String protocolVersion;
    private final String softwareVersion;

    public ProtocolVersion(String protocolVersion, String softwareVersion) {
        this.protocolVersion = protocolVersion;
        this.softwareVersion = softwareVersion;
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }
}
