/*
 * Checks the FTP listing parsers, the raw list parser and the cookie codec on small hand-made
 * inputs, asserting exactly what each returns. Each listing is read through a BufferedReader over
 * a string, so no connection is involved.
 */
package com.elrorio.inet.ftp;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Enumeration;
import org.junit.jupiter.api.Test;

/** The hidden strings (separators, markers, month names, date patterns) are blank: results are what the code computes with them. */
class ListingParsersTest {

    static BufferedReader reader(String text) {
        return new BufferedReader(new StringReader(text));
    }

    @Test
    void listingParserReadsDosLines() throws Exception {
        // Two DOS-style lines: a date, a time, then a size or <DIR>, then the name, whose inner
        // space survives as "a b.txt".
        Enumeration entries = new ListingParser().parse(reader("01-02-03  10:00AM  123 a b.txt\n01-02-03  10:01AM  <DIR>  sub\n"));
        FileEntry file = (FileEntry) entries.nextElement();
        assertEquals("a b.txt", file.getName());
        assertEquals("123", file.getSize());
        assertEquals("01-02-03", file.getDate());
        assertEquals("10:00AM", file.getTime());
        FileEntry dir = (FileEntry) entries.nextElement();
        assertEquals("sub", dir.getName());
        assertEquals("<DIR>", dir.getSize());
        assertFalse(dir.isDirectory() || entries.hasMoreElements());
    }

    @Test
    void unixListingFindsNoMonthAndGivesNoEntries() throws Exception {
        String listing = "-rw-r--r-- 1 u g 12 Jan 02 10:00 f\ndrwxr-xr-x 2 u g 4096 Feb 03 2020 d\n";
        // Neither the Unix parser nor the general one yields an entry for these lines.
        assertFalse(new UnixListingParser().parse(reader(listing)).hasMoreElements());
        assertFalse(new ListingParser().parse(reader(listing)).hasMoreElements());
    }

    @Test
    void rawListParserRejectsTheListing() {
        // A minimal input whose seek does nothing and whose readAll returns fixed text.
        ListingInput input = new ListingInput() {
            public void seek(String section) {
            }

            public String readAll() {
                return "211\n a\n";
            }
        };
        // parse throws an FtpException whose message is the whole text returned by readAll.
        assertEquals("211\n a\n", assertThrows(FtpException.class, () -> new RawListParser().parse(input)).getMessage());
    }

    @Test
    void cookieCodecFormatsAndParsesBack() {
        Cookie cookie = new Cookie("name");
        cookie.setMaxAge(42L);
        CookieCodec codec = new CookieCodec();
        String line = codec.formatCookie(cookie);
        // A cookie named name with max age 42 formats to "=42 name", and parsing that line gives
        // both values back.
        assertEquals("=42 name", line);
        Cookie back = codec.parseCookie(line);
        assertEquals("name", back.getName());
        assertEquals(42L, back.getMaxAge());
    }
}
