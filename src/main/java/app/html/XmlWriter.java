package app.html;

import com.elrorio.util.Counter;

import java.io.FilterWriter;
import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;

/**
 * A specialized FilterWriter for writing XML/HTML markup with:
 * <ul>
 *   <li>Escaping of text and attribute values</li>
 *   <li>Simple indentation management</li>
 *   <li>Helper methods to build tags and write elements</li>
 * </ul>
 * <p>
 * Typical usage:
 * <pre>{@code
 * StringWriter sw = new StringWriter();
 * XmlWriter xw = new XmlWriter(sw);
 * String tag = XmlWriter.buildOpenTag("div", new String[]{"class"}, new String[]{"main"});
 * xw.openElementDefault(tag);
 * xw.writeTextDefault("Hello, World!");
 * xw.closeElementDefault("</div>");
 * }</pre>
 * </p>
 */
public class XmlWriter extends FilterWriter {
	public static final boolean ENABLED = true;
	public static final boolean VERBOSE = false;
	/**
	 * The number of spaces to use for each level of indentation.
	 * Defaults to 2, but can be changed via {@link #setIndentStep(int)}.
	 * <p>
	 * Modify this value to control how many spaces each indentation level uses.
	 * Larger values will indent elements more.
	 * </p>
	 */
	protected int indentStep = 2;
	/**
	 * The current nesting depth.
	 * Increases with {@link #openElement(String, boolean)} and decreases with {@link #closeElement(String, boolean)}.
	 */
	protected int depth = 0;
	/**
	 * The current indentation level in spaces.
	 * Raised and lowered by {@link #indentStep} as elements are opened and closed, never below 0.
	 * <p>
	 * This value is used internally to determine how much indentation to write
	 * before each line of output.
	 * </p>
	 */
	protected int indentLevel = 0;
	/**
	 * Whether indented output is enabled.
	 * <p>
	 * When true, indentation is written at the start of a line, and a tag written with a newline
	 * is followed by a line break. When false, no indentation is written and the line break is
	 * placed inside the written text.
	 * Default is true.
	 * </p>
	 */
	protected boolean indenting = true;
	/**
	 * Whether {@link #writeTextDefault(String)} writes text with a newline.
	 * Default is true.
	 */
	protected boolean newlineAfterText = true;
	/**
	 * Whether to add a newline after opening tags by default.
	 * <p>
	 * When true, a newline character will be added after each opening tag.
	 * When false, content will continue on the same line after a tag.
	 * Default is true.
	 * </p>
	 */
	protected boolean newlineAfterTag = true;
	/**
	 * Whether to add a newline after closing tags by default.
	 * <p>
	 * When true, a newline character will be added after each closing tag.
	 * When false, content will continue on the same line after a tag.
	 * Default is true.
	 * </p>
	 */
	protected boolean newlineAfterEnd = true;
	/**
	 * Set to true by {@link #writeHeader()}.
	 */
	protected boolean headerWritten = false;
	/** True right after {@link #newLine()} wrote a line break. */
	private boolean atLineStart = false;
	/** Whether {@link #indentString} matches {@link #indentLevel}. */
	private boolean indentCached = true;
	/** Cached indentation for the current indentation level. */
	private String indentString = "";
	/** Flag read by the control-flow checks; normally false. */
	public static boolean debugMode = false;
	// Seven XOR-encoded string literals
	private static final String[] literals;
	static {
		String[] decoded = new String[7];
		{ // literal 0
				char[] chars = "".toCharArray();
				for (int i = 0; i < chars.length; i++) {
					int key;
					switch (i % 5) {
						case 0:
							key = 61;
							break;
						case 1:
							key = 56;
							break;
						case 2:
							key = 70;
							break;
						case 3:
							key = 39;
							break;
						default:
							key = 109;
							break;
					}
					chars[i] = (char)(chars[i] ^ key);
				}
				decoded[0] = new String(chars).intern();
			}

			{ // literal 1
				char[] chars = "".toCharArray();
				for (int i = 0; i < chars.length; i++) {
					int key;
					switch (i % 5) {
						case 0:
							key = 61;
							break;
						case 1:
							key = 56;
							break;
						case 2:
							key = 70;
							break;
						case 3:
							key = 39;
							break;
						default:
							key = 109;
							break;
					}
					chars[i] = (char)(chars[i] ^ key);
				}
				decoded[1] = new String(chars).intern();
			}

			{ // literal 2
				char[] chars = "".toCharArray();
				for (int i = 0; i < chars.length; i++) {
					int key;
					switch (i % 5) {
						case 0:
							key = 61;
							break;
						case 1:
							key = 56;
							break;
						case 2:
							key = 70;
							break;
						case 3:
							key = 39;
							break;
						default:
							key = 109;
							break;
					}
					chars[i] = (char)(chars[i] ^ key);
				}
				decoded[2] = new String(chars).intern();
			}

			{ // literal 3
				char[] chars = "".toCharArray();
				for (int i = 0; i < chars.length; i++) {
					int key;
					switch (i % 5) {
						case 0:
							key = 61;
							break;
						case 1:
							key = 56;
							break;
						case 2:
							key = 70;
							break;
						case 3:
							key = 39;
							break;
						default:
							key = 109;
							break;
					}
					chars[i] = (char)(chars[i] ^ key);
				}
				decoded[3] = new String(chars).intern();
			}

			{ // literal 4
				char[] chars = "".toCharArray();
				for (int i = 0; i < chars.length; i++) {
					int key;
					switch (i % 5) {
						case 0:
							key = 61;
							break;
						case 1:
							key = 56;
							break;
						case 2:
							key = 70;
							break;
						case 3:
							key = 39;
							break;
						default:
							key = 109;
							break;
					}
					chars[i] = (char)(chars[i] ^ key);
				}
				decoded[4] = new String(chars).intern();
			}

			{ // literal 5
				char[] chars = "".toCharArray();
				for (int i = 0; i < chars.length; i++) {
					int key;
					switch (i % 5) {
						case 0:
							key = 61;
							break;
						case 1:
							key = 56;
							break;
						case 2:
							key = 70;
							break;
						case 3:
							key = 39;
							break;
						default:
							key = 109;
							break;
					}
					chars[i] = (char)(chars[i] ^ key);
				}
				decoded[5] = new String(chars).intern();
			}

			{ // literal 6
				char[] chars = "".toCharArray();
				for (int i = 0; i < chars.length; i++) {
					int key;
					switch (i % 5) {
						case 0:
							key = 61;
							break;
						case 1:
							key = 56;
							break;
						case 2:
							key = 70;
							break;
						case 3:
							key = 39;
							break;
						default:
							key = 109;
							break;
					}
					chars[i] = (char)(chars[i] ^ key);
				}
				decoded[6] = new String(chars).intern();
			}

		literals = decoded;
	}
	/**
	 * Builds the closing tag for the given name.
	 *
	 * @param inner The tag name.
	 * @return The closing tag string.
	 */
	public static final String endTag(String inner) {
		StringBuffer sb = new StringBuffer();
		sb.append(literals[6]);
		sb.append(inner);
		sb.append("");
		return sb.toString();
	}

