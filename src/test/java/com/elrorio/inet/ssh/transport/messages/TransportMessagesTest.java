/*
 * Checks that each SSH transport message writes the same bytes to a plain OutputStream and to an
 * SshWriter, that the first byte is its class's TYPE constant, and that the class's static
 * readFrom, given only the bytes after that type byte, rebuilds a message that writes back
 * identically. TYPE and readFrom are reached by reflection because they are static members of each
 * class rather than methods on Message.
 */
package com.elrorio.inet.ssh.transport.messages;

import static org.junit.jupiter.api.Assertions.*;

import com.elrorio.inet.ssh.SshReader;
import com.elrorio.inet.ssh.SshWriter;
import com.elrorio.inet.ssh.transport.Message;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import org.junit.jupiter.api.Test;

class TransportMessagesTest {

    @Test
    void messagesWriteAndReadBack() throws Exception {
        for (Message message : List.of(new SshMsgIgnore(new byte[] {1, 2}), new SshMsgNewKeys(),
                new SshMsgServiceAccept("svc"), new SshMsgServiceRequest("svc"), new SshMsgUnimplemented(4000000000L))) {
            byte[] bytes = write(message);
            assertArrayEquals(bytes, writeSsh(message));
            // The cast sign-extends the byte, so this check only passes for TYPE values up to 127.
            assertEquals(message.getClass().getField("TYPE").get(null), (int) bytes[0]);
            // Offset 1 skips the type byte, because readFrom reads only the payload that follows
            // it.
            InputStream in = new ByteArrayInputStream(bytes, 1, bytes.length - 1);
            Message read = (Message) message.getClass().getMethod("readFrom", InputStream.class).invoke(null, in);
            assertArrayEquals(bytes, write(read));
            in = new SshReader(new ByteArrayInputStream(bytes, 1, bytes.length - 1));
            read = (Message) message.getClass().getMethod("readFrom", SshReader.class).invoke(null, in);
            assertArrayEquals(bytes, writeSsh(read));
        }
        // SshMsgUnknown keeps the number it is given and writes it as the type byte, followed by
        // its body bytes unchanged.
        assertArrayEquals(new byte[] {(byte) 200, 7}, writeSsh(new SshMsgUnknown(200, new byte[] {7})));
    }

    @Test
    void truncatedServiceAcceptIsAnError() {
        // The length prefix promises 5 bytes but only one follows, so both readFrom variants must
        // report the short input as an IOException.
        byte[] cut = {0, 0, 0, 5, 's'};
        assertThrows(IOException.class, () -> SshMsgServiceAccept.readFrom(new ByteArrayInputStream(cut)));
        assertThrows(IOException.class, () -> SshMsgServiceAccept.readFrom(new SshReader(new ByteArrayInputStream(cut))));
    }

    private static byte[] write(Message message) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        message.writeTo(out);
        return out.toByteArray();
    }

    private static byte[] writeSsh(Message message) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        message.writeTo(new SshWriter(out));
        return out.toByteArray();
    }
}
