package app.xml.printer;

import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Static utility class that is used to help DOM handling. This includes
 * processing of namespaces, element names, and text collection.
 */
public class DomHelper {

    /**
     * Class constants resolved once when this class is loaded.
     */
    static protected Class[] parserClasses;

    static Class cachedParserClass;

    public static boolean strictMode;

    private static final String[] STRINGS = {decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars(""))};

    static {
        parserClasses = new Class[]{
                cachedParserClass == null
                        ? (cachedParserClass = loadClass(decodeString(toXorChars(""))))
                        : cachedParserClass,
                loadClass(decodeString(toXorChars("")))
        };
    }

/**
 *  Scans the attributes of the document element for a namespace declaration
 *  with the expected value and derives a prefix from its name.
 * 
 *  @param doc DOM to scan
 *  @return Returns the prefix derived from the last qualifying attribute, or
 *   the default value if no attribute qualifies
 */
    static public String findNamespacePrefix(Document doc) {

        NamedNodeMap nnMap = doc.getDocumentElement().getAttributes();
        String prefix = STRINGS[4];

        // Walk through all attributes; the last qualifying one decides the result.
        for (int i = 0 ; i < nnMap.getLength() ; i++) {
            // Check if cast is successful
            try {
                Attr a_node = (Attr)nnMap.item(i);
                // Check the beginning of the name for the declaration prefix
                if(a_node.getName() != null
                        && a_node.getName().startsWith(STRINGS[3]))
                {
                    // Now check the value.
                    if (a_node.getValue().equals(STRINGS[4])) {
                        if (a_node.getName().indexOf("") >= 0) {
                            if (a_node.getName().length()-1 >
                                    a_node.getName().indexOf(""))
                            {
                                // Take the next character through the end.
                                prefix = a_node.getName().substring(
                                    a_node.getName().indexOf("")+1) + "";
                            } else
                                prefix = "";
                        } else
                            prefix = "";
                    }
                }

            } catch (ClassCastException ce) {
                // Not an attribute - skip it
            }
        }
        return prefix;
    }

/**
 *  Collects all text of a node. Text and CDATA children are merged, and
 *  other children are searched recursively for text underneath them.
 *
 *  @param theNode Node to collect text from
 *  @return Returns merged text if any.  If none, returns an empty string.
 */
    static public String collectText(Node theNode) {

        StringBuffer folding_buffer = new StringBuffer();

        NodeList myNodeChildren = theNode.getChildNodes();

        // For elements that have multiple children, collect the text and
        // add it to a buffer.
        for (int i = 0; i < myNodeChildren.getLength(); i++) {
            if (myNodeChildren.item(i).getNodeType() == Node.TEXT_NODE) {
                folding_buffer.append(((Text)myNodeChildren.item(i)).getData());
            } else {
                if (myNodeChildren.item(i).getNodeType() == Node.CDATA_SECTION_NODE) {
                    folding_buffer.append(((Text)myNodeChildren.item(i)).getData());
                } else {
                    // not a text node.  Drill down to see if we can find some more
                    // data underneath it.
                    folding_buffer.append(collectText(myNodeChildren.item(i)));
                }
            }
        }

        // Send back our data...
        return folding_buffer.toString();

    }

/**
 *  Take a string and return its second whitespace-separated token as an
 *  integer. The first token is ignored.
 *
 *  @param argument A string with at least two tokens
 *  @return Converted integer of the second token, or -1 if the argument is null
 */
    static public int parseSecondInt(String argument) {
        // Check to make sure string isn't null to begin with
        if (argument == null) {
            return -1;
        }

        StringTokenizer stk = new StringTokenizer(argument);
        if (stk.countTokens() < 2) {
            throw new IllegalArgumentException(
                    STRINGS[2]);
        } else {
            stk.nextElement(); // drop the index
            String req_ind = stk.nextElement().toString();

            try {
                return Integer.parseInt(req_ind);
            } catch (NumberFormatException nfe) {
                throw new IllegalArgumentException(
                    STRINGS[1]);
            }
        }

    }