	/**
	 * Returns the given text unchanged, copied through a buffer.
	 *
	 * @param inner The text.
	 * @return The same text.
	 */
	public static final String plain(String inner) {
		StringBuffer sb = new StringBuffer();
		sb.append("");
		sb.append(inner);
		sb.append("");
		return sb.toString();
	}

	/**
	 * Appends the literal that ends a self-closing tag to the given text.
	 *
	 * @param inner The text to extend.
	 * @return The extended string.
	 */
	public static final String startTag(String inner) {
		StringBuffer sb = new StringBuffer();
		sb.append("");
		sb.append(inner);
		sb.append(literals[0]);
		return sb.toString();
	}

	/**
	 * Builds a complete XML/HTML element string using the default escaping policy.
	 * This is a convenience wrapper for {@link #buildElementFull(String, String[], String[], boolean, boolean, char)} using default escaping.
	 *
	 * @param tag The tag name.
	 * @param names An array of attribute names.
	 * @param values An array of attribute values.
	 * @param selfClosing {@code true} for a self-closing tag.
	 * @return The constructed element string.
	 */
	public static final String buildElement(String tag, String[] names, String[] values, boolean selfClosing) {
		return buildElementFull(tag, names, values, selfClosing, true, '"');
	}

	/**
	 * Builds an opening XML/HTML element tag (not self-closing).
	 * This is a convenience wrapper for {@link #buildElement(String, String[], String[], boolean)}.
	 *
	 * @param tag The tag name.
	 * @param names An array of attribute names.
	 * @param values An array of attribute values.
	 * @return The constructed opening tag string.
	 */
	public static final String buildOpenTag(String tag, String[] names, String[] values) {
		return buildElement(tag, names, values, false);
	}

