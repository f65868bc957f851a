/*
 * Represents the transport message with type code 21, which has no payload. Both readFrom
 * overloads read nothing from their source; they only reject a null argument before building a
 * fresh instance.
 */
package com.elrorio.inet.ssh.transport.messages;

import com.elrorio.inet.ssh.SshReader;
import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.util.Checks;

import java.io.InputStream;

public class SshMsgNewKeys extends Message {

    public static final int TYPE = 21;

    public static SshMsgNewKeys readFrom(InputStream in) {
        Checks.notNull(in);
        return new SshMsgNewKeys();
    }

    public static Message readFrom(SshReader in) {
        Checks.notNull(in);
        return new SshMsgNewKeys();
    }

    public SshMsgNewKeys() {
        super(TYPE);
    }

    @Override
    public String toString() {
        return "";
    }
}
