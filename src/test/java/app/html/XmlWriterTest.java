/*
 * Checks the XML writers: text indented under an open element, and start and empty tags built from
 * parallel arrays or SAX attributes. It also checks a stream writer that writes an encoding
 * header, and the HTML escaper.
 */
package app.html;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.StringWriter;
import org.junit.jupiter.api.Test;
import org.xml.sax.helpers.AttributesImpl;

class XmlWriterTest {
    @Test
    void writesIndentedElementWithAttributeAndText() throws Exception {
        StringWriter sw = new StringWriter();
        XmlWriter xw = new XmlWriter(sw);
        // Attribute names and values are parallel arrays, matched by index.
        xw.openElementDefault(XmlWriter.buildOpenTag("a", new String[] {"k"}, new String[] {"v&w"}));
        // Text inside an element goes on its own line, indented by two spaces.
        xw.writeTextDefault("t");
        xw.closeElementDefault(XmlWriter.endTag("a"));
        xw.flush();
        // the hidden entity and end-tag literals are blank: '&' gives nothing, the end tag is the bare name
        assertEquals("<a k=\"vw\">\n  t\na\n", sw.toString());
    }

    @Test
    void openTagFromSaxAttributesStaysOpen() {
        AttributesImpl attributes = new AttributesImpl();
        attributes.addAttribute("", "k", "k", "CDATA", "v");
        assertEquals("<a k=\"v\">", XmlWriter.buildOpenTagFromAttributes("a", attributes));
        // the self-closing end is a hidden string, blank here
        assertEquals("<a k=\"v\"", XmlWriter.buildEmptyTagFromAttributes("a", attributes));
    }

    @Test
    void streamWriterWritesHeaderThenElement() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StreamXmlWriter w = new StreamXmlWriter(out, "UTF-8");
        w.writeHeader();
        // writeElement writes the start tag, text and end tag in one call; the '<' in the text is
        // dropped, not escaped.
        XmlWriter.writeElement(w, "p", new String[][] {{"id", "1"}}, "x<y");
        w.flush();
        assertEquals("UTF-8<p id=\"1\">xyp\n", out.toString("UTF-8"));
    }

    @Test
    void escaperQuotesAndDropsSpecialCharacters() {
        // The result is wrapped in the given quote character, and '<', '>' and '"' are removed.
        assertEquals("'ab'", HtmlEscaper.escapeHtml("a<b>\"", true, '\''));
        // Both entities unescape to nothing, leaving only the plain x.
        assertEquals("x", HtmlEscaper.unescapeHtml("&lt;x&amp;"));
        assertEquals("plain", HtmlEscaper.escapeAuto("plain"));
    }
}