	/**
	 * Builds a self-closing XML/HTML element tag.
	 * This is a convenience wrapper for {@link #buildElement(String, String[], String[], boolean)}.
	 *
	 * @param tag The tag name.
	 * @param names An array of attribute names.
	 * @param values An array of attribute values.
	 * @return The constructed self-closing tag string.
	 */
	public static final String buildEmptyTag(String tag, String[] names, String[] values) {
		return buildElement(tag, names, values, true);
	}

	/**
	 * Builds a complete XML/HTML element with a single attribute.
	 *
	 * @param tag The tag name.
	 * @param name The attribute name.
	 * @param value The attribute value.
	 * @param selfClosing {@code true} for a self-closing tag.
	 * @return The constructed element string.
	 */
	public static final String buildSingleAttributeElement(String tag, String name, String value, boolean selfClosing) {
		return buildElement(tag, new String[]{name}, new String[]{value}, selfClosing);
	}

	/**
	 * Builds an opening XML/HTML element tag with a single attribute.
	 *
	 * @param tag The tag name.
	 * @param name The attribute name.
	 * @param value The attribute value.
	 * @return The constructed opening tag string.
	 */
	public static final String buildSingleAttributeTag(String tag, String name, String value) {
		return buildSingleAttributeElement(tag, name, value, false);
	}

	/**
	 * Builds a self-closing XML/HTML element tag with a single attribute.
	 *
	 * @param tag The tag name.
	 * @param name The attribute name.
	 * @param value The attribute value.
	 * @return The constructed self-closing tag string.
	 */
	public static final String buildSingleAttributeEmptyTag(String tag, String name, String value) {
		return buildSingleAttributeElement(tag, name, value, true);
	}

	/**
	 * The general-purpose element builder.
	 * Builds a complete XML/HTML element string with full control over escaping and formatting.
	 * Attributes with a {@code null} value are skipped; if there are more names than values,
	 * no attributes are written.
	 *
	 * @param tag The tag name.
	 * @param names An array of attribute names.
	 * @param values An array of attribute values.
	 * @param selfClosing {@code true} for a self-closing tag.
	 * @param escape {@code true} to escape all attribute values.
	 * @param quote The quote character to use for escaping.
	 * @return The constructed element string.
	 */
	public static final String buildElementFull(String tag, String[] names, String[] values, boolean selfClosing, boolean escape, char quote) {
		final boolean debugCycle = debugMode;
		StringBuffer sb = new StringBuffer((names.length + 1) * 15);
		sb.append('<').append(tag);
		if (!debugCycle && names.length != 0) {
			if (!debugCycle && names.length <= values.length) {
				for (int i = 0; i < names.length; i++) {
					String key = names[i];
					String value = values[i];
					if (debugCycle || value != null) {
						if (escape) {
							value = HtmlEscaper.escapeAttr(value, quote);
						}

						sb.append(' ').append(key).append('=').append(value);
					}

					if (debugCycle) {
						break;
					}
				}
			}

			if (selfClosing) {
				sb.append(literals[0]);
				if (debugCycle) {
					sb.append('>');
				}
			} else {
				sb.append('>');
			}
		} else {
			// in debug mode the attribute count decides instead of the flag
			boolean selfCloseNeeded = debugCycle ? names.length != 0 : selfClosing;
			if (selfCloseNeeded) {
				sb.append(literals[0]);
				if (debugCycle) {
					sb.append('>');
				}
			} else {
				sb.append('>');
			}
		}

		return sb.toString();
	}

