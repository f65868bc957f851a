/*
 * Message 92 refuses a channel open. Its body is the opener's channel number, a reason code, and
 * then a description and a language tag, both as strings. readFrom and writeTo use that order.
 */
package com.elrorio.inet.ssh.connection.messages;

import com.elrorio.inet.ssh.SshReader;
import com.elrorio.inet.ssh.SshWriter;
import com.elrorio.inet.ssh.transport.Message;

import java.io.IOException;

public class SshMsgChannelOpenFailure extends Message {

    private final long recipientChannel;
    /**
     * A uint32 held in a long. RFC 4254 defines codes 1 to 4; for example, 2 means the connect
     * failed.
     */
    private final long reasonCode;
    private final String description;
    private final String language;

    public SshMsgChannelOpenFailure(long recipientChannel, long reasonCode, String description, String language) {
        super(92);
        // The opener's own number from its open message, since the refused channel has no number
        // on this side.
        this.recipientChannel = recipientChannel;
        this.reasonCode = reasonCode;
        this.description = description;
        this.language = language;
    }

    public long getRecipientChannel() {
        return recipientChannel;
    }

    public long getReasonCode() {
        return reasonCode;
    }

    public String getDescription() {
        return description;
    }

    public static Message readFrom(SshReader in) throws IOException {
        return new SshMsgChannelOpenFailure(in.readUint32(), in.readUint32(), in.readString(), in.readString());
    }

    @Override
    public void writeTo(SshWriter out) throws IOException {
        super.writeTo(out);
        out.writeUint32(recipientChannel);
        out.writeUint32(reasonCode);
        out.writeString(description);
        out.writeString(language);
    }
}
