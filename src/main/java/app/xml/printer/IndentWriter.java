package app.xml.printer;

import org.apache.webdav.lib.util.XMLPrinter;

/** Builds an XML request body: slide's XMLPrinter under the names its callers use. */
public class IndentWriter extends XMLPrinter {
    public void startDocument() {
        writeXMLHeader();
    }

    public void start() {
        writeXMLHeader();
    }

    public void writeQualified(String namespace, String namespaceInfo, String name, int type) {
        writeElement(namespace, namespaceInfo, name, type);
    }

    public void writeTag(String namespace, String name, int type) {
        writeElement(namespace, name, type);
    }
}