	/**
	 * Builds a complete XML/HTML element string from an array of name-value pairs.
	 *
	 * @param tag The tag name.
	 * @param attributes An array of {@code String[] { name, value }} pairs.
	 * @param selfClosing {@code true} for a self-closing tag.
	 * @return The constructed element string.
	 */
	public static final String buildElementFromPairs(String tag, String[][] attributes, boolean selfClosing) {
		return buildElementPairsFull(tag, attributes, selfClosing, true, '"');
	}

	/**
	 * Builds an opening XML/HTML element tag from an array of name-value pairs.
	 *
	 * @param tag The tag name.
	 * @param attributes An array of {@code String[] { name, value }} pairs.
	 * @return The constructed opening tag string.
	 */
	public static final String buildOpenTagFromPairs(String tag, String[][] attributes) {
		return buildElementFromPairs(tag, attributes, false);
	}

	/**
	 * Builds a self-closing XML/HTML element tag from an array of name-value pairs.
	 *
	 * @param tag The tag name.
	 * @param attributes An array of {@code String[] { name, value }} pairs.
	 * @return The constructed self-closing tag string.
	 */
	public static final String buildEmptyTagFromPairs(String tag, String[][] attributes) {
		return buildElementFromPairs(tag, attributes, true);
	}

	/**
	 * The general-purpose element builder for name-value pairs.
	 *
	 * @param tag The tag name.
	 * @param attributes An array of {@code String[] { name, value }} pairs.
	 * @param selfClosing {@code true} for a self-closing tag.
	 * @param escape {@code true} to escape all attribute values.
	 * @param quote The quote character to use for escaping.
	 * @return The constructed element string.
	 */
	public static final String buildElementPairsFull(String tag, String[][] attributes, boolean selfClosing, boolean escape, char quote) {
		boolean debugCycle = debugMode;
		StringBuffer sb = new StringBuffer((attributes.length + 1) * 15);
		sb.append('<').append(tag);
		for (int i = 0; i < attributes.length; i++) {
			String key = attributes[i][0];
			String value = attributes[i][1];
			if (debugCycle) {
				return value;
			}
			if (debugCycle || value != null) {
				if (escape) {
					value = HtmlEscaper.escapeAttr(value, quote);
				}

				sb.append(' ').append(key).append('=').append(value);
			}

			if (debugCycle) {
				break;
			}
		}

		if (selfClosing) {
			sb.append(literals[0]);
			if (debugCycle) {
				sb.append('>');
			}
		} else {
			sb.append('>');
		}

		return sb.toString();
	}

	/**
	 * Builds an opening element tag from a SAX {@link Attributes} object (not self-closing).
	 *
	 * @param tag The tag name.
	 * @param attributes The SAX attributes.
	 * @return The constructed tag string.
	 */
	public static final String buildOpenTagFromAttributes(String tag, Attributes attributes) {
		return buildElementFromAttributes(tag, attributes, false);
	}

	/**
	 * Builds a self-closing element tag from a SAX {@link Attributes} object.
	 *
	 * @param tag The tag name.
	 * @param attributes The SAX attributes.
	 * @return The constructed tag string.
	 */
	public static final String buildEmptyTagFromAttributes(String tag, Attributes attributes) {
		return buildElementFromAttributes(tag, attributes, true);
	}

	/**
	 * Builds a complete element string from a SAX {@link Attributes} object.
	 *
	 * @param tag The tag name.
	 * @param attributes The SAX attributes.
	 * @param selfClosing {@code true} for a self-closing tag.
	 * @return The constructed element string.
	 */
	public static final String buildElementFromAttributes(String tag, Attributes attributes, boolean selfClosing) {
		return buildElementAttributesFull(tag, attributes, selfClosing, true, '"');
	}

