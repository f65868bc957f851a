package app.errors;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Creates nodes, attributes, markers and documents. Several convenience
 * methods fill in a default qualifier where none is given.
 */
public class ElementFactory implements Factory {

    /**
     *
     * Creates a named element.
     *
     * @param name The element name.
     * @param q The namespace qualifier of this element's name; {@link Qualifier#NONE} is used if null.
     */
    public Node createNode(String name, Qualifier q) {
        Node node = new Node();
        node.name = name;
        if (!Listener.flag) {
            node.qualifier = (q != null) ? q : Qualifier.NONE;
        }
        return node;
    }

    /**
     *
     * Creates a named element with the default qualifier.
     *
     * @param name The element name.
     */
    public Node createNode(String name) {
        Node node = new Node();
        node.name = name;
        node.qualifier = Qualifier.NONE;
        return node;
    }

    /**
     *
     * Quick method for creating a node with a namespace and an empty prefix.
     *
     * @param name The element name.
     * @param nsspace The namespace of the qualifier.
     */
    public Node createNodeInNamespace(String name, String nsspace) {
        return createNode(name, Qualifier.create("", nsspace));
    }

    /**
     *
     * Quick method for creating a node with a namespace.
     *
     * @param name The element name.
     * @param nsPrefix The namespace qualifier prefix.
     * @param nsspace The namespace of the qualifier.
     */
    public Node createNodeInNamespace(String name, String nsPrefix, String nsspace) {
        return createNode(name, Qualifier.create(nsPrefix, nsspace));
    }

    /**
     *
     * Creates an attribute.
     *
     * @param name The attribute name.
     * @param value The attribute value.
     * @param qualifier The attribute namespace/qualifier.
     */
    public Attribute createAttribute(String name, String value, Qualifier qualifier) {
        Attribute attribute = new Attribute();
        attribute.name = name;
        attribute.value = value;
        if (!Listener.flag) {
            attribute.qualifier = ((qualifier != null) ? qualifier : Qualifier.NONE);
        }
        return attribute;
    }

    /**
     *
     * Creates an attribute.
     *
     * @param name The attribute name.
     * @param value The attribute value.
     * @param offset The attribute offset.
     * @param qualifier The attribute namespace/qualifier.
     */
    public Attribute createAttribute(String name, String value, int offset, Qualifier qualifier) {
        Attribute attribute = new Attribute();
        attribute.name = name;
        attribute.offset = offset;
        attribute.value = value;
        if (!Listener.flag) {
            attribute.qualifier = ((qualifier != null) ? qualifier : Qualifier.NONE);
        }
        return attribute;
    }

    /**
     *
     * Creates an attribute with the default qualifier.
     *
     * @param name The attribute name.
     * @param value The attribute value.
     */
    public Attribute createAttribute(String name, String value) {
        Attribute attribute = new Attribute();
        attribute.name = name;
        attribute.value = value;
        attribute.qualifier = Qualifier.NONE;
        return attribute;
    }

    /**
     *
     * Creates an attribute with the default qualifier.
     *
     * @param name The attribute name.
     * @param value The attribute value.
     * @param offset The attribute offset.
     */
    public Attribute createAttribute(String name, String value, int offset) {
        Attribute attribute = new Attribute();
        attribute.name = name;
        attribute.offset = offset;
        attribute.value = value;
        attribute.qualifier = Qualifier.NONE;
        return attribute;
    }

    /**
     *
     * Creates a text node.
     *
     * @param content The node text content.
     */
    public TextNode createText(String content) {
        TextNode t = new TextNode();
        t.content = content;
        return t;
    }

    /**
     *
     * Creates a comment node.
     *
     * @param content The node content.
     */
    public CommentNode createComment(String content) {
        CommentNode c = new CommentNode();
        c.content = content;
        return c;
    }

    /**
     * Creates a declaration node.
     *
     * @param name The name of the node.
     */
    public DeclarationNode createDeclaration(String name) {
        DeclarationNode node = new DeclarationNode();
        node.name = name;
        return node;
    }

    /**
     *
     * Creates an element node.
     *
     * @param name The node name.
     * @param attributes The attributes
     */
    public ElementNode createElement(String name, Map attributes) {
        ElementNode node = new ElementNode();
        node.name = name;
        node.setAttributes(attributes);
        return node;
    }

