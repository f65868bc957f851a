/*
 * Round-trips one instance of each SFTP packet class through its wire form. Each packet is
 * written, and its leading type byte is checked against the class's TYPE constant. The rest is
 * read back through the class's static readFrom, and the result is written again to compare byte
 * for byte. Packets that are Dispatchable are also passed to a recording proxy dispatcher, to
 * check that accept calls the method named after the class.
 */
package com.elrorio.inet.sftp.packets;

import static org.junit.jupiter.api.Assertions.*;

import com.elrorio.inet.sftp.SftpPacket;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.stream.Stream;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.MethodSource;

class SftpPacketsTest {

    static Stream<SftpPacket> packets() {
        // Attributes with every field set, next to attributes with only a size, so that both
        // present and absent optional fields get encoded.
        SftpFileAttributes attrs = new SftpFileAttributes(5L, new int[] {1, 2}, 0644, new int[] {3, 4}, Map.of("k", "v"));
        SftpFileAttributes sizeOnly = new SftpFileAttributes(9L, null, null, null, Map.of());
        byte[] h = {1, 2, 3};
        // The Setstat path holds a non-ASCII character, so the UTF-8 encoding of strings is
        // exercised.
        return Stream.of(new SshFxpInit(3), new SshFxpVersion(3, Map.of("ext", h)), new SshFxpClose(h),
                new SshFxpAttrs(attrs), new SshFxpFsetstat(h, sizeOnly), new SshFxpSetstat("/d/\u00fc", attrs),
                new SshFxpData(h), new SshFxpFstat(h), new SshFxpHandle(h), new SshFxpLstat("/l"),
                new SshFxpReaddir(h), new SshFxpRealpath("."), new SshFxpRemove("/f"), new SshFxpRmdir("/d"),
                new SshFxpStat("/s"), new SshFxpStatus(4));
    }

    @ParameterizedTest
    @MethodSource("packets")
    void writesReadsBackAndDispatches(SftpPacket packet) throws Exception {
        // An id above 65535, so any encoding narrower than 32 bits would not survive the round
        // trip.
        packet.setId(70000);
        byte[] bytes = write(packet);
        InputStream in = new ByteArrayInputStream(bytes);
        // The first byte written is the packet type, and readFrom expects the stream to start just
        // after it.
        assertEquals(packet.getClass().getField("TYPE").get(null), in.read());
        SftpPacket read = (SftpPacket) packet.getClass().getMethod("readFrom", InputStream.class, String.class)
                .invoke(null, in, "UTF-8");
        // Nothing is left unread, so readFrom consumes exactly what writeTo produced.
        assertEquals(0, in.available());
        assertArrayEquals(bytes, write(read));
        if (read instanceof Dispatchable) {
            String[] called = new String[1];
            // Every dispatcher method records its name and returns its packet argument, so accept
            // must pass the packet through and return the dispatcher's result.
            PacketDispatcher dispatcher = (PacketDispatcher) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class[] {PacketDispatcher.class}, (proxy, method, args) -> {
                        called[0] = method.getName();
                        return args[0];
                    });
            assertSame(read, ((Dispatchable) read).accept(dispatcher));
            // For example, an SshFxpInit must reach onSshFxpInit.
            assertEquals("on" + packet.getClass().getSimpleName(), called[0]);
        }
    }

    private static byte[] write(SftpPacket packet) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        packet.writeTo(out, "UTF-8");
        return out.toByteArray();
    }
}