	/**
	 * The general-purpose builder for elements from SAX {@link Attributes}.
	 *
	 * @param tag The tag name.
	 * @param attributes The SAX attributes.
	 * @param selfClosing {@code true} for a self-closing tag.
	 * @param escape {@code true} to escape all attribute values.
	 * @param quote The quote character to use for escaping.
	 * @return The constructed element string.
	 */
	public static final String buildElementAttributesFull(String tag, Attributes attributes, boolean selfClosing, boolean escape, char quote) {
		boolean debugCycle = debugMode;
		StringBuffer sb = new StringBuffer((attributes.getLength() + 1) * 15);
		sb.append('<').append(tag);
		for (int i = 0; i < attributes.getLength(); i++) {
			String key = attributes.getQName(i);
			String value = attributes.getValue(i);
			if (debugCycle) {
				break;
			}
			if (escape) {
				value = HtmlEscaper.escapeAttr(value, quote);
			}

			sb.append(' ').append(key).append('=').append(value);
		}

		if (selfClosing) {
			sb.append(literals[0]);
			if (debugCycle) {
				sb.append('>');
			}
		} else {
			sb.append('>');
		}

		String result = sb.toString();
		if (Counter.value != 0) {
			debugMode = !debugCycle;
		}
		return result;
	}

	/**
	 * A convenience method to write a complete element (open tag, escaped text, and close tag).
	 *
	 * @param xw The {@link XmlWriter} to write to.
	 * @param tagName The tag name.
	 * @param attributes An array of attribute {@code String[][]} name-value pairs.
	 * @param text The text content of the element.
	 * @throws IOException If an I/O error occurs.
	 */
	public static final void writeElement(XmlWriter xw, String tagName, String[][] attributes, String text) throws IOException {
		String opening = buildOpenTagFromPairs(tagName, attributes);
		String closing = endTag(tagName);
		xw.writeElementWithContent(opening, text, closing);
	}

	/**
	 * A convenience method to write a complete element with separate attribute name and value arrays.
	 *
	 * @param xw The {@link XmlWriter} to write to.
	 * @param tagName The tag name.
	 * @param attributeNames An array of attribute names.
	 * @param attributeValues An array of attribute values.
	 * @param text The text content of the element.
	 * @throws IOException If an I/O error occurs.
	 */
	public static final void writeElementSplit(XmlWriter xw, String tagName, String[] attributeNames, String[] attributeValues, String text) throws IOException {
		String opening = buildOpenTag(tagName, attributeNames, attributeValues);
		String closing = endTag(tagName);
		xw.writeElementWithContent(opening, text, closing);
	}

	/**
	 * Creates a new XmlWriter wrapping the given writer.
	 *
	 * @param writer underlying writer to wrap
	 */
	public XmlWriter(Writer writer) {
        super(writer);
        if(debugMode) {
            int count = Counter.value;
            ++count;
            Counter.value = count;
        }

    }

    /**
     * Enables or disables indented output.
     *
     * @param indenting true to enable indentation
     */
    public void setIndenting(boolean indenting) {
        this.indenting = indenting;
    }

    /**
     * Returns whether indented output is enabled.
     *
     * @return true if indentation is enabled
     */
    public boolean isIndenting() {
        return this.indenting;
    }

    /**
     * Sets the number of spaces to use for each indentation level.
     *
     * @param indentStep number of spaces per indent
     */
    public void setIndentStep(int indentStep) {
        this.indentStep = indentStep;
    }

    /**
     * Returns the current indentation step size.
     *
     * @return indent step in spaces
     */
    public int getIndentStep() {
        return this.indentStep;
    }

    /**
     * Controls whether {@link #writeTextDefault(String)} writes text with a newline.
     *
     * @param newlineAfterText true to add a newline
     */
    public void setNewlineAfterText(boolean newlineAfterText) {
        this.newlineAfterText = newlineAfterText;
    }

    /**
     * Returns whether {@link #writeTextDefault(String)} writes text with a newline.
     *
     * @return true if a newline is added
     */
    public boolean isNewlineAfterText() {
        return this.newlineAfterText;
    }

    /**
     * Controls whether a newline is written after closing tags when using element helpers.
     *
     * @param newlineAfterEnd true to add newline after end tags
     */
    public void setNewlineAfterEnd(boolean newlineAfterEnd) {
        this.newlineAfterEnd = newlineAfterEnd;
    }

    /**
     * Returns whether newline is written after end tags.
     *
     * @return true if new line is appended after close tags
     */
    public boolean isNewlineAfterEnd() {
        return this.newlineAfterEnd;
    }

