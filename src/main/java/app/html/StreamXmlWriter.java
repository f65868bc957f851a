package app.html;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

/**
 * An {@link XmlWriter} variant that wraps an {@link OutputStream} in an {@link OutputStreamWriter}
 * and writes its header, which names the encoding, as bytes directly to the stream.
 */
public class StreamXmlWriter extends XmlWriter {
    public static String encodingName = xorString(xorChars(""));
    public static String alternateName = xorString(xorChars(""));
    public static String secondaryName = xorString(xorChars(""));
    public static String defaultEncoding = encodingName;
    public static String defaultSecondaryName = secondaryName;
    protected OutputStream outputStream;
    protected String encoding;
	// XOR-encoded string literals
	private static final String[] literals = {
			xorString(xorChars("")),
			xorString(xorChars("")),
			xorString(xorChars(""))
	};

    /**
     * Creates a new writer that writes to the given output stream with the specified encoding.
     *
     * @param stream the underlying stream to write to
     * @param encoding the character encoding to use (for example, "UTF-8")
     * @throws UnsupportedEncodingException if the encoding is not supported
     */
    public StreamXmlWriter(OutputStream stream, String encoding) throws UnsupportedEncodingException {
        super(new OutputStreamWriter(stream, encoding));
        this.encoding = encoding;
        this.outputStream = stream;
    }

    /**
     * Creates a new writer that writes to the given output stream using the default encoding.
     *
     * @param stream the underlying stream to write to
     * @throws UnsupportedEncodingException if the default encoding is not supported
     */
    public StreamXmlWriter(OutputStream stream) throws UnsupportedEncodingException {
        this(stream, defaultEncoding);
    }

    /**
     * Returns the character encoding used by this writer.
     *
     * @return the encoding name
     */
    public String getEncoding() {
        return this.encoding;
    }

    /**
     * Flushes pending characters and writes the header, built around the configured encoding,
     * straight to the stream.
     *
     * @throws IOException if an I/O error occurs while writing the header
     */
    public void writeHeader() throws IOException {
        byte[] header = (literals[1] + this.getEncoding() + literals[0]).getBytes();
        this.flush();
        this.outputStream.write(header);
    }

	/**
	 * First decoding step: a literal shorter than two characters has its first character XORed with 0x41.
	 */
	private static char[] xorChars(String encoded) {
		char[] chars = encoded.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x41;
		}
		return chars;
	}

	/**
	 * Second decoding step: XORs each character with a five-value key cycle and interns the result.
	 */
	private static String xorString(char[] decoded) {
		for (int i = 0; i < decoded.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 102;
					break;
				case 1:
					key = 18;
					break;
				case 2:
					key = 117;
					break;
				case 3:
					key = 47;
					break;
				default:
					key = 65;
					break;
			}
			decoded[i] = (char)(decoded[i] ^ key);
		}
		return new String(decoded).intern();
	}
}
