/*
 * Message 95 carries typed side-band channel data. The body is the recipient channel, then the
 * data type code as a uint32, then the bytes as a string, and readFrom reads them in that same
 * order.
 */
package com.elrorio.inet.ssh.connection.messages;

import com.elrorio.inet.ssh.SshReader;
import com.elrorio.inet.ssh.SshWriter;
import com.elrorio.inet.ssh.transport.Message;

import java.io.IOException;

public class SshMsgChannelExtendedData extends ChannelMessage {

    /**
     * Held in a long so that any uint32 code fits; RFC 4254 defines 1 for stderr.
     */
    private final long dataType;
    private final byte[] data;

    public SshMsgChannelExtendedData(long recipientChannel, long dataType, byte[] data) {
        super(95, recipientChannel);
        this.dataType = dataType;
        this.data = data;
    }

    public long getDataType() {
        return dataType;
    }

    public byte[] getData() {
        return data;
    }

    public static Message readFrom(SshReader in) throws IOException {
        return new SshMsgChannelExtendedData(in.readUint32(), in.readUint32(), in.readStringAsByteArray());
    }

    @Override
    public void writeTo(SshWriter out) throws IOException {
        super.writeTo(out);
        out.writeUint32(dataType);
        out.writeString(data);
    }
}