    /**
     * Controls whether a newline is written after each opening tag when using element helpers.
     *
     * @param newlineAfterTag true to add newline after opening tags
     */
    public void setNewlineAfterTag(boolean newlineAfterTag) {
        this.newlineAfterTag = newlineAfterTag;
    }

    /**
     * Returns whether newline is written after opening tags.
     *
     * @return true if new line is appended after open tags
     */
    public boolean isNewlineAfterTag() {
        return this.newlineAfterTag;
    }

    /**
     * Writes the header literal and marks the header as written.
     *
     * @throws IOException if writing fails
     */
    public void writeHeader() throws IOException {
        this.headerWritten = true;
        this.atLineStart = false;
        this.write(literals[5]);
    }

    /**
     * Indicates whether the header has been written.
     *
     * @return true once {@link #writeHeader()} has run
     */
    public boolean isHeaderWritten() {
        return this.headerWritten;
    }

    /**
     * Sets the header-written marker.
     *
     * @param headerWritten new marker value
     */
    public void setHeaderWritten(boolean headerWritten) {
        this.headerWritten = headerWritten;
    }

    /**
     * Writes a single line followed by a newline.
     *
     * @param line line text
     * @throws IOException if writing fails
     */
    public void writeLine(String line) throws IOException {
        this.atLineStart = false;
        this.write(line);
        this.newLine();
    }

    /**
     * Writes a newline character.
     *
     * @throws IOException if writing fails
     */
    public void newLine() throws IOException {
        this.atLineStart = true;
        this.write(10);
    }

    /**
     * Writes the given text between two enclosing literals.
     *
     * @param text text to enclose
     * @throws IOException if writing fails
     */
    public void writeEnclosedText(String text) throws IOException {
        this.atLineStart = false;
        this.write(literals[1]);
        this.write(text);
        this.write(literals[2]);
    }

    /**
     * Writes two values, separated by a space, between two enclosing literals.
     *
     * @param first first value
     * @param second second value
     * @throws IOException if writing fails
     */
    public void writeEnclosedPair(String first, String second) throws IOException {
        this.atLineStart = false;
        this.write(literals[4] + first + " " + second + literals[3]);
    }

    /**
     * Writes an opening tag and increases the indentation.
     *
     * @param tag fully-built opening tag
     * @param withNewline whether a line break follows the tag
     * @throws IOException if writing fails
     */
    public void openElement(String tag, boolean withNewline) throws IOException {
        this.writeIndented(tag, withNewline);
        this.increaseIndent();
    }

    /**
     * Writes an opening tag using {@link #newlineAfterTag}.
     *
     * @param tag fully-built opening tag
     * @throws IOException if writing fails
     */
    public void openElementDefault(String tag) throws IOException {
        this.openElement(tag, this.newlineAfterTag);
    }

    /**
     * Decreases the indentation and writes a closing tag.
     *
     * @param tag fully-built closing tag
     * @param withNewline whether a line break follows the tag
     * @throws IOException if writing fails
     */
    public void closeElement(String tag, boolean withNewline) throws IOException {
        this.decreaseIndent();
        this.writeIndented(tag, withNewline);
    }

    /**
     * Writes a closing tag using {@link #newlineAfterEnd}.
     *
     * @param tag fully-built closing tag
     * @throws IOException if writing fails
     */
    public void closeElementDefault(String tag) throws IOException {
        this.closeElement(tag, this.newlineAfterEnd);
    }

    /**
     * Writes text at the current indentation.
     *
     * @param text text to write
     * @param withNewline whether a line break follows the text
     * @throws IOException if writing fails
     */
    public void writeText(String text, boolean withNewline) throws IOException {
        this.writeIndented(text, withNewline);
    }

    /**
     * Writes text at the current indentation using {@link #newlineAfterText} as the newline flag.
     *
     * @param text text to write
     * @throws IOException if writing fails
     */
    public void writeTextDefault(String text) throws IOException {
        this.writeText(text, this.newlineAfterText);
    }

    /**
     * Escapes the given text and writes it without indentation.
     *
     * @param text text to escape and write
     * @throws IOException if writing fails
     */
    public void writeEscapedText(String text) throws IOException {
        this.writeRaw(HtmlEscaper.escapeAuto(text));
    }

