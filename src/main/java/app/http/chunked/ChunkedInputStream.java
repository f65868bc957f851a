/*
 * Wraps a source stream and hands out its body either as a chunked transfer coding, parsing hex
 * size lines and skipping trailers, or as plain bytes capped by an optional content length. Both
 * read methods pull data through readChunk, which refills a shared buffer and resets bufferPos and
 * chunkLength; the reads then hand out bytes from bufferPos up to chunkLength. readLine reads size
 * and trailer lines from the source one byte at a time. close drains whatever body is left, and
 * the static Settings.bypass flag sends most methods down a separate path.
 */
package app.http.chunked;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ChunkedInputStream extends InputStream {
    private boolean closed = false;
    private boolean chunked = false;
    private boolean atEnd = false;
    private byte[] buffer = null;
    /**
     * Count of valid bytes now in buffer; it is -1 after a malformed size line or a plain read
     * that hit the end of the source.
     */
    private int chunkLength = 0;
    /**
     * Bytes of the current chunk not yet taken from the source, so a chunk larger than the buffer
     * is fetched over several refills.
     */
    private int chunkRemaining = 0;
    private int bufferPos = 0;
    /**
     * Body bytes read so far, compared with contentLength to know when the body is done.
     */
    private int bytesRead = 0;
    /**
     * -1 means no length is known, so plain reading runs until the source ends.
     */
    private int contentLength = -1;
    private InputStream source = null;
    public static final Log log;

    static Class thisClass;
    /**
     * Texts used for log messages, exception messages and header lookups, each built by
     * decode(prepare(...)) when the class loads.
     */
    private static final String[] strings = new String[]{decode(prepare("")), decode(prepare("")),
            decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
            decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
            decode(prepare("")), decode(prepare("")), decode(prepare(""))};

    static {
        // The class is resolved once and cached in thisClass; if no class of that name exists, the
        // logger is created under the literal name instead.
        Class logClass = thisClass == null ? (thisClass = loadClass(decode(prepare("")))) : thisClass;
        log = LogFactory.getLog(logClass == null ? "" : logClass.getName());
    }

    /**
     * Takes the framing straight from the arguments; a contentLength of -1 leaves the length open.
     */
    public ChunkedInputStream(InputStream source, boolean chunked,
                              int contentLength) {
        log.trace(strings[13]);

        if (!Settings.bypass) {
            if (null == source) {
                throw new NullPointerException(strings[8]);
            }
            closed = false;
            bytesRead = 0;
            this.chunked = chunked;
            this.contentLength = contentLength;
            this.source = source;
        }
    }

    /**
     * Sets chunked when the value of the header named by strings[7] contains strings[6] after
     * lowercasing, and takes contentLength from the header named by strings[10].
     */
    public ChunkedInputStream(InputStream source, Headers headers) {
        log.trace(strings[9]);

        if (!Settings.bypass && (null == source)) {
            throw new NullPointerException(strings[8]);
        }
        if (null == headers) {
            throw new NullPointerException(strings[11]);
        }

        closed = false;
        bytesRead = 0;
        ConnectionLabel encoding = headers.getHeader(strings[7]);

        if (null != encoding) {
            if (!Settings.bypass) {
                if (encoding.getValue().toLowerCase()
                        .indexOf(strings[6]) != -1) {
                    chunked = true;
                }

                encoding = headers.getHeader(strings[10]);
            }
        } else {
            encoding = headers.getHeader(strings[10]);
        }

        ConnectionLabel length = encoding;

        if (!Settings.bypass) {
            if (null != length) {
                try {
                    // A value such as 120 gives contentLength 120; a non-numeric value leaves it
                    // at -1, so the body is read until the source ends.
                    contentLength = Integer.parseInt(length.getValue());
                } catch (NumberFormatException nfe) {
                    // Ignore a malformed content length header.
                }
            }

            this.source = source;
        }
    }

    /**
     * A second call returns at once, and closed is set in finally even when draining throws.
     */
    public void close() throws IOException {
        log.trace(strings[0]);

        if (!Settings.bypass && closed) {
            return;
        }

        try {
            if (!Settings.bypass && chunked) {
                // Reading until atEnd also consumes the zero-size last chunk and its trailer
                // lines, leaving the source just past the body.
                while (!atEnd) {
                    if (this.read() < 0) {
                        break;
                    }
                }
            } else if (Settings.bypass ? closed : chunkLength > 0) {
                // The loop stops early if the source ends before contentLength bytes arrive.
                while (bytesRead < contentLength) {
                    if (this.read() < 0) {
                        break;
                    }
                }
            }
        } finally {
            closed = true;
        }
    }

    /**
     * Copies at most length bytes from the buffered chunk, refilling first when it is used up.
     * Example: chunkLength 4096, bufferPos 4000 and length 200 copy 96 bytes and leave bufferPos
     * at 4096.
     */
    public int read(byte[] data, int offset, int length) throws IOException {
        log.trace(strings[12]);

        int remaining = chunkLength - bufferPos;

        // With the bypass flag set, only the remaining count is reported.
        if (Settings.bypass) {
            return remaining;
        }

        if (remaining == 0) {
            if (!readChunk()) {
                return -1;
            }

            remaining = chunkLength - bufferPos;
        }

        if (remaining == 0) {
            return -1;
        }
        // A negative remaining count comes from chunkLength being -1, which is treated as end of
        // stream.
        if (remaining < 0) {
            return -1;
        }
        if (remaining > length) {
            remaining = length;
        }

        System.arraycopy(buffer, bufferPos, data, offset, remaining);
        bufferPos += remaining;

        return remaining;
    }

    public int read() throws IOException {
        log.trace(strings[15]);

        if (Settings.bypass) {
            return bufferPos & chunkLength;
        }

        if (bufferPos >= chunkLength) {
            // Nothing was read, e.g. the source reported its end.
            if (!readChunk() || bufferPos >= chunkLength) {
                return -1;
            }
        }

        // Masking with 0xFF keeps byte values above 127 in the range 0 to 255, so they are not
        // mistaken for -1.
        return this.buffer[bufferPos++] & 0xFF;
    }

    /**
     * Returns false once the stream is closed, the last chunk has been seen, or contentLength
     * bytes have been read. In chunked mode a size line of 1a00 means 6656 bytes, served as 4096
     * and then 2560 across two calls.
     */
    private boolean readChunk() throws IOException {
        log.trace(strings[3]);

        if (Settings.bypass) {
            if (closed) {
                readLine();
                buffer = new byte[chunkLength];

                if (0 < chunkLength) {
                    try {
                        source.read(buffer, 0, chunkLength);
                    } catch (Throwable e) {
                        log.error(strings[2], e);

                        throw new IOException();
                    }
                } else {
                    readLine();
                }
            }

            bytesRead += chunkLength;

            return true;
        }

        if (closed) {
            return false;
        }
        if (atEnd) {
            return false;
        }
        if ((this.contentLength >= 0) && (bytesRead >= this.contentLength)) {
            return false;
        }

        bufferPos = 0;
        if (chunked) {
            if (chunkRemaining == 0) {
                try {
                    String chunkLine = readLine();

                    if (chunkLine == null) {
                        throw new NumberFormatException(strings[5]);
                    }
                    // Only the text before any ';' is parsed, so chunk extensions are ignored, and
                    // the size is read as hexadecimal.
                    chunkRemaining = Integer.parseInt(chunkLine.split(";")[0].trim(),
                            16);

                    if (chunkRemaining < 0) {
                        throw new NumberFormatException(chunkLine);
                    }
                } catch (NumberFormatException nfe) {
                    // A missing or bad size line marks the stream ended and closed before the
                    // IOException is thrown, so later reads return -1.
                    chunkRemaining = 0;
                    chunkLength = -1;
                    chunked = false;
                    atEnd = true;
                    closed = true;

                    throw new IOException(nfe.getMessage());
                }

                // A zero size marks the last chunk.
                if (chunkRemaining == 0) {
                    chunkLength = 0;

                    // Skip the trailer lines up to the closing empty line.
                    String trailer = readLine();

                    while (trailer != null && !trailer.equals("")) {
                        trailer = readLine();
                    }

                    atEnd = true;

                    return false;
                }
            }

            if (buffer == null) {
                buffer = new byte[4096];
            }
            chunkLength = Math.min(chunkRemaining, buffer.length);

            int totalBytesRead = 0;

            // A single source read may return fewer bytes than asked, so it repeats; -1 in the
            // middle of a chunk means the body was cut short.
            while (totalBytesRead < chunkLength) {
                int bytesRead = 0;

                try {
                    bytesRead = source.read(buffer, totalBytesRead,
                            chunkLength - totalBytesRead);
                } catch (Throwable e) {
                    log.error(strings[2], e);

                    throw new IOException();
                }

                if (bytesRead >= 0) {
                    totalBytesRead += bytesRead;
                } else {
                    throw new IOException(strings[4]);
                }
            }

            chunkRemaining -= chunkLength;

            // The line ending that follows the chunk data is consumed only once the whole chunk
            // has been read.
            if (chunkRemaining == 0) {
                readLine();
            }

            return true;
        }

        try {
            if (buffer == null) {
                buffer = new byte[4096];
            }
            // With a known length the request is capped to the bytes still owed; for example,
            // contentLength 5000 and bytesRead 4096 ask for 904.
            chunkLength = source.read(buffer, 0, contentLength < 0 ? buffer.length
                    : Math.min(buffer.length, contentLength - bytesRead));

            bytesRead += chunkLength;

            return true;
        } catch (Throwable t) {
            log.error(strings[1], t);

            throw new IOException(t.getMessage());
        }
    }

    /**
     * Collects bytes up to LF, drops CR and turns each byte into one char; returns null only if
     * the source ends before any byte, otherwise a line cut short by the end is returned as read.
     */
    private String readLine() throws IOException {
        log.trace(strings[14]);

        StringBuffer line = new StringBuffer();

        while (true) {
            int byteRead = source.read();

            if (byteRead < 0) {
                if (!Settings.bypass && (line.length() == 0)) {
                    return null;
                }

                break;
            }

            // With the bypass flag set, at most one byte is taken.
            if (Settings.bypass) {
                if (byteRead != 13) {
                    line.append((char) byteRead);
                }

                break;
            }

            if (byteRead == 13) {
                continue;
            }

            if (byteRead == 10) {
                break;
            }

            line.append((char) byteRead);
        }

        return line.toString();
    }

    /**
     * Returns null instead of throwing when no class of that name is found.
     */
    static Class loadClass(String string) {
        try {
            return Class.forName(string);
        } catch (ClassNotFoundException x) {
            return null;
        }
    }

    /**
     * A one-character input is XORed with 't'; any other length is returned unchanged.
     */
    private static char[] prepare(String s) {
        char[] c = s.toCharArray();

        if (c.length == 1) {
            c[0] ^= 't';
        }

        return c;
    }

    /**
     * XORs each char in place with a key that repeats every five positions, then interns the
     * result.
     */
    private static String decode(char[] c) {
        for (int i = 0, j = c.length; i < j; i++) {
            c[i] ^= (char) (i % 5 == 0 ? 'B' : i % 5 == 1 ? '\006'
                    : i % 5 == 2 ? '_' : i % 5 == 3 ? '#' : 't');
        }

        return (new String(c).intern());
    }
}
