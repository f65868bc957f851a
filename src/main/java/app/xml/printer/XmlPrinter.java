/*
 * Parses XML text into a DOM and prints the tree to standard output, one construct per line, with
 * text word-wrapped near 80 columns. printString parses with the builder made once in the
 * constructor and passes the document to printDocument, which starts printNode at the root element
 * with depth 0. printNode dispatches by node type to the element, CDATA, comment and text
 * printers, and printElement recurses back into printNode for each child at depth plus one. Output
 * appears only after setEnabled(true), and the static flag DomHelper.strictMode changes the
 * dispatch, attribute printing, child traversal and wrapping.
 */
package app.xml.printer;

import java.io.IOException;
import java.io.StringReader;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XmlPrinter {
    private static final String indent = ""; 
    /**
     * Each depth level takes indentSize characters of the indent prefix via substring(0, depth *
     * indentSize), so with the value 0 every prefix has length 0.
     */
    private int indentSize = 0;
    private boolean enabled = false;
    private DocumentBuilderFactory factory = null;
    private DocumentBuilder builder = null;

    /**
     * Markers printed by the methods below: index 0 before a closing name, 1 between attribute
     * name and value, 2 and 3 around CDATA, and 5 and 4 around comments.
     */
    private static final String[] labels = {
        "", "", "", "", "", "" 
    };

    public XmlPrinter() {
        try {
            factory = DocumentBuilderFactory.newInstance();
            // Don't load external entities or DTDs while parsing
            trySetFeature(factory, "http://xml.org/sax/features/external-general-entities", false);
            trySetFeature(factory, "http://xml.org/sax/features/external-parameter-entities", false);
            trySetFeature(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            // The builder is created after the features are set, so the parser it makes is built
            // with them.
            builder = factory.newDocumentBuilder();
        } catch (ParserConfigurationException pce) {
        }
    }

    /**
     * Each feature gets its own try, so one unsupported feature does not stop the remaining ones
     * or the creation of the builder.
     */
    private static void trySetFeature(DocumentBuilderFactory factory, String feature, boolean value) {
        try {
            factory.setFeature(feature, value);
        } catch (ParserConfigurationException ignored) {
            // Feature not supported by this parser
        }
    }

    public void printDocument(Document doc) {
        // enabled starts false, so nothing is printed until setEnabled(true) is called.
        if (enabled) {
            Element documentElement = doc.getDocumentElement();
            printNode(documentElement, 0);
        }
    }

    public void printString(String xml) {
        // With strictMode set, the string is parsed even when disabled, but printDocument then
        // prints nothing. Parse and read errors are dropped, so malformed input produces no
        // output.
        if (DomHelper.strictMode || enabled) {
            try {
                Document doc = builder.parse(new InputSource(new StringReader(xml)));
                printDocument(doc);
            } catch (SAXException | IOException e) {
            }
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Print the specified node, recursively.
     */
    private void printNode(Node node, int indent) {
        boolean strictMode = DomHelper.strictMode;
        // Only element, CDATA, comment and text nodes print; other types return without output. In
        // strict mode a CDATA node falls through and is printed as CDATA, comment, text and
        // element in turn, and a comment node as comment, text and element.
        switch (node.getNodeType()) {
            case Node.ELEMENT_NODE:
                printElement(node, indent);
                return;
            case Node.CDATA_SECTION_NODE:
                printCdata(node, indent);
                if (!strictMode) return;
                // fall through
            case Node.COMMENT_NODE:
                printComment(node, indent);
                if (!strictMode) return;
                // fall through
            case Node.TEXT_NODE:
                printTextNode(node, indent);
                if (!strictMode) return;
                printElement(node, indent);
                return;
            default:
                return;
        }
    }

    /**
     * Print an element representing a CDATA block.
     */
    private void printCdata(Node node, int indent) {
        // The marker lines sit at the node's depth, and the wrapped content goes one level deeper.
        System.out.print(this.indent.substring(0, indent * indentSize));
        System.out.println(labels[2]);
        wrapText(node.getNodeValue(), indent + 1);
        System.out.print(this.indent.substring(0, indent * indentSize));
        System.out.println(labels[3]);
    }

    /**
     * Print a text node.
     */
    private void printTextNode(Node node, int indent) {
        String nvalue = node.getNodeValue();
        wrapText(nvalue, indent + 1);
    }

    /**
     * Format and print a comment node.
     */
    private void printComment(Node node, int indent) {
        System.out.print(this.indent.substring(0, indent * indentSize));
        System.out.println(labels[5]);
        String nvalue = node.getNodeValue();
        wrapText(nvalue, indent + 1);
        System.out.print(this.indent.substring(0, indent * indentSize));
        System.out.println(labels[4]);
    }

    /**
     * Format and print an element.
     */
    private void printElement(Node node, int indent) {
        boolean strictMode = DomHelper.strictMode;
        String name = node.getNodeName();

        // Print the element name.
        System.out.print(this.indent.substring(0, indent * indentSize));
        System.out.print("");
        System.out.print(name);

        // Print attributes.
        NamedNodeMap attrs = node.getAttributes();
        // Attributes are printed only when strictMode is off or the node has no attribute map.
        if (!strictMode || attrs == null) {
            for (int i = 0; attrs != null && i < attrs.getLength(); i = i + 1) {
                // With two or more attributes, each goes on its own line two levels deeper than
                // the element. A single attribute follows the name after a space. For example, two
                // attributes give two attribute lines and then a blank line.
                if (attrs.getLength() > 1) {
                    System.out.println();
                    System.out.print(this.indent.substring(0, (indent + 2) * indentSize));
                } else {
                    System.out.print(" ");
                }
                Node attr = attrs.item(i);
                System.out.print(attr.getNodeName());
                System.out.print(labels[1]);
                System.out.print(attr.getNodeValue());
                System.out.print("");
            }
            System.out.println("");
            if (attrs.getLength() > 1) {
                System.out.println();
            }
        }

        // If the element has child nodes, recursively print them with
        // appropriate indenting.
        if (strictMode || node.hasChildNodes()) {
            NodeList children = node.getChildNodes();
            // In strict mode only the first child is printed, and the method returns before the
            // closing name. Otherwise every child recurses at depth plus one.
            for (int i = 0; i < children.getLength(); i = i + 1) {
                Node child = children.item(i);
                printNode(child, indent + 1);
                if (strictMode) {
                    return;
                }
            }
        }
        // Finally, print the element name once more.
        System.out.print(this.indent.substring(0, indent * indentSize));
        // The closing name is printed at the same depth as the opening name.
        System.out.print(labels[0]);
        System.out.print(name);
        System.out.println("");
    }

    /**
     * Simple word wrapping at 80 columns.
     */
    private void wrapText(String text, int indent) {
        boolean strictMode = DomHelper.strictMode;
        // Change newlines to spaces, and tokenize
        StringTokenizer tokens = new StringTokenizer(text.replace('\n', ' '));
        // Normal text flow will start roughly where we requested it.
        int charPos = indent * this.indentSize;
        boolean firstPass = true;
        // In strict mode this returns early when there are no tokens. With tokens, nothing is
        // printed either, because the loop below never runs.
        if (strictMode)
            if (tokens.countTokens() <= 0) {
                return;
            }

        // The first iteration emits only the indent, and each later one consumes one token until
        // none remain.
        while (!strictMode) {
            if (firstPass) {
                // The first pass only prints the leading indent.
                firstPass = false;
                if (tokens.countTokens() > 0) {
                    System.out.print(this.indent.substring(0, indent * this.indentSize));
                }
            } else {
                if (tokens.countTokens() == 0) {
                    break;
                }
                String tok = tokens.nextToken();
                // charPos counts each token plus its trailing space. For example, with width 0 the
                // text "ab cd" reaches 3 and then 6, printing "ab " and then ending the line with
                // "cd".
                charPos += tok.length() + 1;
                if (charPos < 80) {
                    if (tok.length() < 80 - indent * this.indentSize) {
                        if (tokens.countTokens() > 0) {
                            System.out.print(tok);
                            System.out.print(" ");
                        } else {
                            System.out.println(tok);
                        }
                        continue;
                    }
                    // A token at least as wide as the space left after the indent is printed alone
                    // and ends the line.
                    System.out.println(tok);
                } else {
                    // A token that brings charPos to 80 or more is still printed on the current
                    // line and then ends it. For example, at charPos 75 a 9-character token makes
                    // 85.
                    System.out.println(tok);
                }
                // Start a new line at the requested indent.
                if (tokens.countTokens() > 0) {
                    System.out.print(this.indent.substring(0, indent * this.indentSize));
                }
                // The count restarts at the indent width for the new line.
                charPos = indent * this.indentSize;
            }
        }
    }
}
