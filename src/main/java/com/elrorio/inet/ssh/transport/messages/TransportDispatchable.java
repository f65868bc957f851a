/*
 * Lets a transport message be routed to a TransportMessageDispatcher through accept.
 */
package com.elrorio.inet.ssh.transport.messages;

public interface TransportDispatchable {

    boolean accept(TransportMessageDispatcher dispatcher);
}