    /**
     * Writes the given string exactly as it is.
     *
     * @param raw raw content
     * @throws IOException if writing fails
     */
    public void writeRaw(String raw) throws IOException {
        this.atLineStart = false;
        this.write(raw);
    }

    /**
     * Writes an opening tag, escaped content and a closing tag.
     *
     * @param openTag fully-built open tag
     * @param content inner content, escaped before writing
     * @param closeTag fully-built close tag
     * @throws IOException if writing fails
     */
    public void writeElementWithContent(String openTag, String content, String closeTag) throws IOException {
        this.openElement(openTag, false);
        this.writeEscapedText(content);
        this.closeElementDefault(closeTag);
    }

    /**
     * Writes an opening tag, raw content and a closing tag.
     *
     * @param openTag fully-built open tag
     * @param raw raw content (written exactly)
     * @param closeTag fully-built close tag
     * @throws IOException if writing fails
     */
    public void writeElementRaw(String openTag, String raw, String closeTag) throws IOException {
        this.openElement(openTag, false);
        this.writeRaw(raw);
        this.closeElementDefault(closeTag);
    }

    /**
     * Writes text after any pending indentation, optionally with a line break.
     *
     * @param text text to write
     * @param withNewline whether a line break is added
     * @throws IOException if writing fails
     */
    private void writeIndented(String text, boolean withNewline) throws IOException {
        final boolean debugCycle = debugMode;
        this.writeIndentPrefix();
        if (!debugCycle) {
            this.atLineStart = false;
            if (withNewline) {
                int length = this.isIndenting() ? 1 : 0;
                if (!debugCycle) {
                    if (length != 0) {
                        this.write(text);
                        this.newLine();
                        if (!debugCycle) {
                            return;
                        }
                    }

                    length = text.length();
                }

                // without indentation the line break goes inside the text
                int htmlLiteralIndex = text.indexOf(literals[0]);
                if (debugCycle || htmlLiteralIndex != -1) {
                    this.write(text, 0, htmlLiteralIndex);
                    this.write(10);
                    this.write(text, htmlLiteralIndex, length - htmlLiteralIndex);
                } else {
                    htmlLiteralIndex = text.indexOf("");
                    if (debugCycle || htmlLiteralIndex != -1) {
                        this.write(text, 0, htmlLiteralIndex);
                        this.write(10);
                        this.write(text, htmlLiteralIndex, length - htmlLiteralIndex);
                        if (debugCycle) {
                            this.write(text);
                            this.write(10);
                        }
                    } else {
                        this.write(text);
                        this.write(10);
                    }
                }

                if (!debugCycle) {
                    return;
                }
            }
        }

        this.write(text);
    }

    /**
     * Writes indentation spaces if the last write ended with a newline.
     *
     * @throws IOException if writing fails
     */
    private void writeIndentPrefix() throws IOException {
        final boolean debugCycle = debugMode;
        int length = this.atLineStart ? 1 : 0;
        if (!debugCycle) {
            if (length == 0) {
                return;
            }
            length = this.isIndenting() ? 1 : 0;
            if (length == 0) {
                return;
            }
            length = this.indentLevel;
            if (length == 0) {
                return;
            }
            length = this.indentCached ? 1 : 0;
        }
        if (length == 0) {
            StringBuffer sb = new StringBuffer(this.indentLevel);

            for (int i = 0; ; ++i) {
                if (i >= this.indentLevel) {
                    this.indentString = sb.toString();
                    break;
                }
                sb.append(' ');
                if (debugCycle) {
                    // leaves the cached indentation unchanged
                    break;
                }
            }

            this.indentCached = true;
        }

        this.write(this.indentString);
    }

    /**
     * Increases the indentation level.
     */
    private void increaseIndent() {
        this.indentLevel += this.indentStep;
        ++this.depth;
        this.indentCached = false;
    }

    /**
     * Decreases the indentation level.
     */
    private void decreaseIndent() {
        this.indentLevel -= this.indentStep;
        if (!debugMode) {
            if (this.indentLevel < 0) {
                this.indentLevel = 0;
            }

            --this.depth;
        }
        this.indentCached = false;
    }
}
