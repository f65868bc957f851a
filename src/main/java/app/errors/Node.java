/*
 * Content and attributes start as empty lists, but qualifiers stays null until assigned, so
 * readers must check it.
 */
package app.errors;

import java.util.ArrayList;
import java.util.List;

/** An element: its name, namespace, content, attributes and the namespaces it declares. */
public class Node extends Listener implements ContentHolder {
    public String name;
    public Qualifier qualifier;
    public List content = new ArrayList();
    public List attributes = new ArrayList();
    public List qualifiers;
}