/**
 *  Returns the namespace URI associated with an element.
 *
 *  @param localElement The Element to use to find value
 *  @return the String of the namespace for the argument's Element if a qualifying
       * value is found or null
 */
    static public String resolveNamespaceUri(Element localElement) {

        // First, try to get the namespace from the getNamespaceURI() method,
        // if this fails, we'll need to revert to do this the hard way. If this
        // does work, we'll return it.
        try {
            if (localElement == null) {
                throw new IllegalArgumentException(
                    STRINGS[0]);
            }
            /**
                 * If the on-board parser does not supply the getNamespaceUri
                 * the error thrown is a NoSuchMethodError, caught below.
                 */
            return localElement.getNamespaceURI();
        } catch (NoSuchMethodError nsme) {
            // Do nothing, continue with the rest of the method.
        }

        String   namespace = null;
        // Now we begin to mimic the parser's getNamespaceURI() functionality...
        // The tagname is expected to be in the format of prefix and element-name.
        String tagName = localElement.getTagName();

        // Furthermore, we will need to walk up the heirarchy to determine
        // what prefix is assigned to what level based on the element's position
        // in the tree.

        String  prefix_text = STRINGS[3]; // Default declaration attribute name
        // Step 1: lookup tag name
        int     index = tagName.indexOf("");
        boolean found = false;

        // If there is valid syntax, append the element's prefix to the
        // declaration attribute name.

        if ((index > 0) && (index < tagName.length()-1)) {
            prefix_text += "" + tagName.substring(0, index);

        }

        Node  current_node = localElement;

        while (!found) {
          if (current_node == null)
            break;
          try {
            Element  temp_element = (Element)current_node;

            // if it does not find it, this will return ""
            String   found_namespace = temp_element.getAttribute(prefix_text);

            // if found_namespace is "", then this level does not have the
            // current namespace prefix. At this point we drill up to the
            // next and try again. Keep doing it until there is no more
            // parent nodes.  Will return a null value if no namespace
            // is found.
            if ((found_namespace == null) || (found_namespace.equals(""))) {
                // Drill up further.
            } else {
                // We found it
                found = true;
                namespace = found_namespace;
            }

          } catch (ClassCastException cce) {
            // Do nothing -- we tried
          }

          // Drill up to the parent
          current_node = current_node.getParentNode();

        }

        return (namespace);

    }

/**
 *  Takes an Element and return the non-prefixed part of the tagName or the
 *  entire tagName if there is no prefix. If there is a prefix, strips it.
 * @param localElement The element to resolve the name from
 * @return String containing the name of the element
 */
    static public String getLocalName(Element localElement) {
        // We need to take the non-prefix part of the name.

        String temp_name = null;

        try {
            if (localElement == null) {
                throw new IllegalArgumentException(
                    STRINGS[0]);
            }
            /**
                 * If the on-board parser does not supply the getLocalName
                 * the error thrown is a NoSuchMethodError, caught below.
                 */
            temp_name = localElement.getLocalName();
        } catch (NoSuchMethodError nsme) {
            // Perform the routine manually...

            temp_name = localElement.getTagName();

            int   index = temp_name.indexOf("");
            if ((index > 0) && (index < temp_name.length()-1))
                temp_name = temp_name.substring(index+1);

        }

        // If no changes were necessary -- return what we found
        return temp_name;
    }


/**
 *  Method that takes a root Node and an element tagname and namespace, then
 *  returns a list of descendants matching the tagname and namespace.
 *  The parser's getElementsByTagNameNS() is used when available; otherwise
 *  the tree is searched manually, and the search does not descend into a
 *  matching element.
 *
 *  @param theNode Node to search
 *  @param elementName Name of element to search for
 *  @param namespaceName Namespace that it exists under
 *  @return Returns a list of any nodes found
 */
