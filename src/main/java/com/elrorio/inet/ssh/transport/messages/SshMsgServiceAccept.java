/*
 * Represents the transport message with type code 6, whose payload is one service name encoded as
 * an SSH string. Reading and writing come in two symmetric pairs: streams through the SshString
 * helpers, and SshReader with SshWriter. Within each pair, the name that readFrom decodes is the
 * one that writeTo emits right after the superclass output.
 */
package com.elrorio.inet.ssh.transport.messages;

import com.elrorio.inet.ssh.SshReader;
import com.elrorio.inet.ssh.SshWriter;
import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshMsgServiceAccept extends Message {

    public static final int TYPE = 6;
    private final String serviceName;
    private static final String[] strings = new String[]{"", ""};

    public static SshMsgServiceAccept readFrom(InputStream in) throws IOException {
        Checks.notNull(in);
        // Passes the second shared strings entry to SshString, and writeTo passes the same entry,
        // so decoding and encoding on this path use the same argument.
        String serviceName = SshString.readValue(in, strings[1]);
        return new SshMsgServiceAccept(serviceName);
    }

    public static Message readFrom(SshReader in) throws IOException {
        Checks.notNull(in);
        String serviceName = in.readString();
        return new SshMsgServiceAccept(serviceName);
    }

    public SshMsgServiceAccept(String serviceName) {
        super(TYPE);
        // Rejecting null here means getServiceName, toString and both writers can rely on having a
        // name.
        Checks.notNull(serviceName);
        this.serviceName = serviceName;
    }

    public String getServiceName() {
        return serviceName;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        super.writeTo(out);
        SshString.writeValue(serviceName, strings[1], out);
    }

    @Override
    public void writeTo(SshWriter out) throws IOException {
        super.writeTo(out);
        out.writeString(serviceName);
    }

    @Override
    public String toString() {
        return strings[0] + serviceName;
    }
}
