/*
 * A packet that can be visited: accept calls the dispatcher and returns the response packet the
 * dispatcher builds.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;

import java.io.IOException;

/** A request packet: it hands itself to the dispatcher's method for its type. */
public interface Dispatchable {

    SftpPacket accept(PacketDispatcher dispatcher) throws IOException;
}
