/*
 * Represents the transport message with type code 3, whose payload is one unsigned 32-bit number
 * identifying another message. The number is held in a long so that the full unsigned range fits.
 * Both readFrom overloads decode it, and both writeTo overloads encode it after the superclass
 * output.
 */
package com.elrorio.inet.ssh.transport.messages;

import com.elrorio.inet.ssh.SshReader;
import com.elrorio.inet.ssh.SshWriter;
import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshMsgUnimplemented extends Message {

    public static final int TYPE = 3;
    private final long messageNo;

    public static SshMsgUnimplemented readFrom(InputStream in) throws IOException {
        Checks.notNull(in);
        long num = SshUint32.readLongFrom(in);
        return new SshMsgUnimplemented(num);
    }

    public static Message readFrom(SshReader in) throws IOException {
        Checks.notNull(in);
        long num = in.readUint32();
        return new SshMsgUnimplemented(num);
    }

    public SshMsgUnimplemented(long messageNo) {
        super(TYPE);
        // The constructor does no range check, so a value outside 0 to 4294967295 is stored
        // exactly as given.
        this.messageNo = messageNo;
    }

    public long getMessageNo() {
        return messageNo;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        super.writeTo(out);
        SshUint32.writeLongTo(messageNo, out);
    }

    @Override
    public void writeTo(SshWriter out) throws IOException {
        super.writeTo(out);
        out.writeUint32(messageNo);
    }

    @Override
    public String toString() {
        return "" + messageNo;
    }
}
