/*
 * Checks that ElementRegistry, given a DAV: element with no registered class, falls back to a
 * BaseProperty that wraps the very same element.
 */
package xml.registry;

import static org.junit.jupiter.api.Assertions.assertSame;

import javax.xml.parsers.DocumentBuilderFactory;
import org.apache.webdav.lib.BaseProperty;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

class ElementRegistryTest {
    @Test
    void createsDefaultPropertyForUnregisteredElement() throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // Namespace awareness gives the element a real namespace URI and the local name getetag.
        f.setNamespaceAware(true);
        Element el = f.newDocumentBuilder().newDocument().createElementNS("DAV:", "D:getetag");
        assertSame(el, ((BaseProperty) ElementRegistry.createElement(null, el)).getElement());
    }
}