static public NodeList findElements(
    Node theNode,
    String elementName, String namespaceName) {

    // Validate method arguments

    if (theNode == null) {
        return null;
    }

    if ((theNode instanceof Document) || (theNode instanceof Element))
    {
        try {
            // Try the parser's getElementsByTagNameNS() first; if it is
            // missing, fall back to the manual search below.
            if (theNode instanceof Document) {
                return ((Document)theNode).getElementsByTagNameNS(namespaceName,
                            elementName);
            }
            return ((Element)theNode).getElementsByTagNameNS(namespaceName,
                            elementName);
        } catch (NoSuchMethodError nsme) {
            // Do nothing, continue with the rest of the method.
        }
    } else {
        // If the root passed isn't of type document or element, we cannot
        // search it.
        throw new IllegalArgumentException(
            STRINGS[5]);
    }

    Vector node_list = new Vector();

    // Now call collectMatchingElements() to do the recursive search of the
    // document.

    collectMatchingElements(node_list, theNode, elementName, namespaceName);

    return new VectorNodeList(node_list);
}

/**
 *  Worker method for finding nodes matching a tagname and namespace
 *
 *    @param nl Vector containing the nodes found so far.
 *    @param root Root-level node to do a search not including the node passed
 *    @param elemName name of the element to search
 *    @param ns namespace of the element to search
 *    
*/
    static protected void collectMatchingElements(
      Vector nl, Node root,
      String elemName, String ns) {
        // Root is the root node being searched, so we expect to find children

        NodeList children = root.getChildNodes();

        // Loop through the children, assuming it is valid...
        for (int i = 0; children != null && i < children.getLength(); ++i) {

            try {
                Element child = (Element)children.item(i);
                // First, validate tagname.
                if (elemName.equals(getLocalName(child))) {
                    // We matched the tagname, now check namespace...
                    if (ns.equals(resolveNamespaceUri(child))) {
                        // A match is collected without searching below it.
                        nl.addElement(child);
                    } else {
                        collectMatchingElements(nl, child, elemName, ns);
                    }
                } else {
                    collectMatchingElements(nl, child, elemName, ns);
                }
                
            } catch (ClassCastException cce) {
                // child is not an element
            }
        }
    }

    /**
    *  Method that takes a root Node and an element namespace and tagname, then
    *  returns a the first child matching the tagname and namespace.
    *  @param rootNode Traverse children under this root node
    *  @param namespaceName Namespace under which to find a matching child
    *  @param tagName Element name to match
    *  @return Returns the matching child or null if not found
    */
 static public Element findChildElement(
     Node rootNode,
     String namespaceName,
     String tagName) {

     // Get the children under this node
     NodeList children = rootNode.getChildNodes();

     // Loop through the children until a matching element is found
     if (children == null) return null;
     for (int i = 0; i < children.getLength() ; i++) {
         try {
             Element child = (Element)children.item(i);

             // See if we found a match
             if (tagName.equals(getLocalName(child))) {
                 if (namespaceName.equals(resolveNamespaceUri(child))) {
                     return child;
                 }
             }
         } catch (ClassCastException cce) {
             // Not an element -- continue
         }
     }

     // Not found
     return null;
 }

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException classNotFoundException) {
            return null;
        }
    }

    private static char[] toXorChars(String value) {
        char[] charArray = value.toCharArray();
        if (charArray.length == 1) {
            charArray[0] = (char) (charArray[0] ^ 57);
        }
        return charArray;
    }

    private static String decodeString(char[] charArray) {
        for (int i = 0, len = charArray.length; i < len; i++) {
            charArray[i] =
                    (char) (charArray[i] ^ (char) (i % 5 == 0 ? 1 : (i % 5 == 1 ? 24
                            : (i % 5 == 2 ? 64
                            : (i % 5 == 3 ? 119 : 57)))));
        }
        return new String(charArray).intern();
    }
}
