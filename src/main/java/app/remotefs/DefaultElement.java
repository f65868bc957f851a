package app.remotefs;

import org.w3c.dom.Element;

/** A property read from its element as it is. */
public class DefaultElement implements ElementNode {
    public final ParseContext context;
    public final Element element;

    public DefaultElement(ParseContext context, Element element) {
        this.context = context;
        this.element = element;
    }
}
