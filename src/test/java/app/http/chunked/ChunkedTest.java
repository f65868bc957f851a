package app.http.chunked;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import org.junit.jupiter.api.Test;

class ChunkedTest {
    @Test
    void readsChunkedBody() throws Exception {
        byte[] body = "5\r\nhello\r\n6\r\n world\r\n0\r\n\r\n".getBytes("US-ASCII");
        ChunkedInputStream in = new ChunkedInputStream(new ByteArrayInputStream(body), true, -1);
        assertEquals("hello world", new String(in.readAllBytes(), "US-ASCII"));
        assertEquals(-1, in.read());
    }

    @Test
    void labelParsesHeaderElements() throws Exception {
        Record[] r = new ConnectionLabel("Accept", "text/html; q=0.5, application/xml").parseRecords();
        assertEquals(2, r.length);
        assertEquals("text/html", r[0].getName());
        assertEquals("application/xml", r[1].getName());
    }
}
