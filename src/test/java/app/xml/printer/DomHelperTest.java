/*
 * Checks DOM lookups by namespace and local name, collection of text under an element, and a
 * printer that writes one line per node to standard output.
 */
package app.xml.printer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

class DomHelperTest {
    @Test
    void findsChildElementByNamespaceAndName() throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed for the elements to carry the URIs that are matched below.
        f.setNamespaceAware(true);
        Element root = f.newDocumentBuilder().parse(new InputSource(new StringReader(
                "<r xmlns='urn:a'><b/><c xmlns='urn:b'/><c>x</c></r>"))).getDocumentElement();
        // Child 1 is also named c but lies in urn:b, so the match is child 2, which inherits urn:a
        // from the root.
        assertSame(root.getChildNodes().item(2), DomHelper.findChildElement(root, "urn:a", "c"));
        assertEquals("x", DomHelper.collectText(root));
        // A name that exists, asked for in a namespace that has no elements, gives null.
        assertNull(DomHelper.findChildElement(root, "urn:c", "c"));
    }

    @Test
    void printerPrintsEachNode() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        // The printer writes to System.out, so the stream is swapped and put back in finally.
        System.setOut(new PrintStream(out, true));
        try {
            XmlPrinter p = new XmlPrinter();
            p.setEnabled(true);
            p.printString("<a x='1'><b>hi there</b></a>");
        } finally {
            System.setOut(old);
        }
        // Start tags print the element name followed by each attribute's name and value. \r is
        // removed so the platform's line ending does not matter.
        assertEquals("a x1\nb\nhi there\nb\na\n", out.toString().replace("\r", ""));
    }
}
