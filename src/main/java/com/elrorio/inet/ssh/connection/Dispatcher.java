/*
 * Sorts one received message by its class. Global requests and channel open requests go to the
 * connection's handlers, and other channel messages go to the channel registered under their
 * recipient number. Everything else goes to the connection's queue, where a waiting request picks
 * up its reply.
 */
package com.elrorio.inet.ssh.connection;

import com.elrorio.inet.ssh.connection.channels.Channel;
import com.elrorio.inet.ssh.connection.messages.ChannelMessage;
import com.elrorio.inet.ssh.connection.messages.SshMsgChannelOpen;
import com.elrorio.inet.ssh.connection.messages.SshMsgGlobalRequest;
import com.elrorio.inet.ssh.transport.Message;

/**
 * Routes a received message: requests to the connection's handlers, channel messages to their
 * channel, and replies to the queue a waiting request reads.
 */
class Dispatcher {

    private final Connection connection;

    Dispatcher(Connection connection) {
        this.connection = connection;
    }

    void dispatch(Message message) {
        // The checks run in this order, so a message that matches more than one type is handled by
        // the first check it matches.
        if (message instanceof SshMsgGlobalRequest) {
            connection.handleGlobalRequest((SshMsgGlobalRequest) message);
        } else if (message instanceof SshMsgChannelOpen) {
            connection.handleChannelRequest((SshMsgChannelOpen) message);
        } else if (message instanceof ChannelMessage) {
            Channel channel = (Channel) connection.channels.get(((ChannelMessage) message).getRecipientChannel());
            // A message for a number with no registered channel is dropped without any reply or
            // error.
            if (channel != null) {
                channel.receive((ChannelMessage) message);
            }
        } else {
            connection.enqueueMessage(message);
        }
    }
}