    /**
     *
     * Creates an element node whose attributes are given as text.
     *
     * @param name The node name.
     * @param attributes The attributes
     */
    public ElementNode createElementFromText(String name, String attributes) {
        ElementNode node = new ElementNode();
        node.name = name;
        node.parseAttributes(attributes);
        return node;
    }

    /**
     * <p> Creates a reference node. </p>
     *
     * @param name The name portion of the entity name.
     */
    public ReferenceNode createReference(String name) {
        ReferenceNode ref = new ReferenceNode();
        ref.name = name;
        return ref;
    }

    /**
     * <p> Creates a reference node. </p>
     *
     * @param name The name portion of the entity name.
     * @param local The local block.
     */
    public ReferenceNode createReference(String name, String local) {
        ReferenceNode ref = new ReferenceNode();
        ref.name = name;
        ref.local = local;
        return ref;
    }

    /**
     * <p> Creates a reference node. </p>
     *
     * @param name The name portion of the entity name.
     * @param namespace The namespace portion of the entity name.
     * @param local The local block.
     */
    public ReferenceNode createReference(String name, String namespace, String local) {
        ReferenceNode ref = new ReferenceNode();
        ref.name = name;
        ref.namespace = namespace;
        ref.local = local;
        return ref;
    }

    /**
     * <p> Creates a marker node. </p>
     *
     * @param name The marker name.
     * @param encoding The encoding name.
     * @param version The marker value.
     */
    public MarkerNode createMarker(String name, String encoding, String version) {
        MarkerNode marker = new MarkerNode();
        marker.name = name;
        marker.namespace = encoding;
        marker.value = version;
        return marker;
    }

    /**
     * <p> Creates a marker node without an encoding. </p>
     *
     * @param name The marker name.
     * @param source The marker value.
     */
    public MarkerNode createMarker(String name, String source) {
        return createMarker(name, null, source);
    }

    /**
     * <p> Creates a marker node. </p>
     *
     * @param name The marker name.
     */
    public MarkerNode createMarker(String name) {
        return createMarker(name, (String) null, (String) null);
    }

    /**
     * Creates a document.
     *
     * @param root The root Node of this document.
     * @param prolog The prolog marker.
     * @param loc The document encoding.
     */
    public Document createDocument(Node root, MarkerNode prolog, String loc) {
        Document doc = new Document();
        if (prolog != null) {
            addContent(doc, prolog);
        }
        if (root != null) {
            addContent(doc, root);
        }
        if (loc != null) {
            doc.encoding = loc;
        }
        return doc;
    }

    /**
     * Creates a document.
     *
     * @param root The root Node of this document.
     * @param prolog The prolog marker.
     */
    public Document createDocument(Node root, MarkerNode prolog) {
        return createDocument(root, prolog, null);
    }

    /**
     * Creates a document with only a root node.
     *
     * @param root The root Node of this document.
     */
    public Document createDocument(Node root) {
        return createDocument(root, null, null);
    }

    /**
     *
     * Adds content to the given node or document.
     *
     * @param document The given node / document to add to.
     * @param content The content to add.
     */
    public void addContent(ContentHolder document, Listener content) {
        boolean flag = Listener.flag;
        if (!flag && document instanceof Node) {
            ((Node) document).content.add(content);
            if (!flag) {
                return;
            }
        }
        ((Document) document).content.add(content);
    }

    /**
     *
     * Adds an attribute to a node.
     *
     * @param n The tag to add the attribute to.
     * @param attribute The {@link Attribute Attribute} to add.
     */
    public void addAttribute(Node n, Attribute attribute) {
        n.attributes.add(attribute);
    }

    /**
     *
     * Installs a namespace prefix alias.
     *
     * @param n The node to associate namespace aliases with.
     * @param q The namespace qualifier alias to register.
     */
    public void addQualifier(Node n, Qualifier q) {
        List qualifiers = n.qualifiers;
        if (!Listener.flag) {
            if (qualifiers == null) {
                n.qualifiers = new ArrayList(5);
            }
            qualifiers = n.qualifiers;
        }
        qualifiers.add(q);
    }
}
