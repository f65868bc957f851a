/*
 * Checks that the factory builds nodes, attributes, markers, text and documents holding the values
 * given. It also checks that the two exception types join their parts into one message.
 */
package app.errors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.IOException;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

class ElementFactoryTest {
    @Test
    void buildsNodesAttributesTextAndDocument() {
        ElementFactory f = new ElementFactory();
        Node root = f.createNodeInNamespace("r", "d", "urn:x");
        Attribute a = f.createAttribute("k", "v", null);
        f.addAttribute(root, a);
        f.addQualifier(root, Qualifier.create("e", "urn:y"));
        MarkerNode type = f.createMarker("r", "sys");
        Document doc = f.createDocument(root, type, "UTF-8");
        assertEquals("urn:x", root.qualifier.uri);
        // An attribute made with a null namespace gets the shared Qualifier.NONE.
        assertSame(Qualifier.NONE, a.qualifier);
        assertEquals(Arrays.asList(a), root.attributes);
        assertEquals(1, root.qualifiers.size());
        // The document lists the marker before the root element.
        assertEquals(Arrays.asList(type, root), doc.content);
        assertEquals("UTF-8", doc.encoding);
        assertEquals("sys", type.value);
        assertEquals("t", f.createText("t").content);
        // Pseudo-attributes in the text are split by name, with values in either single or double
        // quotes.
        assertEquals("2", f.createElementFromText("pi", "a=\"1\" b='2'").attributes.get("b"));
    }

    @Test
    void exceptionsCarryTheirCause() {
        IOException cause = new IOException("disk");
        NestedException e = new NestedException("read", cause);
        assertSame(cause, e.getCause());
        // The message is the given text directly followed by the cause's message: "read" + "disk".
        assertEquals("readdisk", e.getMessage());
        assertEquals("idmsg", new DetailedException("id", "msg").getMessage());
    }
}
