/*
 * Checks the body stream in two modes. In chunked mode, hex sizes and chunk extensions are parsed;
 * in fixed-length mode, reading stops at the length and close drains the rest of it. It also
 * checks splitting a header value into elements.
 */
package app.http.chunked;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import org.apache.commons.httpclient.HeaderElement;
import org.junit.jupiter.api.Test;

class ChunkedTest {
    @Test
    void readsChunkedBody() throws Exception {
        // Chunks of 5 and 6 bytes come first; the zero-size chunk and the empty trailer then end
        // the body.
        byte[] body = "5\r\nhello\r\n6\r\n world\r\n0\r\n\r\n".getBytes("US-ASCII");
        ChunkedInputStream in = new ChunkedInputStream(new ByteArrayInputStream(body), true, -1);
        assertEquals("hello world", new String(in.readAllBytes(), "US-ASCII"));
        assertEquals(-1, in.read());
        // Text after ';' on a size line is a chunk extension and is skipped.
        body = "5;name=x\r\nhello\r\n0\r\n\r\n".getBytes("US-ASCII");
        assertEquals("hello", new String(new ChunkedInputStream(new ByteArrayInputStream(body), true, -1).readAllBytes(), "US-ASCII"));
        // "zz" is not a hex size, so reading past the first chunk fails.
        ChunkedInputStream bad = new ChunkedInputStream(new ByteArrayInputStream("5\r\nhello\r\nzz\r\n".getBytes("US-ASCII")), true, -1);
        assertThrows(IOException.class, bad::readAllBytes);
    }

    @Test
    void readsUpToContentLengthAndDrainsTheRestOnClose() throws Exception {
        ByteArrayInputStream source = new ByteArrayInputStream("abcnext".getBytes("US-ASCII"));
        // With chunked off and a length of 3, only "abc" is read; the 4 bytes of "next" stay in
        // the source.
        assertEquals("abc", new String(new ChunkedInputStream(source, false, 3).readAllBytes(), "US-ASCII"));
        assertEquals(4, source.available());
        source = new ByteArrayInputStream(new byte[5004]);
        ChunkedInputStream in = new ChunkedInputStream(source, false, 5000);
        // close reads and discards the rest of the 5000-byte length, leaving 5004 - 5000 = 4 bytes
        // in the source.
        in.read();
        in.close();
        assertEquals(4, source.available());
    }

    @Test
    void labelParsesHeaderElements() throws Exception {
        // The value splits at commas, and the "; q=0.5" parameter stays off the element name.
        HeaderElement[] r = new ConnectionLabel("Accept", "text/html; q=0.5, application/xml").parseRecords();
        assertEquals(2, r.length);
        assertEquals("text/html", r[0].getName());
        assertEquals("application/xml", r[1].getName());
    }
}
