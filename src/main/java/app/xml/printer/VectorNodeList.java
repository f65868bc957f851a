/*
 * Adapts a Vector of DOM nodes to NodeList by keeping the vector itself, so later changes to it
 * show up in item and getLength.
 */
package app.xml.printer;

import java.util.Vector;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** The nodes of a vector as a NodeList. */
public class VectorNodeList implements NodeList {
    private final Vector nodes;

    public VectorNodeList(Vector nodes) {
        this.nodes = nodes;
    }

    public Node item(int index) {
        // Indexes below 0 or at or past the size give null instead of throwing.
        return index < 0 || index >= nodes.size() ? null : (Node) nodes.elementAt(index);
    }

    public int getLength() {
        return nodes.size();
    }
}
